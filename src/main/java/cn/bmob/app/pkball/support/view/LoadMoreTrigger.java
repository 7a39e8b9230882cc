/*
 * Forwards the recycler view's load-more callback to the view's refreshListener field. The field
 * is read at call time, so a listener set later is still used. Both counts are ignored, and
 * nothing happens while no listener is set.
 */
package cn.bmob.app.pkball.support.view;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

/**
 * 滚到底部时交给 MyCustomUItimeateRecyclerView 的 OnRefreshListener.onLoadMore
 */
class LoadMoreTrigger implements UltimateRecyclerView.OnLoadMoreListener {
    private final MyCustomUItimeateRecyclerView recyclerView;

    LoadMoreTrigger(MyCustomUItimeateRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void loadMore(int itemsCount, int maxLastVisiblePosition) {
        if (recyclerView.refreshListener != null) {
            recyclerView.refreshListener.onLoadMore();
        }
    }
}
