package cn.bmob.app.pkball.support;

import android.content.Context;

import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.StadiumBall;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

/**
 * Bmob 上的查询
 */
public class BmobLabelService {
    public static final BmobLabelService instance = new BmobLabelService();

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
