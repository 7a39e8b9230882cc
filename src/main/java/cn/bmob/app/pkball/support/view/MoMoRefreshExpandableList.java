/*
 * Draws a pinned section header over the list. The header view is not a child: it is measured in
 * onMeasure, placed in onLayout and drawn in dispatchDraw after the rows, so it sits on top. On
 * each scroll and layout, configureHeaderView asks the caller's adapter, if it implements
 * PinnedHeaderAdapter, for the state of the first visible position. It then sets the header's
 * offset, alpha and visibility from that state.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 分组列表：顶部固定显示当前分组的标题（setPinnedHeaderView），下一组的标题到达时把它顶上去。
 * 列表第 0 行是一个空的头部，所以行位置比适配器位置大 1。
 */
public class MoMoRefreshExpandableList extends ListView implements AbsListView.OnScrollListener {

    public interface PinnedHeaderAdapter {
        /** 0：不显示；1：显示；2：本组最后一行，标题正被顶上去 */
        int getPinnedHeaderState(int position);

        void configurePinnedHeader(View header, int position, int alpha);
    }

    /** 调用者设置的适配器（getAdapter 返回的是带头部的包装） */
    private ListAdapter mAdapter;
    private View mHeaderView;
    private boolean mHeaderVisible;
    private int mHeaderWidth;
    private int mHeaderHeight;

    public MoMoRefreshExpandableList(Context context) {
        super(context);
        init();
    }

    public MoMoRefreshExpandableList(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MoMoRefreshExpandableList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The empty header row is added in the constructor, so it always comes before setAdapter.
        // It is not selectable, and the positions passed to the adapter count this row.
        addHeaderView(new View(getContext()), null, false);
        // The list listens to its own scrolling. A caller's setOnScrollListener would replace this
        // and stop the header from updating on scroll.
        setOnScrollListener(this);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        if (mHeaderView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // measureChild reads the header's LayoutParams, so the view passed to
            // setPinnedHeaderView must carry them.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
            mHeaderWidth = mHeaderView.getMeasuredWidth();
            mHeaderHeight = mHeaderView.getMeasuredHeight();
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
            configureHeaderView(getFirstVisiblePosition());
        }
    }

    private void configureHeaderView(int position) {
        // This checks the stored adapter, not getAdapter, which returns the wrapper that holds the
        // header row.
        if (mHeaderView == null || !(mAdapter instanceof PinnedHeaderAdapter)) {
            return;
        }
        PinnedHeaderAdapter pinnedAdapter = (PinnedHeaderAdapter) mAdapter;
        switch (pinnedAdapter.getPinnedHeaderState(position)) {
            case 0:
                mHeaderVisible = false;
                break;
            case 1:
                pinnedAdapter.configurePinnedHeader(mHeaderView, position, 255);
                // The header is laid out again only when it has moved, which avoids a layout call
                // on every scroll.
                if (mHeaderView.getTop() != 0) {
                    mHeaderView.layout(0, 0, mHeaderWidth, mHeaderHeight);
                }
                mHeaderVisible = true;
                break;
            case 2:
                // 本组最后一行的底边到了标题下面时，把标题往上推
                View firstView = getChildAt(0);
                int bottom = firstView == null ? mHeaderHeight : firstView.getBottom();
                // With header height 60 and first row bottom 40, y is -20 and alpha is 255*40/60 =
                // 170. A bottom of 60 or more leaves y at 0 and alpha at 255.
                int y = bottom < mHeaderHeight ? bottom - mHeaderHeight : 0;
                int alpha = mHeaderHeight == 0 ? 255 : 255 * (mHeaderHeight + y) / mHeaderHeight;
                pinnedAdapter.configurePinnedHeader(mHeaderView, position, alpha);
                if (mHeaderView.getTop() != y) {
                    mHeaderView.layout(0, y, mHeaderWidth, mHeaderHeight + y);
                }
                mHeaderVisible = true;
                break;
            // Any other state keeps the header's previous visibility.
            default:
                break;
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        super.setAdapter(adapter);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mHeaderVisible) {
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        configureHeaderView(firstVisibleItem);
    }
}
