/*
 * Requests nearby sites from a SiteModel, registering itself as the OnSiteListener. It shows the
 * returned stadium list on the DiscoveryView given at construction, and a failure callback changes
 * nothing.
 */
package cn.bmob.app.pkball.presenter.impl;

import cn.bmob.app.pkball.model.SiteModel;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.impl.SiteModelImpl;
import cn.bmob.app.pkball.presenter.SitePresenter;
import cn.bmob.app.pkball.presenter.listener.OnSiteListener;
import cn.bmob.app.pkball.ui.view.DiscoveryView;

import java.util.List;

public class SitePresenterImpl implements SitePresenter, OnSiteListener {

    private SiteModel mSiteModel;
    private DiscoveryView mDiscoveryView;

    public SitePresenterImpl(DiscoveryView discoveryView) {
        mDiscoveryView = discoveryView;
        mSiteModel = new SiteModelImpl();
    }

    @Override
    public void findNearSites() {
        // Passing this means the result arrives through onFindNearSiteSuccess below rather than as
        // a return value.
        mSiteModel.findNearSites(this);
    }

    @Override
    public void onFindNearSiteSuccess(List<Stadium> list) {
        mDiscoveryView.showStadiums(list);
    }

    @Override
    public void onFindNearSiteFailure() {

    }
}
