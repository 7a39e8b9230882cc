/*
 * Declares the lookup of nearby sites, with results delivered to an OnSiteListener.
 */
package cn.bmob.app.pkball.model;

import cn.bmob.app.pkball.presenter.listener.OnSiteListener;

public interface SiteModel {
    void findNearSites(OnSiteListener listener);
}
