/*
 * A ListView that acts as its own scroll listener and calls the callback when scrolling comes to
 * rest with the last row visible. A caller's setOnScrollListener would replace this and stop the
 * callback.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 滑到底部时告诉回调（上拉加载更多）
 */
public class MyPullUpListView extends ListView implements AbsListView.OnScrollListener {

    public interface MyPullUpListViewCallBack {
        void scrollBottomState();
    }

    private MyPullUpListViewCallBack callBack;

    public MyPullUpListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(this);
    }

    public void setMyPullUpListViewCallBack(MyPullUpListViewCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The check runs only when scrolling settles, not in onScroll, so each settle at the end
        // gives one call. getCount includes header and footer rows.
        if (scrollState == SCROLL_STATE_IDLE && callBack != null && getCount() > 0
                && getLastVisiblePosition() == getCount() - 1) {
            callBack.scrollBottomState();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
