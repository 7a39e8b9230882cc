/*
 * Draws a copy of the current group's header row over the top of a RecyclerView. Each frame, it
 * walks back from the first visible row to the nearest row whose view type the adapter reports as
 * pinned. It then binds that row into a cached holder, measures it to the list width and draws it.
 * If a later pinned row is approaching the top, the header is shifted up by the overlap. Nothing
 * is drawn when the adapter does not implement PinnedHeaderAdapter or no pinned row is found.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 分组列表的固定标题：列表滚动时，最上面一行所在分组的标题行（adapter 的 isPinnedViewType 为真的行）
 * 画在列表顶部，下一个标题行滚上来时把它顶走。adapter 须实现 PinnedHeaderAdapter。
 */
public class PinnedHeaderItemDecoration extends RecyclerView.ItemDecoration {

    public interface PinnedHeaderAdapter {
        boolean isPinnedViewType(int viewType);
    }

    /**
     * Reused across frames and recreated only when the header's view type changes. It is rebound
     * on every draw, so its content always matches the current position.
     */
    private RecyclerView.ViewHolder mPinnedHolder;

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        if (!(adapter instanceof PinnedHeaderAdapter) || parent.getChildCount() == 0) {
            return;
        }
        // For a child that is not yet laid out, this yields NO_POSITION (-1), and the loop below
        // then ends with position < 0 and nothing drawn.
        int position = parent.getChildAdapterPosition(parent.getChildAt(0));
        while (position >= 0 && !isPinned(adapter, position)) {
            position--;
        }
        if (position < 0) {
            return;
        }
        int viewType = adapter.getItemViewType(position);
        if (mPinnedHolder == null || mPinnedHolder.getItemViewType() != viewType) {
            mPinnedHolder = adapter.createViewHolder(parent, viewType);
        }
        adapter.bindViewHolder(mPinnedHolder, position);
        View header = mPinnedHolder.itemView;
        // The width is forced to the list's width and the height is left unconstrained, so the
        // header takes its natural height. It is never attached to a parent, so it must be
        // measured and laid out here by hand.
        header.measure(View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());

        // 下一个标题行进入顶部区域时，固定标题随它上移
        int offset = 0;
        for (int i = 1; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int childPosition = parent.getChildAdapterPosition(child);
            if (childPosition != RecyclerView.NO_POSITION && isPinned(adapter, childPosition)) {
                // With a 40 px header and the next pinned row's top at 25, the offset is -15 and
                // the header slides up 15 px. A top of 40 or more leaves the offset at 0.
                offset = Math.min(0, child.getTop() - header.getHeight());
                break;
            }
        }
        c.save();
        c.translate(0, offset);
        header.draw(c);
        c.restore();
    }

    private static boolean isPinned(RecyclerView.Adapter adapter, int position) {
        return ((PinnedHeaderAdapter) adapter).isPinnedViewType(adapter.getItemViewType(position));
    }
}
