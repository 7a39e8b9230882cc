/*
 * Every pull ends the refresh indicator at once and leaves the team list untouched.
 */
package cn.bmob.app.pkball.ui.me;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * 列表是调用者传来的球队，没有可重新查询的来源，下拉只收起刷新圈
 */
class TeamRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final TeamListActivity activity;

    TeamRefreshListener(TeamListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        activity.swipeRefresh.setRefreshing(false);
    }
}
