/*
 * Contract for team lookups and edits, with two callback styles side by side. Most calls use
 * OnFindResultListener<Team> or OnResultListener. The four methods that take an isCache flag or an
 * int ball type use OnTeamListener instead. findMyTeams is overloaded three times, so the argument
 * types pick the variant.
 */
package cn.bmob.app.pkball.model;

import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.listener.OnFindResultListener;
import cn.bmob.app.pkball.presenter.listener.OnResultListener;
import cn.bmob.app.pkball.presenter.listener.OnTeamListener;

import java.util.List;

/**
 * 描述：球队相关
 */
public interface TeamModel {

    /**
     * Takes objectIds, the form that Event.player and MyUser.customTeam store.
     */
    void findTeamByObjectIds(List<String> idList, OnFindResultListener<Team> listener);

    void findMyTeams(OnFindResultListener<Team> listener);

    void findMyTeams(Ball ball, OnFindResultListener<Team> listener);

    void findTeamsByCaptain(MyUser user, Ball ball, OnFindResultListener<Team> listener);

    void findOtherTeamsByType(Ball ball, OnFindResultListener<Team> listener);

    void createTeam(Team team, OnResultListener listener);

    void updateTeam(Team team, OnResultListener listener);

    void findActiveTeams(OnFindResultListener<Team> listener);

    void filterTeam(Ball ball, int sex, OnFindResultListener<Team> listener);

    void searchTeam(String keyword, OnFindResultListener<Team> listener);

    void findMyTeams(boolean isCache, OnTeamListener listener);

    void findNearTeams(boolean isCache, OnTeamListener listener);

    void searchOtherTeams(int ballType, String name, OnTeamListener listener);

    void findTeamsByPlayerId(String playerId, boolean isCache, OnTeamListener listener);
}
