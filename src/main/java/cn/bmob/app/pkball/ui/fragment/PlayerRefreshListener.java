/*
 * Drives paging for the player list by setting the fragment's page counter before each load.
 * PlayerQueryListener reads that counter to decide whether the arriving results replace or extend
 * the list.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.support.view.MyCustomUItimeateRecyclerView;

/**
 * 下拉从第 0 页重新加载，滚到底加载下一页
 */
class PlayerRefreshListener implements MyCustomUItimeateRecyclerView.OnRefreshListener {
    final Fragment_discover_player fragment;

    PlayerRefreshListener(Fragment_discover_player fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.page = 0;
        fragment.loadPlayers();
    }

    @Override
    public void onLoadMore() {
        fragment.page++;
        fragment.loadPlayers();
    }
}
