/*
 * Handles pull-to-refresh and load-more on the resident stadium list. Both go through
 * activity.loadStadiums, where activity.pageIndex picks the page and activity.isLoading keeps
 * load-more requests from overlapping.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.support.view.MyCustomUItimeateRecyclerView;

/**
 * 下拉从第一页重新加载，滑到底加载下一页
 */
class StadiumRefreshListener implements MyCustomUItimeateRecyclerView.OnRefreshListener {
    final SelectResidentStadiumActivity1 activity;

    StadiumRefreshListener(SelectResidentStadiumActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Going back to page 0 and re-enabling load-more undoes a disableLoadmore left by an
        // earlier short page or a search.
        activity.pageIndex = 0;
        activity.recyclerView.enableLoadmore();
        activity.loadStadiums();
    }

    /**
     * 第一页到了之后才加载下一页
     */
    @Override
    public void onLoadMore() {
        // StadiumsLoadCallback clears isLoading on success and on error, so a failed page does not
        // block later load-more.
        if (!activity.isLoading && activity.pageIndex > 0) {
            activity.isLoading = true;
            activity.loadStadiums();
        }
    }
}
