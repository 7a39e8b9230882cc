/*
 * Lets the user retry the team ranking after a failed load.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.view.View;

import cn.bmob.app.pkball.support.view.MultiStateView;

/**
 * 球队排行加载失败后重试
 */
class PkListTeamRetryListener implements View.OnClickListener {
    final Fragment_pk_listpage fragment;

    PkListTeamRetryListener(Fragment_pk_listpage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The section shows its loading state again before the request runs.
        fragment.teamState.setViewState(MultiStateView.VIEW_STATE_LOADING);
        fragment.loadTeams();
    }
}
