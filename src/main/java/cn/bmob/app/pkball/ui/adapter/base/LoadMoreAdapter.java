/*
 * Declares the single method an adapter must provide so a list widget can hand it the view to use
 * for loading more rows.
 */
package cn.bmob.app.pkball.ui.adapter.base;

import android.view.View;

/**
 * MyCustomUItimeateRecyclerView.initLoadMore 要求的适配器：能放入底部的“加载更多”视图。
 * BaseUltimateRecyclerViewAdapter 实现了它。
 */
public interface LoadMoreAdapter {
    void setCustomLoadMoreView(View customLoadMoreView);
}
