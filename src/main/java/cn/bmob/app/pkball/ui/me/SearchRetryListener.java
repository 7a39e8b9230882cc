/*
 * Restarts a failed search on click: the activity's state view switches to loading first, then the
 * activity runs its search again.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;

import cn.bmob.app.pkball.support.view.MultiStateView;

/**
 * 出错后重新搜索
 */
class SearchRetryListener implements View.OnClickListener {
    final SearchResultActivity activity;

    SearchRetryListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        activity.loadSearchResults();
    }
}
