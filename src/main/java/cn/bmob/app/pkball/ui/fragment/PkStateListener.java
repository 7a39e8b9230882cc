/*
 * Lets a tap on the error or empty view reload the match list.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.view.View;

import cn.bmob.app.pkball.support.view.MultiStateView;

/**
 * 出错或空列表时点击重新加载
 */
class PkStateListener implements MultiStateView.OnMultiStateViewClickListener {
    final Fragment_pk_pkpage fragment;

    PkStateListener(Fragment_pk_pkpage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, int state) {
        // The loading state is shown before the request, so the tapped view disappears at once.
        fragment.multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        fragment.reload();
    }
}
