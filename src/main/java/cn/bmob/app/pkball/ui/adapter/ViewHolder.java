/*
 * Caches an inflated list row and its child views for getView-style recycling. get either inflates
 * a new row, which tags itself with its holder, or reads the holder back from a recycled row's tag
 * and updates its position. getView then looks each child up by id once and stores it in a
 * SparseArray, so later calls for that id skip findViewById.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ViewHolder {
    /**
     * Maps each child view id to the view found for it inside mConvertView.
     */
    private SparseArray<View> mViews;
    private int mPosition;
    private View mConvertView;

    public ViewHolder(Context context, ViewGroup parent, int layoutId,
                      int position) {
        this.mPosition = position;
        this.mViews = new SparseArray<View>();
        // Inflated with attachToRoot false, so the row takes the parent's layout params and the
        // list can attach it later.
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // 设置tag,该view会被缓存下来
        mConvertView.setTag(this);
    }

    /**
     * 拿到一个ViewHolder，没有时新建，否则复用
     *
     * @param context
     * @param convertView
     * @param parent
     * @param layoutId
     * @param position
     * @return
     */
    public static ViewHolder get(Context context, View convertView,
                                 ViewGroup parent, int layoutId, int position) {
        ViewHolder holder = null;
        if (convertView == null) {// 第一次还没有,需要新建
            holder = new ViewHolder(context, parent, layoutId, position);
        } else {// 复用,取出tag
            holder = (ViewHolder) convertView.getTag();
            // A recycled row now shows a different item, so the stored position has to be replaced
            // with the new one.
            holder.mPosition = position;
        }
        return holder;
    }

    /**
     * 通过控件的Id获取对于的控件，如果没有则加入views
     *
     * @param viewId
     * @return
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // A null lookup result is cached as well, which makes every call for a missing id search
        // again. The cast below is unchecked, so asking for the wrong view type fails at the
        // caller's assignment.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public View getConvertView() {
        return mConvertView;
    }

    public int getPosition() {
        return mPosition;
    }

}
