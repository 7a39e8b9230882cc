/*
 * Declares a single request for nearby sites, taking no arguments.
 */
package cn.bmob.app.pkball.presenter;

public interface SitePresenter {

    void findNearSites();

}
