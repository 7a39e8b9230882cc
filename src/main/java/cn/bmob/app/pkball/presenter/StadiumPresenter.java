/*
 * Declares stadium lookups by proximity, area, name, or a combined ball, city, area and text
 * filter with a page number. Every method returns nothing and delivers stadiums through an
 * OnObjectsResultListener.
 */
package cn.bmob.app.pkball.presenter;

import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;

public interface StadiumPresenter {

    void findNearStadium(Integer objectId, OnObjectsResultListener<Stadium> callback);

    void searchStadiumByArea(Area area, OnObjectsResultListener<Stadium> callback);

    void searchStadiumByName(String area, OnObjectsResultListener<Stadium> callback);

    void searchStadiumByBall(Integer ball, City city, Area area, String query, int page,
                             OnObjectsResultListener<Stadium> callback);

}
