/*
 * Replaces the fragment's member list with the query result, reordered by the fragment's
 * sortCaptainFirst. It then redraws and switches the state view to empty, content or error.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 球队成员查到后队长排第一个显示
 */
class TeamPlayerQueryListener extends FindListener<MyUser> {
    final Fragment_TeamPlayer fragment;

    TeamPlayerQueryListener(Fragment_TeamPlayer fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<MyUser> list) {
        fragment.players.clear();
        fragment.players.addAll(fragment.sortCaptainFirst(list));
        fragment.adapter.notifyDataSetChanged();
        // The empty check reads the raw result rather than the list returned by sortCaptainFirst,
        // so zero members from the server shows the empty screen.
        fragment.multiStateView.setViewState(list.isEmpty() ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void onError(int code, String msg) {
        fragment.multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }
}
