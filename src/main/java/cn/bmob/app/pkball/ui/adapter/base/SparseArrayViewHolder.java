/*
 * Caches the child views of one RecyclerView row by id, so each id is looked up with findViewById
 * only once. Every setter fetches its view through that cache, casts it to the widget type it
 * needs and returns the holder itself. Calls can therefore be chained, as in holder.setText(a,
 * s).setVisible(b, false).
 */
package cn.bmob.app.pkball.ui.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;

import com.tandong.sa.n.b.d_2;

/**
 * RecyclerView 的通用 ViewHolder：按 id 缓存子视图，并提供常用的设置方法
 */
public class SparseArrayViewHolder extends RecyclerView.ViewHolder {
    /**
     * Keyed by view id. An id the row lacks is stored as null, and since get then returns null,
     * findViewById is tried again on every later call for that id.
     */
    private final SparseArray<View> views = new SparseArray<View>();

    public SparseArrayViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * findViewById 只在第一次调用时执行，之后返回缓存的视图
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked because T is erased. A caller expecting the wrong type gets a
        // ClassCastException at its own assignment, not here.
        return (T) view;
    }

    public SparseArrayViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public SparseArrayViewHolder setTextColor(int viewId, int color) {
        ((TextView) getView(viewId)).setTextColor(color);
        return this;
    }

    public SparseArrayViewHolder setImageResource(int viewId, int resId) {
        ((ImageView) getView(viewId)).setImageResource(resId);
        return this;
    }

    public SparseArrayViewHolder setImageByUrl(int viewId, String url) {
        // Passes the url, the cached ImageView and the shared options from
        // ImageLoadOptions.getOptions() to d_2.a().a.
        d_2.a().a(url, (ImageView) getView(viewId), ImageLoadOptions.getOptions());
        return this;
    }

    /**
     * 头像：布局里是 CircleImageView 时显示为圆形，加载前先放默认头像
     */
    public SparseArrayViewHolder setCircleImgageByUrl(int viewId, String url) {
        ImageView view = getView(viewId);
        // The default avatar is set before the d_2 call, so a reused view drops its previous
        // picture at once.
        view.setImageResource(R.drawable.profile_headphoto);
        d_2.a().a(url, view, ImageLoadOptions.getOptions());
        return this;
    }

    public SparseArrayViewHolder setBackgroundResource(int viewId, int resId) {
        getView(viewId).setBackgroundResource(resId);
        return this;
    }

    public SparseArrayViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    /**
     * false 时视图为 GONE
     */
    public SparseArrayViewHolder setVisible(int viewId, boolean visible) {
        // Uses GONE rather than INVISIBLE, so a hidden view also gives up its space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public SparseArrayViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        // Replaces any listener set earlier on the same view; passing null removes it.
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
