/*
 * Row holder for list adapters that adds chained setters for text, image resources and image urls
 * on top of the package's basic ViewHolder. The static get builds a fresh holder when there is no
 * row to reuse. Otherwise it returns the holder that the parent class's get supplies for the
 * reused row view.
 */
package cn.bmob.app.pkball.ui.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.support.utils.ImageLoadOptions;

import com.tandong.sa.n.b.d_2;

/**
 * CommonAdapter 的行视图缓存：在 ui.adapter.ViewHolder 之上加了常用的设置方法
 */
public class ViewHolder extends cn.bmob.app.pkball.ui.adapter.ViewHolder {

    public ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
    }

    /**
     * 拿到一个ViewHolder，没有时新建，否则复用行视图 tag 里的那个
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A null convertView means there is no row to reuse, so a new holder is built. Otherwise
        // the parent's static get is asked and its result is cast to this class.
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        }
        return (ViewHolder) cn.bmob.app.pkball.ui.adapter.ViewHolder.get(context, convertView, parent, layoutId, position);
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        // The assignment fixes the expected type, so the view with this id must be a TextView.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolder setImageByUrl(int viewId, String url) {
        // Passes the url, the ImageView and ImageLoadOptions.getOptions() to d_2.a().a, as
        // SparseArrayViewHolder does.
        d_2.a().a(url, (ImageView) getView(viewId), ImageLoadOptions.getOptions());
        return this;
    }
}
