/*
 * RecyclerView decoration that gives every item the same fixed pixel spacing on each side.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 每一项四周留出的间距（px）
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int left;
    private final int top;
    private final int right;
    private final int bottom;

    public SpaceItemDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * 每项右侧留 8dp
     */
    public SpaceItemDecoration(Context context) {
        // Converts dp to px, rounded to the nearest pixel. At density 2.0: 8 * 2.0 + 0.5 = 16.5,
        // cast to 16 px.
        this(0, 0, (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f), 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The same offsets are used for each item, including the first and the last.
        outRect.set(left, top, right, bottom);
    }
}
