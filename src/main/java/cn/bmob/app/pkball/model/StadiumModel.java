/*
 * Contract for stadium searches by ball type, place, name and nearness. Every method returns void
 * and sends its results to an OnFindResultListener<Stadium>.
 */
package cn.bmob.app.pkball.model;

import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.presenter.listener.OnFindResultListener;

/**
 * 描述：场馆相关
 */
public interface StadiumModel {

    /**
     * This is the only search that takes a page number. Its ball type is a boxed Integer, unlike
     * the int in TeamModel.searchOtherTeams.
     */
    void searchStadiumByBall(Integer ballType, City city, Area area, String name, int page,
                             OnFindResultListener<Stadium> listener);

    void searchStadiumByArea(Area area, OnFindResultListener<Stadium> listener);

    void findNearStadium(Integer ballType, OnFindResultListener<Stadium> listener);

    void searchStadiumByName(String name, OnFindResultListener<Stadium> listener);
}
