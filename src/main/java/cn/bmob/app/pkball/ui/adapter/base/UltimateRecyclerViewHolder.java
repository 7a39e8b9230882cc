/*
 * Gives UltimateRecyclerView's holder type the same cached lookups and chained setters as
 * SparseArrayViewHolder. Each method forwards to a private SparseArrayViewHolder built around the
 * same row view. It then returns this holder, so chained calls keep this type.
 */
package cn.bmob.app.pkball.ui.adapter.base;

import android.view.View;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerviewViewHolder;

/**
 * UltimateRecyclerView 的 ViewHolder，设置方法与 SparseArrayViewHolder 相同（交给它去做）
 */
public class UltimateRecyclerViewHolder extends UltimateRecyclerviewViewHolder {
    /**
     * Used only for its view cache and setters; it stays private and is never handed to a
     * RecyclerView.
     */
    private final SparseArrayViewHolder views;

    public UltimateRecyclerViewHolder(View itemView) {
        super(itemView);
        views = new SparseArrayViewHolder(itemView);
    }

    /**
     * Shares the wrapped holder's cache, so a view already found by any setter is not searched for
     * again.
     */
    public <T extends View> T getView(int viewId) {
        return views.getView(viewId);
    }

    public UltimateRecyclerViewHolder setText(int viewId, CharSequence text) {
        views.setText(viewId, text);
        return this;
    }

    public UltimateRecyclerViewHolder setImageResource(int viewId, int resId) {
        views.setImageResource(viewId, resId);
        return this;
    }

    public UltimateRecyclerViewHolder setImageByUrl(int viewId, String url) {
        views.setImageByUrl(viewId, url);
        return this;
    }

    public UltimateRecyclerViewHolder setBackgroundColor(int viewId, int color) {
        views.setBackgroundColor(viewId, color);
        return this;
    }

    public UltimateRecyclerViewHolder setVisible(int viewId, boolean visible) {
        views.setVisible(viewId, visible);
        return this;
    }

    public UltimateRecyclerViewHolder setTextColor(int viewId, int color) {
        views.setTextColor(viewId, color);
        return this;
    }

    public UltimateRecyclerViewHolder setBackgroundResource(int viewId, int resId) {
        views.setBackgroundResource(viewId, resId);
        return this;
    }

    public UltimateRecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        views.setOnClickListener(viewId, listener);
        return this;
    }
}
