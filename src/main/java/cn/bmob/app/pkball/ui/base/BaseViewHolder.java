/*
 * Holder type for BaseListAdapter. get builds a new one for a null convertView. Otherwise it
 * returns the holder that the root ViewHolder.get supplies for the reused row, cast to this class.
 */
package cn.bmob.app.pkball.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

/**
 * BaseListAdapter 的行视图缓存（与 CommonAdapter 的 ViewHolder 相同），保存在行视图的 tag 里
 */
public class BaseViewHolder extends ViewHolder {

    public BaseViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
    }

    public static BaseViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new BaseViewHolder(context, parent, layoutId, position);
        }
        // Calls the root class's get directly, skipping the get of the class in between.
        return (BaseViewHolder) cn.bmob.app.pkball.ui.adapter.ViewHolder.get(context, convertView, parent, layoutId, position);
    }
}
