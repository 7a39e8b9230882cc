/*
 * Runs when cities have been fetched from the backend. It caches them, reads the full city list
 * back from the local store, builds a new grid adapter over it and shows content. An error shows
 * the error screen.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.pkball.support.util.AreaDao;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地还没有城市时从后台取回：存入缓存后显示
 */
class CityLoadCallback extends FindListener<City> {
    final MotionRangeActivity activity;

    CityLoadCallback(MotionRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<City> list) {
        DBUtil.getInstance(activity).addAllCitysCache(list);
        // The grid is built from what the cache returns, not from the fetched list. A null read
        // becomes an empty list so the adapter always receives a list.
        activity.cities = AreaDao.getInstance(activity).getCities();
        if (activity.cities == null) {
            activity.cities = new ArrayList<>();
        }
        activity.cityAdapter = activity.new CityAdapter(activity, activity.cities);
        activity.cityGrid.setAdapter(activity.cityAdapter);
        activity.stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void onError(int code, String msg) {
        activity.stateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }
}
