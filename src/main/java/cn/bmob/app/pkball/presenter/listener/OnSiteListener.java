/*
 * Callback for a nearby-site search that receives a list of stadiums or a failure signal.
 */
package cn.bmob.app.pkball.presenter.listener;

import cn.bmob.app.pkball.model.entity.Stadium;

import java.util.List;

public interface OnSiteListener {

    public void onFindNearSiteSuccess(List<Stadium> siteList);

    public void onFindNearSiteFailure();

}
