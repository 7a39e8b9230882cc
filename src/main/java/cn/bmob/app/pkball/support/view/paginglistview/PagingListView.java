/*
 * Paging ListView. The scroll listener asks the Pagingable for the next page when the last row
 * shows, and isLoading blocks repeat requests until that page arrives. A page counts as arrived
 * when onFinishLoading is called or when the row count differs from requestedCount, the count
 * recorded at request time. setHasMoreItems adds or removes the loading footer, and hasMoreItems
 * starts false, so callers must call setHasMoreItems(true) before any page is requested.
 */
package cn.bmob.app.pkball.support.view.paginglistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.bmob.app.pkball.R;

import java.util.List;

/**
 * 分页列表：还有更多数据时底部显示“正在加载”，滚到最后一行时调用 Pagingable.onLoadMoreItems，
 * 一次只请求一页；数据到了调用 onFinishLoading。
 */
public class PagingListView extends ListView {

    public interface Pagingable {
        void onLoadMoreItems();
    }

    private boolean isLoading;
    /** 发出请求时的行数 */
    private int requestedCount;
    private boolean hasMoreItems;
    private Pagingable pagingableListener;
    private View loadingView;

    public PagingListView(Context context) {
        super(context);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflated once with no parent, then reused each time the footer is added back.
        loadingView = inflate(getContext(), R.layout.layout_load_more, null);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 行数变了说明请求的那一页已经到了（调用者换了适配器或刷新了数据）
                if (isLoading && totalItemCount != requestedCount) {
                    // Example: a request made at 20 rows, followed by 10 appended rows, gives a
                    // totalItemCount of 30, so loading clears even without onFinishLoading.
                    isLoading = false;
                }
                // 最后一行可见、还有数据、且没有正在加载时才请求下一页
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && !isLoading && hasMoreItems && pagingableListener != null) {
                    isLoading = true;
                    // Recorded so the check above can tell when the row count changes.
                    requestedCount = totalItemCount;
                    pagingableListener.onLoadMoreItems();
                }
            }
        });
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setIsLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setPagingableListener(Pagingable pagingableListener) {
        this.pagingableListener = pagingableListener;
    }

    /**
     * 有更多数据时显示底部的加载视图，否则去掉它
     */
    public void setHasMoreItems(boolean hasMoreItems) {
        this.hasMoreItems = hasMoreItems;
        if (hasMoreItems && getFooterViewsCount() == 0) {
            // The footer is added as not selectable and with no data. The footer count check stops
            // it being added twice.
            addFooterView(loadingView, null, false);
        } else if (!hasMoreItems && getFooterViewsCount() > 0) {
            removeFooterView(loadingView);
        }
    }

    public boolean hasMoreItems() {
        return hasMoreItems;
    }

    /**
     * 一页加载完成。适配器是 PagingBaseAdapter 时把 newItems 加到末尾。
     */
    @SuppressWarnings("unchecked")
    public void onFinishLoading(boolean hasMoreItems, List<?> newItems) {
        setHasMoreItems(hasMoreItems);
        // Cleared here as well, for pages that add no rows and so leave the count unchanged.
        isLoading = false;
        ListAdapter adapter = getAdapter();
        // A footer makes ListView wrap the adapter in HeaderViewListAdapter, so the adapter is
        // unwrapped before the type check.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // A null list or any other adapter type only updates the flags here.
        if (newItems != null && adapter instanceof PagingBaseAdapter) {
            ((PagingBaseAdapter<Object>) adapter).addMoreItems((List<Object>) newItems);
        }
    }
}
