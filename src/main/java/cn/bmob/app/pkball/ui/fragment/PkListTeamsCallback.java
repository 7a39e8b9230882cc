/*
 * Fills the team ranking, switches its state view and reports one finished part to PkListHandler.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 战绩最高的球队排行榜
 */
class PkListTeamsCallback extends FindListener<Team> {
    final Fragment_pk_listpage fragment;

    PkListTeamsCallback(Fragment_pk_listpage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Team> list) {
        // The list is cleared before adding, so a refresh replaces the old entries.
        fragment.teamRankList.clear();
        fragment.teamRankList.addAll(list);
        fragment.teamAdapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            fragment.teamEmptyText.setText("还没有球队上榜");
            fragment.teamState.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            fragment.teamState.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            // If the user's teams arrived first, their ranks are filled in here; if not,
            // PkListTeamRankCallback does it when they arrive.
            if (!fragment.topTeams.isEmpty()) {
                PkListTeamRankCallback.markRanking(fragment);
            }
        }
        // MSG_LOADED is sent on every reply, so the finished count still completes after an error.
        fragment.handler.sendEmptyMessage(PkListHandler.MSG_LOADED);
    }

    @Override
    public void onError(int code, String msg) {
        fragment.teamState.setViewState(MultiStateView.VIEW_STATE_ERROR);
        fragment.handler.sendEmptyMessage(PkListHandler.MSG_LOADED);
    }
}
