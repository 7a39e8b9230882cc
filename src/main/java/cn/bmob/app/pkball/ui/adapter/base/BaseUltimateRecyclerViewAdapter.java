/*
 * Generic base for UltimateRecyclerView adapters backed by a List of T. It counts an optional
 * custom header as one extra row and shifts adapter positions to list indices. Its final
 * onBindViewHolder calls the subclass's bindDataToItemView and then attaches the optional click
 * and long-click listeners, each of which receives the bound item. The mutation helpers pass mList
 * to UltimateViewAdapter's list helpers. setData swaps the whole list reference and refreshes
 * every row.
 */
package cn.bmob.app.pkball.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemLongClickListener;

import com.marshalchen.ultimaterecyclerview.UltimateViewAdapter;
import com.marshalchen.ultimaterecyclerview.animators.internal.ViewHelper;

import java.util.List;

/**
 * listView的adpter最好继承自该类
 */
public abstract class BaseUltimateRecyclerViewAdapter<T, VH extends UltimateRecyclerViewHolder> extends UltimateViewAdapter<VH> implements LoadMoreAdapter {
    /**
     * The caller's list is stored as passed in, so the caller and the adapter act on the same
     * object.
     */
    protected List<T> mList;
    protected OnItemLongClickListener mOnItemLongClickListener;
    protected OnItemClickListener mOnItemClickListener;
    // listView item动画的最后一个position
    private int mLastPosition = 5;
    // 是否只显示listView item的第一屏动画
    private boolean isFirstOnly = true;

    public BaseUltimateRecyclerViewAdapter(List<T> data) {
        mList = data;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener mOnItemLongClickListener) {
        this.mOnItemLongClickListener = mOnItemLongClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void toggleSelection(int pos) {
        super.toggleSelection(pos);
    }

    @Override
    public void setSelected(int pos) {
        super.setSelected(pos);
    }

    @Override
    public void clearSelection(int pos) {
        super.clearSelection(pos);
    }

    @Override
    public int getItemCount() {
        // A header adds one row; for example, 10 items plus a header give 11.
        return mList.size() + (customHeaderView != null ? 1 : 0);
    }

    /**
     * getItemCount 不数加载更多的视图，最后一行仍是数据（UltimateViewAdapter 会把它当作加载更多的视图）
     */
    @Override
    public int getItemViewType(int position) {
        // Only position 0 counts as the header, and only while a custom header view is set.
        return position == 0 && customHeaderView != null ? VIEW_TYPES.HEADER : VIEW_TYPES.NORMAL;
    }

    @Override
    public int getAdapterItemCount() {
        // Counts data items only, without the header.
        return mList.size();
    }

    @Override
    public long generateHeaderId(int i) {
        // Every position returns the same header id, 0.
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {

    }


    /**
     * 获取数据**
     *
     * @return
     */
    public List<T> getData() {
        return mList;
    }

    protected T getItem(int position) {
        return mList.get(position);
    }

    /**
     * 设置数据      将已有数据清空，加入新数据
     *
     * @param list
     */
    public void setData(List<T> list) {
        // The new list replaces the old reference rather than being copied into it, and every row
        // is then redrawn.
        this.mList = list;
        notifyDataSetChanged();
    }

    /**
     * @param list
     * @param position 倒序加载
     * @Title: insertMore
     * @Description: 插入一堆数据
     * @return: void
     */
    public void insertMore(List<T> list, int position) {
        for (T bean : list) {
            // Each element is inserted at the same position, so a later element ends up in front
            // of an earlier one and the batch appears in reverse order.
            insert(mList, bean, position);
        }
    }

    /**
     * 移除
     *
     * @param position
     */
    public void remove(int position) {
        remove(mList, position);
    }

    /**
     * 清除
     */
    public void clear() {
        clear(mList);
    }

    /**
     * @param one
     * @param two
     * @Title: swapPositions
     * @Description: 交换两个位置
     * @return: void
     */
    public void swapPositions(int one, int two) {
        swapPositions(mList, one, two);
    }

    protected View inflateItemView(ViewGroup viewGroup, int viewType) {
        return inflateItemView(viewGroup, viewType, false);
    }

    protected View inflateItemView(ViewGroup viewGroup, int viewType, boolean attach) {
        // The viewType argument is actually a layout resource id, for example
        // R.layout.listitem_team_photo.
        return LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, attach);
    }

    @Override
    public final void onBindViewHolder(final VH viewHolder, final int position) {
        // Data rows cover positions 1 to size when a header is present and 0 to size-1 when it is
        // not. With 3 items and a header, positions 1 to 3 bind indices 0 to 2, while position 0
        // and any position past the data are skipped.
        if (position < getItemCount() && (customHeaderView != null ? position <= mList.size() : position < mList.size()) && (customHeaderView == null || position > 0)) {
            // Subtracts one when a header occupies position 0.
            final T data = getItem(customHeaderView != null ? position - 1 : position);
            bindDataToItemView(viewHolder, data);
            // Listeners are attached on every bind so that each one captures the item this row
            // currently shows.
            bindItemViewClickListener(viewHolder, data);
        }
        // While positions stay at or below mLastPosition the row goes through ViewHelper.clear. A
        // higher position becomes the new mLastPosition: after position 6 is bound, a later rebind
        // of 6 takes the clearing branch.
        if (isFirstOnly && position <= mLastPosition) {
            // 未超过记录的位置时播放item动画
            ViewHelper.clear(viewHolder.itemView);
        } else {
            // 记录已绑定到的位置
            mLastPosition = position;
        }
    }

    /**
     * 绑定数据
     *
     * @param data
     * @return void
     * @Title: bindDataToItemView
     */
    protected abstract void bindDataToItemView(VH viewHolder, T data);

    /**
     * 绑定点击事件
     *
     * @param viewHolder
     * @return void
     * @Title: bindItemViewClickListener
     */
    protected final void bindItemViewClickListener(final VH viewHolder, final T data) {
        // A listener registered after rows are already bound only reaches rows that are bound
        // afterwards.
        if (mOnItemClickListener != null) {  //添加监听
            viewHolder.itemView.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(v, data);
                }
            });
        }
        if (mOnItemLongClickListener != null) {  //添加监听
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemLongClickListener.onLongClick(v, data);
                    // Returning true consumes the long press, so the ordinary click does not also
                    // fire.
                    return true;
                }
            });
        }
    }
}
