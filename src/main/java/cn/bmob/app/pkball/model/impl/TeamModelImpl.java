/*
 * Serves team lookups and writes through two helper singletons. Most methods call the imported
 * BmobSupport and relay the SDK's list, or its error code and message, to OnFindResultListener or
 * OnResultListener. The last four queries call the BmobSupport in the support.common package
 * instead and report through OnTeamListener via the shared teams adapter. The only state used is
 * the application Context inherited from ModelManager.
 */
package cn.bmob.app.pkball.model.impl;

import cn.bmob.app.pkball.model.TeamModel;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.listener.OnFindResultListener;
import cn.bmob.app.pkball.presenter.listener.OnResultListener;
import cn.bmob.app.pkball.presenter.listener.OnTeamListener;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

public class TeamModelImpl extends ModelManager implements TeamModel {

    @Override
    public void findTeamByObjectIds(List<String> idList, final OnFindResultListener<Team> listener) {
        // idList is forwarded as given, and this method does not filter an empty list or duplicate
        // ids.
        BmobSupport.instance.findTeamByObjectIds(mContext, idList, new FindListener<Team>() {
            @Override
            public void onSuccess(List<Team> teams) {
                listener.onFindSuccess(teams);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void findMyTeams(final OnFindResultListener<Team> listener) {
        // The current user is read from BmobSupport at call time, so the query reflects whoever is
        // logged in when findMyTeams runs, not when the model was built.
        BmobSupport.instance.findTeamsByUser(mContext, BmobSupport.instance.getCurrentUser(mContext), new FindListener<Team>() {
            @Override
            public void onSuccess(List<Team> teams) {
                listener.onFindSuccess(teams);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void findMyTeams(Ball ball, final OnFindResultListener<Team> listener) {
        // Works like the overload above but narrows the query by ball. It also reads the current
        // user afresh on each call.
        BmobSupport.instance.findTeamsByUser(mContext, BmobSupport.instance.getCurrentUser(mContext), ball, new FindListener<Team>() {
            @Override
            public void onSuccess(List<Team> teams) {
                listener.onFindSuccess(teams);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void findTeamsByCaptain(MyUser user, Ball ball, final OnFindResultListener<Team> listener) {
        // Unlike findMyTeams, the caller supplies the user rather than it being read from the
        // session.
        BmobSupport.instance.findTeamsByCaptain(mContext, user, ball, new FindListener<Team>() {
            @Override
            public void onSuccess(List<Team> teams) {
                listener.onFindSuccess(teams);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void findOtherTeamsByType(Ball ball, final OnFindResultListener<Team> listener) {
        BmobSupport.instance.findOtherTeamsByType(mContext, ball, new FindListener<Team>() {
            @Override
            public void onSuccess(List<Team> teams) {
                listener.onFindSuccess(teams);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void createTeam(Team team, final OnResultListener listener) {
        // createTeam uses the SDK's SaveListener and updateTeam an UpdateListener, yet both end in
        // the same OnResultListener calls.
        BmobSupport.instance.createTeam(mContext, team, new SaveListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                listener.onFailure(i, s);
            }
        });
    }

    @Override
    public void updateTeam(Team team, final OnResultListener listener) {
        BmobSupport.instance.updateTeam(mContext, team, new UpdateListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                listener.onFailure(i, s);
            }
        });
    }

    @Override
    public void findActiveTeams(final OnFindResultListener<Team> listener) {
        BmobSupport.instance.findActiveTeams(mContext, new FindListener<Team>() {
            @Override
            public void onSuccess(List<Team> teams) {
                listener.onFindSuccess(teams);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void filterTeam(Ball ball, int sex, final OnFindResultListener<Team> listener) {
        // sex is an int code passed through with no check on its range.
        BmobSupport.instance.filterTeam(mContext, ball, sex, new FindListener<Team>() {
            @Override
            public void onSuccess(List<Team> teams) {
                listener.onFindSuccess(teams);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void searchTeam(String keyword, final OnFindResultListener<Team> listener) {
        // keyword goes to the query as given, without trimming.
        BmobSupport.instance.searchTeam(mContext, keyword, new FindListener<Team>() {
            @Override
            public void onSuccess(List<Team> teams) {
                listener.onFindSuccess(teams);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    /**
     * The queries below go through the common BmobSupport, 50 teams to a page (page 0), and report
     * through OnTeamListener, which carries no error detail.
     */
    @Override
    public void findMyTeams(boolean isCache, OnTeamListener listener) {
        // The fully qualified name is needed because the simple name BmobSupport already refers to
        // the imported class in cn.bmob.app.pkball.support.
        cn.bmob.app.pkball.support.common.BmobSupport.instance.findMyTeams(mContext, 0, isCache, teams(listener));
    }

    @Override
    public void findNearTeams(boolean isCache, OnTeamListener listener) {
        cn.bmob.app.pkball.support.common.BmobSupport.instance.findNearTeams(mContext, 0, isCache, teams(listener));
    }

    @Override
    public void searchOtherTeams(int ballType, String name, OnTeamListener listener) {
        // This search takes no isCache flag, unlike the three queries around it.
        cn.bmob.app.pkball.support.common.BmobSupport.instance.searchOtherTeams(mContext, 0, ballType, name, teams(listener));
    }

    @Override
    public void findTeamsByPlayerId(String playerId, boolean isCache, OnTeamListener listener) {
        cn.bmob.app.pkball.support.common.BmobSupport.instance.findTeamsByPlayerId(mContext, 0, playerId, isCache, teams(listener));
    }

    /**
     * Because this method is static, the adapter built here keeps no reference to this model, only
     * to the listener it wraps. Each call builds a new adapter.
     */
    private static FindListener<Team> teams(final OnTeamListener listener) {
        return new FindListener<Team>() {
            @Override
            public void onSuccess(List<Team> teams) {
                // The list is passed on as received.
                listener.onSuccess(teams);
            }

            @Override
            public void onError(int i, String s) {
                // The error code i and message s are discarded at this point.
                listener.onFailure();
            }
        };
    }
}
