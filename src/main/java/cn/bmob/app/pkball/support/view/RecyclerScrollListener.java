/*
 * Scroll listener that calls the owning MyRecyclerView's loadMoreListener when scrolling stops
 * with the last item visible.
 */
package cn.bmob.app.pkball.support.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * MyRecyclerView 的滚动监听：停在最后一项时通知加载更多
 */
class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    private final MyRecyclerView recyclerView;

    RecyclerScrollListener(MyRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        // Checked only once scrolling settles, so one fling gives at most one check.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || recyclerView.loadMoreListener == null) {
            return;
        }
        RecyclerView.LayoutManager manager = view.getLayoutManager();
        // Only LinearLayoutManager (and its subclasses) is checked. Example: with 20 items, a last
        // visible index of 19 equals 20 - 1, so load more fires.
        if (manager instanceof LinearLayoutManager
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == manager.getItemCount() - 1) {
            recyclerView.loadMoreListener.onLoadMore();
        }
    }
}
