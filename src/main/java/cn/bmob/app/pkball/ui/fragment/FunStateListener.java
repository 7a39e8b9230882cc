/*
 * Lets a tap on the error or empty view reload the fun list from the first page.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.view.View;

import cn.bmob.app.pkball.support.view.MultiStateView;

/**
 * 出错或空列表时点击重新加载
 */
class FunStateListener implements MultiStateView.OnMultiStateViewClickListener {
    final Fragment_pk_funpage fragment;

    FunStateListener(Fragment_pk_funpage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, int state) {
        // The view switches to loading before the request, so the tapped error view disappears at
        // once.
        fragment.multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        fragment.reload();
    }
}
