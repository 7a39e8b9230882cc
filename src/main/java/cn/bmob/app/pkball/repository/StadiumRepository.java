package cn.bmob.app.pkball.repository;

import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.v3.listener.FindListener;

/**
 * 场馆的查询，每页 15 个。
 */
public interface StadiumRepository {

    /**
     * 某区域（area 为 null 时不限）的场馆
     */
    void queryStadiums(Area area, int page, FindListener<Stadium> listener);

    /**
     * 名称含 keyword 的场馆；ballCode 为 -1 时不限球类，nearby 时只找附近 50 公里内的
     */
    void searchStadiums(String keyword, int ballCode, boolean nearby, FindListener<Stadium> listener);
}
