/*
 * Connects pull-to-refresh on the ranking page to the fragment's refresh.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.support.view.RefreshListView;

/**
 * 下拉重新加载整页；排行页只有一屏，没有加载更多
 */
class PkListRefreshListener implements RefreshListView.OnRefreshListener {
    final Fragment_pk_listpage fragment;

    PkListRefreshListener(Fragment_pk_listpage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.refresh();
    }

    /**
     * Empty because the page has no further pages to load.
     */
    @Override
    public void onLoadMore() {
    }
}
