/*
 * Stores the current user's teams for the team card. markRanking is shared with
 * PkListTeamsCallback so the ranks are filled in whichever of the two queries returns second.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 当前用户的球队放进球队卡片；在排行榜里的球队带上名次。没有球队时显示创建球队的提示
 */
class PkListTeamRankCallback extends FindListener<Team> {
    final Fragment_pk_listpage fragment;

    PkListTeamRankCallback(Fragment_pk_listpage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Team> list) {
        // The old teams are replaced, so a refresh does not repeat the cards.
        fragment.topTeams.clear();
        fragment.topTeams.addAll(list);
        if (list.isEmpty()) {
            fragment.showNoTeam();
        } else {
            markRanking(fragment);
        }
        // Both branches send MSG_LOADED, so this part always counts as finished.
        fragment.handler.sendEmptyMessage(PkListHandler.MSG_LOADED);
    }

    @Override
    public void onError(int code, String msg) {
        // A failed query is shown the same way as having no team.
        fragment.showNoTeam();
        fragment.handler.sendEmptyMessage(PkListHandler.MSG_LOADED);
    }

    /**
     * 卡片上的球队在排行榜中的位置（从 1 起）就是名次，然后重画卡片
     */
    static void markRanking(Fragment_pk_listpage fragment) {
        // Each card team is compared by objectId with every ranked team. With ranking list [A, B,
        // C] and card team C, the ranking becomes 3. A team not in the list keeps its previous
        // ranking value.
        for (Team team : fragment.topTeams) {
            for (int i = 0; i < fragment.teamRankList.size(); i++) {
                if (fragment.teamRankList.get(i).getObjectId().equals(team.getObjectId())) {
                    team.ranking = i + 1;
                }
            }
        }
        fragment.showTeam();
    }
}
