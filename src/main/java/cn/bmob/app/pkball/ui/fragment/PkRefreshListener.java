/*
 * Connects pull-to-refresh and load-more on the match list to the fragment's reload and
 * loadEvents.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.support.view.RefreshListView;

/**
 * 下拉从第一页重新加载，滑到底部加载下一页
 */
class PkRefreshListener implements RefreshListView.OnRefreshListener {
    final Fragment_pk_pkpage fragment;

    PkRefreshListener(Fragment_pk_pkpage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reload();
    }

    @Override
    public void onLoadMore() {
        // After the last page, load-more only stops the footer spinner and sends no request.
        if (fragment.finished) {
            fragment.listView.finishLoading();
        } else {
            fragment.loadEvents();
        }
    }
}
