/*
 * Declares team queries and edits for the UI layer. Most methods take a listener on each call.
 * findMyTeam(boolean), findNearTeams() and findTeamByUserId instead deliver their results to the
 * view supplied when the implementation was constructed, so that view must exist before they are
 * called.
 */
package cn.bmob.app.pkball.presenter;

import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.listener.OnTeamListener;
import cn.bmob.app.pkball.ui.listener.OnActionListener;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;
import cn.bmob.app.pkball.ui.view.GameRecordView;

import java.util.List;

public interface TeamPresenter {

    void findTeamByObjectIds(List<String> teamIds, OnObjectsResultListener<Team> listener);

    void findTeamsByCaptain(MyUser captain, Ball ball, OnObjectsResultListener<Team> listener);

    void searchTeam(String name, OnObjectsResultListener<Team> listener);

    void filterTeam(Ball ball, int id, OnObjectsResultListener<Team> listener);

    void findActiveTeams(OnObjectsResultListener<Team> listener);

    void findMyTeams(Ball ball, OnObjectsResultListener<Team> listener);

    void findMyTeams(OnObjectsResultListener<Team> listener);

    void findOtherTeamsByType(Ball ball, OnObjectsResultListener<Team> listener);

    void createTeam(Team team, OnActionListener listener);

    void updateTeam(Team team, OnActionListener listener);

    /**
     * 我加入的球队，交给构造时的 MeView
     */
    void findMyTeam(boolean isCache);

    /**
     * Overloads of findMyTeam differ only in where the result goes: the construction-time view,
     * this OnTeamListener, or the GameRecordView below.
     */
    void findMyTeam(boolean isCache, OnTeamListener listener);

    void findMyTeam(boolean isCache, GameRecordView gameRecordView);

    /**
     * 附近的球队，交给构造时的 DiscoveryView
     */
    void findNearTeams();

    /**
     * Same proximity query as findNearTeams(), but the result goes to the given listener instead
     * of the construction-time view.
     */
    void findNearTeams(boolean isCache, OnTeamListener listener);

    /**
     * 名称含 name 的其他球队；ballType 为 0 时不限球类
     */
    void findNearTeams(int ballType, String name, OnTeamListener listener);

    /**
     * 球员加入的球队，交给构造时的 PlayerDetailsView
     */
    void findTeamByUserId(String userId, boolean isCache);
}
