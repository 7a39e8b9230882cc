/*
 * Callback through which adapters report a tapped row along with the item bound to it.
 */
package cn.bmob.app.pkball.ui.adapter.listener;

import android.view.View;

/**
 * 列表项点击：回调被点击的视图和它绑定的数据
 */
public interface OnItemClickListener<T> {
    void onClick(View view, T data);
}
