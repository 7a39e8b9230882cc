/*
 * Merges one page of players into the fragment's players list, which the fragment's adapter draws.
 * fragment.page is set by the refresh listener before each load, and it decides whether the page
 * replaces the list or is appended. Success and error both end the refresh animation.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 球员列表的一页：第 0 页换掉原来的行，之后的页接在后面
 */
class PlayerQueryListener extends FindListener<MyUser> {
    final Fragment_discover_player fragment;

    PlayerQueryListener(Fragment_discover_player fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<MyUser> list) {
        if (fragment.page == 0) {
            fragment.players.clear();
        }
        fragment.players.addAll(list);
        show(fragment);
    }

    /**
     * The keyword search uses this too. Empty versus content is judged on the whole merged list,
     * so an empty page 3 after full pages 0 to 2 still shows content.
     */
    static void show(Fragment_discover_player fragment) {
        fragment.adapter.notifyDataSetChanged();
        fragment.multiStateView.setViewState(fragment.players.isEmpty() ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
        fragment.recyclerView.ptrFrame.refreshComplete();
    }

    @Override
    public void onError(int code, String msg) {
        fragment.multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        fragment.recyclerView.ptrFrame.refreshComplete();
    }
}
