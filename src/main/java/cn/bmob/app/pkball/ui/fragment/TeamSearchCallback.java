/*
 * Merges a page of teams, or search results, into the fragment's teams list. It ends the list
 * view's loading indicator on both success and error.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.callback.TeamLoadCallback;

import java.util.List;

/**
 * 球队列表的一页或搜索结果：第 0 页换掉原来的行，之后的页接在后面
 */
class TeamSearchCallback extends TeamLoadCallback<Team> {
    final Fragment_discover_team fragment;

    TeamSearchCallback(Fragment_discover_team fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Team> list) {
        // On success the state is set to content unconditionally, even when page 0 returns no
        // teams, so this list never shows the empty screen.
        if (fragment.page == 0) {
            fragment.teams.clear();
        }
        fragment.teams.addAll(list);
        fragment.adapter.notifyDataSetChanged();
        fragment.multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        fragment.listView.finishLoading();
    }

    @Override
    public void onError(int code, String msg) {
        fragment.multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        fragment.listView.finishLoading();
    }
}
