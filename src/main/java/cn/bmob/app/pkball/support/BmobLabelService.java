/*
 * Gathers, as a single-instance enum, the lookups used when picking labels and preferences. City,
 * area, ball and id-based stadium lists are passed on to BmobSupport. The labels of a ball, one
 * stadium by id, and a stadium's sites for one ball code are queried here directly. updateLabel
 * only changes the user object in memory, so the caller must save it afterwards. Removing team
 * photos goes out as a separate update.
 */
package cn.bmob.app.pkball.support;

import android.content.Context;

import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.pkball.model.entity.Label;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.StadiumBall;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签类数据的后台请求：城市、区域、球类和场馆的查询，用户的偏好场馆，首次设置某类偏好（标签）的积分，
 * 球队相册的更新。列表查询交给 BmobSupport
 */
public enum BmobLabelService {

    instance;

    /** 首次设置一类偏好（11 区域，12 场馆）奖励的 PK 币 */
    static final int LABEL_REWARD = 15;

    public void queryCities(Context ctx, FindListener<City> listener) {
        BmobSupport.instance.findAllCity(ctx, listener);
    }

    public void queryAreas(Context ctx, FindListener<Area> listener) {
        BmobSupport.instance.findAllArea(ctx, listener);
    }

    public void loadBalls(Context ctx, FindListener<Ball> listener) {
        BmobSupport.instance.findAllBall(ctx, listener);
    }

    /**
     * 球类（objectId 为 ballId）的热门标签
     */
    public void queryLabels(Context ctx, String ballId, FindListener<Label> listener) {
        BmobQuery<Label> query = new BmobQuery<>();
        query.addWhereEqualTo("ball", ballId);
        query.findObjects(ctx, listener);
    }

    public void queryStadiums(Context ctx, List<String> stadiumIds, FindListener<Stadium> listener) {
        BmobSupport.instance.findStadiumByIds(ctx, stadiumIds, listener);
    }

    /**
     * 用户第一次设置 type 类偏好时加积分（总积分和本期积分）并记下这类操作；返回同一个用户，还没有保存
     */
    public MyUser updateLabel(MyUser user, int type) {
        // This works on a copy of the record, so the list the user held stays untouched until
        // setOperatingRecord puts in the new one.
        List<Integer> record = user.getOperatingRecord() == null ? new ArrayList<Integer>() : new ArrayList<>(user.getOperatingRecord());
        // A repeat call for the same type changes nothing, so the reward is given once per type.
        // For example, pkMoney null and pkMoneyTemp 40 become 15 and 55.
        if (!record.contains(type)) {
            record.add(type);
            user.setOperatingRecord(record);
            user.setPkMoney((user.getPkMoney() == null ? 0 : user.getPkMoney()) + LABEL_REWARD);
            user.setPkMoneyTemp((user.getPkMoneyTemp() == null ? 0 : user.getPkMoneyTemp()) + LABEL_REWARD);
        }
        return user;
    }

    /** 保存用户的偏好场馆 */
    public void updateStadiums(Context ctx, MyUser user, List<String> stadiumIds, UpdateListener listener) {
        user.setCustomStadium(stadiumIds);
        user.update(ctx, listener);
    }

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
        // A fresh Team carrying just the objectId and the removal is saved, so the team passed in
        // is not modified by this call.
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
        // The stadium pointer and the integer ball code must both match.
        query.addWhereEqualTo("stadium", stadium);
        query.addWhereEqualTo("ballCode", ballCode);
        query.findObjects(context, listener);
    }
}
