/*
 * Runs when areas have been fetched from the backend. It caches all of them, reads back only the
 * selected city's areas from the local store, builds a fresh grid adapter and shows content.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.support.util.AreaDao;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地还没有区域时从后台取回：存入缓存后显示选中城市的区域
 */
class AreaLoadCallback extends FindListener<Area> {
    final MotionRangeActivity activity;

    AreaLoadCallback(MotionRangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Area> list) {
        DBUtil.getInstance(activity).addAllAreaCache(list);
        // The read back through AreaDao filters by activity.selectedCity, so the grid shows that
        // city only, although every fetched area was cached. A null read becomes an empty list so
        // the adapter always gets a list.
        activity.areas = AreaDao.getInstance(activity).getAreas(activity.selectedCity);
        if (activity.areas == null) {
            activity.areas = new ArrayList<>();
        }
        activity.areaAdapter = activity.new AreaAdapter(activity, activity.areas);
        activity.areaGrid.setAdapter(activity.areaAdapter);
        activity.stateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void onError(int code, String msg) {
        activity.stateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }
}
