/*
 * Base adapter for RecyclerView that works on the caller's list directly. The add, insert and
 * remove helpers change that list and send the matching notify call. On each bind, it passes the
 * row's item to bindDataToItemView and then attaches click and long-click listeners that hand back
 * that item.
 */
package cn.bmob.app.pkball.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemLongClickListener;

import java.util.List;

/**
 * RecyclerView 的适配器基类：持有调用者的列表本身，子类实现 onCreateViewHolder 和 bindDataToItemView，
 * 行点击和长按回调该行的数据。
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> mList;
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;

    public BaseRecyclerViewAdapter(List<T> data) {
        // The list is kept by reference, so changes made through this adapter also show in the
        // caller's list.
        mList = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public T getItem(int position) {
        return mList.get(position);
    }

    public List<T> getData() {
        return mList;
    }

    /**
     * 换成新的列表并刷新
     */
    public void setData(List<T> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    public void addItem(T item, int position) {
        mList.add(position, item);
        notifyItemInserted(position);
    }

    /**
     * 依次插入到 position 处，再整体刷新
     */
    public void insertMore(List<T> list, int position) {
        // The items are inserted in order starting at position. For example, inserting [x,y] at 2
        // into [a,b,c] gives [a,b,x,y,c].
        mList.addAll(position, list);
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        // Only the first equal element is removed. An item not in the list does nothing.
        int position = mList.indexOf(item);
        if (position >= 0) {
            mList.remove(position);
            notifyItemRemoved(position);
        }
    }

    protected View inflateItemView(ViewGroup viewGroup, int layoutId) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
    }

    @Override
    public void onBindViewHolder(VH viewHolder, int position) {
        final T data = getItem(position);
        bindDataToItemView(viewHolder, data);
        // Listeners are attached only if set before the row is bound. Rows already on screen get
        // them at their next bind.
        if (mOnItemClickListener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onClick(v, data);
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemLongClickListener.onLongClick(v, data);
                    // Returning true consumes the long press, so no click follows it.
                    return true;
                }
            });
        }
    }

    protected abstract void bindDataToItemView(VH viewHolder, T data);
}
