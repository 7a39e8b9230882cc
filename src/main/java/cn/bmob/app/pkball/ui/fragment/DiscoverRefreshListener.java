/*
 * Connects pull-to-refresh and load-more on the discover list to the fragment's page counter and
 * search flag.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.support.view.RefreshListView;

/**
 * 下拉回到第 0 页的浏览列表；上拉加载下一页，搜索结果不分页
 */
class DiscoverRefreshListener implements RefreshListView.OnRefreshListener {
    final Fragment_discover_team fragment;

    DiscoverRefreshListener(Fragment_discover_team fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Pulling down leaves search mode, so the list goes back to browsing from the first page.
        fragment.searching = false;
        fragment.page = 0;
        fragment.loadTeams();
    }

    @Override
    public void onLoadMore() {
        // Search results come in one piece, so load-more only stops the footer spinner.
        if (fragment.searching) {
            fragment.listView.finishLoading();
        } else {
            // The page is advanced before loadTeams so that the request asks for the next page.
            fragment.page++;
            fragment.loadTeams();
        }
    }
}
