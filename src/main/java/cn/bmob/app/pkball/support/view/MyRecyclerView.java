/*
 * RecyclerView that compares the Y of each touch's down and up events. It calls
 * OnShowOrHideListener.onShow when the finger ended lower and onHide when it ended higher, but
 * only when the visible flag actually changes. Every constructor chains to the three-argument one,
 * which attaches a RecyclerScrollListener given this view.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class MyRecyclerView extends RecyclerView {
    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int
            defStyle) {
        super(context, attrs, defStyle);
        setOnScrollListener(new RecyclerScrollListener(this));
    }

    OnLoadMoreListener loadMoreListener;

    public interface OnLoadMoreListener {
        void onLoadMore();

    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.loadMoreListener = onLoadMoreListener;
    }


    private int lastTouchY;

    public interface OnShowOrHideListener {
        void onShow();

        void onHide();
    }

    /**
     * Starts true, so the first upward swipe calls onHide, and onShow only follows a hide.
     */
    private boolean visible = true;

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = (int) e.getY();
                break;
            case MotionEvent.ACTION_UP:
                int currentY = (int) e.getY();
                // Example: a down at y=300 and an up at 500 calls show, an up at 100 calls hide,
                // and an equal Y does nothing.
                if (currentY > lastTouchY) {
                    show();
                } else if (lastTouchY > currentY) {
                    hide();
                    lastTouchY = currentY + Math.abs(currentY - lastTouchY);
                }
                break;
        }
        // Events always go on to RecyclerView, so scrolling works as usual.
        return super.onTouchEvent(e);
    }

    private void show() {
        if (!visible) {
            visible = true;
            if (showOrHideListener != null) {
                showOrHideListener.onShow();
            }
        }
    }

    private void hide() {
        if (visible) {
            visible = false;
            if (showOrHideListener != null) {
                showOrHideListener.onHide();
            }
        }
    }

    private OnShowOrHideListener showOrHideListener;

    public void setShowOrHideListener(OnShowOrHideListener onShowOrHideListener) {
        this.showOrHideListener = onShowOrHideListener;
    }

}
