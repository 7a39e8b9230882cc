/*
 * ListView that draws one extra header view over its top edge. The header is not a child:
 * onMeasure measures it, onLayout places it at the top-left, and dispatchDraw draws it after the
 * rows so it sits on top. Before each draw, an adapter that implements PinnedHeaderAdapter fills
 * the header for the first visible position.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * 顶部固定一个标题视图的列表：标题画在列表最上方，内容由适配器按第一个可见条目设置。
 */
public class PinnedHeaderListView extends ListView {

    /**
     * 适配器实现它来设置固定标题的内容
     */
    public interface PinnedHeaderAdapter {
        void configurePinnedHeader(View header, int position);
    }

    private View mHeaderView;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        mHeaderView = view;
        // Requests a layout so the new header is measured and positioned before it is drawn.
        requestLayout();
    }

    public View getPinnedHeaderView() {
        return mHeaderView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (mHeaderView != null) {
            // Measured with the list's own specs, because super only measures real children.
            measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mHeaderView != null) {
            // Placed at the list's top-left at its measured size.
            mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The header is drawn only when the list has items and the adapter implements the
        // interface; otherwise it is not shown.
        if (mHeaderView != null && getCount() > 0 && getAdapter() instanceof PinnedHeaderAdapter) {
            ((PinnedHeaderAdapter) getAdapter()).configurePinnedHeader(mHeaderView, getFirstVisiblePosition());
            // Drawing after super.dispatchDraw paints the header above the rows.
            drawChild(canvas, mHeaderView, getDrawingTime());
        }
    }
}
