/*
 * Retries on any tap on the state view, whatever state it shows. It shows the loading screen,
 * resets to page 0 so the results replace the old rows, and reloads.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.view.View;

import cn.bmob.app.pkball.support.view.MultiStateView;

class PlayerStateViewClickListener implements MultiStateView.OnMultiStateViewClickListener {
    final Fragment_discover_player fragment;

    PlayerStateViewClickListener(Fragment_discover_player fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, int state) {
        fragment.multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        fragment.page = 0;
        fragment.loadPlayers();
    }
}
