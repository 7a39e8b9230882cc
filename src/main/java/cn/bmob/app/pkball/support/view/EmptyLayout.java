/*
 * Builds an error page next to a ListView at construction time and toggles its visibility. The
 * page is hidden on retry, before the caller's handler runs.
 */
package cn.bmob.app.pkball.support.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import cn.bmob.app.pkball.R;

/**
 * 列表加载出错时在列表的位置显示出错页（带重试按钮），showError() 之前不显示。
 * 出错页是一个停在出错状态、没有内容视图的 MultiStateView，加在列表的父布局里；列表自己的 emptyView 不受影响。
 */
public class EmptyLayout {
    private final MultiStateView mStateView;

    public EmptyLayout(Context context, ListView listView) {
        mStateView = new MultiStateView(context);
        // A view built in code gets no onFinishInflate, so its state is set here explicitly.
        mStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        mStateView.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) listView.getParent();
        // A list without a parent gets no error page, and showError then shows nothing.
        if (parent != null) {
            parent.addView(mStateView, listView.getLayoutParams());
        }
    }

    public void showError() {
        mStateView.setVisibility(View.VISIBLE);
    }

    /**
     * 点重试时先收起出错页，再交给 listener
     */
    public void setErrorButtonClickListener(final View.OnClickListener listener) {
        // This replaces the retry click listener that MultiStateView set, so its
        // OnMultiStateViewClickListener no longer sees retry clicks.
        mStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mStateView.setVisibility(View.GONE);
                listener.onClick(v);
            }
        });
    }
}
