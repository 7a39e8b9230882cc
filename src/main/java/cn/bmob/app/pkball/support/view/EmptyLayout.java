package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bmob.app.pkball.R;

/**
 * 列表为空时在列表的位置显示加载中、空或出错（带重试按钮）三种提示之一。
 * 提示是一个没有内容视图的 MultiStateView，加在列表的父布局里并设为列表的 emptyView。
 */
public class EmptyLayout {
    private final MultiStateView mStateView;

    public EmptyLayout(Context context, ListView listView) {
        mStateView = new MultiStateView(context);
        ViewGroup parent = (ViewGroup) listView.getParent();
        if (parent != null) {
            parent.addView(mStateView, listView.getLayoutParams());
        }
        listView.setEmptyView(mStateView);
        showLoading();
    }

    public void showLoading() {
        mStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    }

    public void showEmpty() {
        mStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
    }

    public void showError() {
        mStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    public void setErrorButtonClickListener(View.OnClickListener listener) {
        mStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(listener);
    }
}
