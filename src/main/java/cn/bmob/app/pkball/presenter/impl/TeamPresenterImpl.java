/*
 * Presenter that passes team queries and writes to a TeamModel and returns each outcome either to
 * a caller's listener or to a view. Listener-style methods call onStart before delegating. When
 * the model reports back, they call onSuccess or onFailure and then onEnd. View-style methods give
 * the model an OnTeamListener that shows the teams on a view and ignores failure. Each constructor
 * stores at most one view, so a view-style method needs an instance built with that view. Some
 * overloads pass the caller's OnTeamListener to the model unchanged.
 */
package cn.bmob.app.pkball.presenter.impl;

import cn.bmob.app.pkball.model.TeamModel;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.model.impl.TeamModelImpl;
import cn.bmob.app.pkball.presenter.TeamPresenter;
import cn.bmob.app.pkball.presenter.listener.OnFindResultListener;
import cn.bmob.app.pkball.presenter.listener.OnResultListener;
import cn.bmob.app.pkball.presenter.listener.OnTeamListener;
import cn.bmob.app.pkball.ui.listener.OnActionListener;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;
import cn.bmob.app.pkball.ui.view.DiscoveryView;
import cn.bmob.app.pkball.ui.view.GameRecordView;
import cn.bmob.app.pkball.ui.view.MeView;
import cn.bmob.app.pkball.ui.view.PlayerDetailsView;

import java.util.List;

public class TeamPresenterImpl implements TeamPresenter {

    /**
     * Each presenter gets its own TeamModelImpl, and every method in this class delegates through
     * it.
     */
    protected TeamModel mTeamModel = new TeamModelImpl();
    /**
     * Each single-argument constructor sets exactly one of these three view fields, and the
     * no-argument constructor sets none. The others stay null, and only the callbacks that use a
     * given field read it.
     */
    private MeView mMeView;
    private DiscoveryView mDiscoveryView;
    private PlayerDetailsView mPlayerDetailsView;

    /**
     * With no view set, only the methods that take a listener, or the GameRecordView overload, can
     * be used without reaching a null view field.
     */
    public TeamPresenterImpl() {
    }

    public TeamPresenterImpl(MeView meView) {
        mMeView = meView;
    }

    public TeamPresenterImpl(DiscoveryView discoveryView) {
        mDiscoveryView = discoveryView;
    }

    public TeamPresenterImpl(PlayerDetailsView playerDetailsView) {
        mPlayerDetailsView = playerDetailsView;
    }

    @Override
    public void findTeamByObjectIds(List<String> objectIds, final OnObjectsResultListener<Team> listener) {
        // onStart fires before the model call is made, so the caller sees the start notice before
        // any result.
        listener.onStart();
        mTeamModel.findTeamByObjectIds(objectIds, new OnFindResultListener<Team>() {
            @Override
            public void onFindSuccess(List<Team> list) {
                // On success, the caller gets onSuccess and then onEnd, so onEnd arrives last on
                // both paths.
                listener.onSuccess(list);
                listener.onEnd();
            }

            @Override
            public void onFindFailure(int code, String msg) {
                // On failure, the model's code and message are passed through unchanged, and onEnd
                // still follows.
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void findMyTeams(final OnObjectsResultListener<Team> listener) {
        listener.onStart();
        mTeamModel.findMyTeams(new OnFindResultListener<Team>() {
            @Override
            public void onFindSuccess(List<Team> list) {
                listener.onSuccess(list);
                listener.onEnd();
            }

            @Override
            public void onFindFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void findTeamsByCaptain(MyUser captain, Ball ball, final OnObjectsResultListener<Team> listener) {
        listener.onStart();
        mTeamModel.findTeamsByCaptain(captain, ball, new OnFindResultListener<Team>() {
            @Override
            public void onFindSuccess(List<Team> list) {
                listener.onSuccess(list);
                listener.onEnd();
            }

            @Override
            public void onFindFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void findMyTeams(Ball ball, final OnObjectsResultListener<Team> listener) {
        listener.onStart();
        mTeamModel.findMyTeams(ball, new OnFindResultListener<Team>() {
            @Override
            public void onFindSuccess(List<Team> list) {
                listener.onSuccess(list);
                listener.onEnd();
            }

            @Override
            public void onFindFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void findOtherTeamsByType(Ball ball, final OnObjectsResultListener<Team> listener) {
        listener.onStart();
        mTeamModel.findOtherTeamsByType(ball, new OnFindResultListener<Team>() {
            @Override
            public void onFindSuccess(List<Team> list) {
                listener.onSuccess(list);
                listener.onEnd();
            }

            @Override
            public void onFindFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void createTeam(Team team, final OnActionListener listener) {
        listener.onStart();
        mTeamModel.createTeam(team, new OnResultListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
                listener.onEnd();
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void updateTeam(Team team, final OnActionListener listener) {
        listener.onStart();
        mTeamModel.updateTeam(team, new OnResultListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
                listener.onEnd();
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void findActiveTeams(final OnObjectsResultListener<Team> listener) {
        listener.onStart();
        mTeamModel.findActiveTeams(new OnFindResultListener<Team>() {
            @Override
            public void onFindSuccess(List<Team> list) {
                listener.onSuccess(list);
                listener.onEnd();
            }

            @Override
            public void onFindFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void filterTeam(Ball ball, int province, final OnObjectsResultListener<Team> listener) {
        listener.onStart();

        mTeamModel.filterTeam(ball, province, new OnFindResultListener<Team>() {
            @Override
            public void onFindSuccess(List<Team> list) {
                listener.onSuccess(list);
                listener.onEnd();
            }

            @Override
            public void onFindFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void searchTeam(String name, final OnObjectsResultListener<Team> listener) {
        listener.onStart();

        mTeamModel.searchTeam(name, new OnFindResultListener<Team>() {
            @Override
            public void onFindSuccess(List<Team> list) {
                listener.onSuccess(list);
                listener.onEnd();
            }

            @Override
            public void onFindFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void findMyTeam(boolean isCache) {
        mTeamModel.findMyTeams(isCache, new OnTeamListener() {
            @Override
            public void onSuccess(List<Team> teams) {
                mMeView.showMyTeam(teams);
            }

            // The failure is ignored: the view gets no call and nothing is logged.
            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void findMyTeam(boolean isCache, OnTeamListener listener) {
        mTeamModel.findMyTeams(isCache, listener);
    }

    @Override
    public void findMyTeam(boolean isCache, final GameRecordView gameRecordView) {
        mTeamModel.findMyTeams(isCache, new OnTeamListener() {
            @Override
            public void onSuccess(List<Team> teams) {
                gameRecordView.showMyTeams(teams);
            }

            // As with the MeView overload, a failure leaves the GameRecordView untouched.
            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void findNearTeams() {
        mTeamModel.findNearTeams(false, new OnTeamListener() {
            @Override
            public void onSuccess(List<Team> teams) {
                mDiscoveryView.showTeams(teams);
            }

            @Override
            public void onFailure() {
            }
        });
    }

    @Override
    public void findNearTeams(boolean isCache, OnTeamListener listener) {
        mTeamModel.findNearTeams(isCache, listener);
    }

    @Override
    public void findNearTeams(int ballType, String name, OnTeamListener listener) {
        mTeamModel.searchOtherTeams(ballType, name, listener);
    }

    @Override
    public void findTeamByUserId(String userId, boolean isCache) {
        mTeamModel.findTeamsByPlayerId(userId, isCache, new OnTeamListener() {
            @Override
            public void onSuccess(List<Team> teams) {
                mPlayerDetailsView.showPlayerTeams(teams);
            }

            // A failed lookup is dropped without telling the player details view.
            @Override
            public void onFailure() {
            }
        });
    }
}
