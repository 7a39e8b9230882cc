/*
 * Lets a tap on the error or empty view start the discover list again from page 0.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.view.View;

import cn.bmob.app.pkball.support.view.MultiStateView;

/**
 * 出错或空视图被点时从第 0 页重新加载
 */
class DiscoverStateListener implements MultiStateView.OnMultiStateViewClickListener {
    final Fragment_discover_team fragment;

    DiscoverStateListener(Fragment_discover_team fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, int state) {
        // The loading state is shown first, so the user sees progress while the request runs.
        fragment.multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        fragment.page = 0;
        fragment.loadTeams();
    }
}
