/*
 * Tapping the error or empty view shows the loading state and reloads from the first page,
 * whichever state was tapped.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;

import cn.bmob.app.pkball.support.view.MultiStateView;

/**
 * 点出错或空视图时从第一页重新加载
 */
class StadiumStateClickListener implements MultiStateView.OnMultiStateViewClickListener {
    final SelectResidentStadiumActivity1 activity;

    StadiumStateClickListener(SelectResidentStadiumActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, int state) {
        activity.multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        // Page 0 makes StadiumsLoadCallback clear the list before adding the results.
        activity.pageIndex = 0;
        activity.loadStadiums();
    }
}
