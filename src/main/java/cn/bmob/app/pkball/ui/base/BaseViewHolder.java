package cn.bmob.app.pkball.ui.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

/**
 * BaseListAdapter 的行视图缓存，保存在行视图的 tag 里
 */
public class BaseViewHolder {
    private final SparseArray<View> views = new SparseArray<View>();
    private final View convertView;

    public BaseViewHolder(View convertView) {
        this.convertView = convertView;
        convertView.setTag(this);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }
}
