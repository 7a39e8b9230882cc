/*
 * The long-press counterpart of OnItemClickListener, reporting the pressed view and its item.
 */
package cn.bmob.app.pkball.ui.adapter.listener;

import android.view.View;

/**
 * 列表项长按：回调被长按的视图和它绑定的数据
 */
public interface OnItemLongClickListener<T> {
    void onLongClick(View view, T data);
}
