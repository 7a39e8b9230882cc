/*
 * List adapter whose getView obtains a BaseViewHolder for the row, reusing one when convertView is
 * given. It then calls convert with the holder, the item, its position and the row view. convert
 * defaults to bindItem, so a subclass overrides whichever of the two it prefers.
 */
package cn.bmob.app.pkball.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;

import java.util.List;

/**
 * CommonAdapter 的另一种写法：子类覆盖 convert 或 bindItem 之一，拿到行位置和行视图
 */
public abstract class BaseListAdapter<T> extends CommonAdapter<T> {

    public BaseListAdapter(Context context, List<T> list, int layoutId) {
        super(context, list, layoutId);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BaseViewHolder holder = BaseViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
        // The row view passed in is the holder's own, the same one returned on the next line.
        convert(holder, getItem(position), position, holder.getConvertView());
        return holder.getConvertView();
    }

    /**
     * 绑定一行；默认交给 bindItem
     */
    public void convert(BaseViewHolder holder, T item, int position, View convertView) {
        bindItem(holder, item, position, convertView);
    }

    /**
     * Empty by default, so a subclass that overrides neither method shows the inflated row
     * unchanged.
     */
    public void bindItem(BaseViewHolder holder, T item, int position, View view) {
    }
}
