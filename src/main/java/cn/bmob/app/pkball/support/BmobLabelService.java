package cn.bmob.app.pkball.support;

import android.content.Context;

import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.StadiumBall;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

/**
 * 标签类数据（场馆、球队相册等）的查询和更新
 */
public class BmobLabelService {
    public static final BmobLabelService instance = new BmobLabelService();

    /**
     * 按 objectId 查一个场馆
     */
    public void queryStadium(Context ctx, String stadiumId, GetListener<Stadium> listener) {
        new BmobQuery<Stadium>().getObject(ctx, stadiumId, listener);
    }

    /**
     * 从球队相册里去掉删除的相片
     */
    public void updateTeamPhotos(Context ctx, Team team, List<String> deletedPhotos, UpdateListener listener) {
        Team update = new Team();
        update.setObjectId(team.getObjectId());
        update.removeAll("photo", deletedPhotos);
        update.update(ctx, listener);
    }

    /**
     * 场馆某一球类的场地（StadiumBall）
     */
    public void queryLabels(Context context, Stadium stadium, int ballCode, FindListener<StadiumBall> listener) {
        BmobQuery<StadiumBall> query = new BmobQuery<>();
        query.addWhereEqualTo("stadium", stadium);
        query.addWhereEqualTo("ballCode", ballCode);
        query.findObjects(context, listener);
    }
}
