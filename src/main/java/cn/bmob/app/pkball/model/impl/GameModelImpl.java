/*
 * Adapts the game queries of the BmobSupport singleton to the presenter layer. Each method hands
 * the inherited mContext and its own arguments to the matching BmobSupport call. It wraps the
 * caller's OnFindGameListener in a Bmob FindListener for that call. A found list goes on to
 * onSuccess unchanged. Any error becomes a bare onError with no details.
 */
package cn.bmob.app.pkball.model.impl;

import cn.bmob.app.pkball.model.GameModel;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.model.manager.ModelManager;
import cn.bmob.app.pkball.presenter.listener.OnFindGameListener;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * <p>
 * 描述 ：赛事数据实现层<br>
 * 功能 ：根据需求从网络或数据库中获取数据<br>
 * </p>
 */
public class GameModelImpl extends ModelManager implements GameModel {

    @Override
    public void findRegistrationInGame(boolean isCache, final OnFindGameListener listener) {
        // The four cached queries all pass a fixed 0 as the second argument and hand isCache on
        // untouched, so the same listener may be fed from cached or fresh data as BmobSupport
        // decides.
        BmobSupport.instance.findRegistrationInGame(mContext, 0, isCache, new FindListener<Game>() {
            @Override
            public void onSuccess(List<Game> object) {
                // The list is forwarded as received, so an empty result still counts as success
                // and reaches onSuccess, not onError.
                listener.onSuccess(object);
            }

            @Override
            public void onError(int code, String msg) {
                // The Bmob error code and message are dropped here, because
                // OnFindGameListener.onError takes no arguments, so a presenter cannot tell one
                // failure from another.
                listener.onError();
            }
        });
    }

    @Override
    public void findChallengeInGame(boolean isCache, final OnFindGameListener listener) {
        BmobSupport.instance.findChallengeInGame(mContext, 0, isCache, new FindListener<Game>() {
            @Override
            public void onSuccess(List<Game> object) {
                listener.onSuccess(object);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError();
            }
        });
    }

    @Override
    public void findUpcomingGame(boolean isCache, final OnFindGameListener listener) {
        BmobSupport.instance.findUpcomingGame(mContext, 0, isCache, new FindListener<Game>() {
            @Override
            public void onSuccess(List<Game> object) {
                listener.onSuccess(object);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError();
            }
        });
    }

    @Override
    public void findWaitScoreGame(boolean isCache, final OnFindGameListener listener) {
        BmobSupport.instance.findWaitScoreGame(mContext, 0, isCache, new FindListener<Game>() {
            @Override
            public void onSuccess(List<Game> object) {
                listener.onSuccess(object);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError();
            }
        });
    }

    @Override
    public void findMyRecordGame_Team(Integer winner, List<Team> teams, final OnFindGameListener listener) {
        // Unlike the queries above, this one takes no cache flag, and winner and teams are passed
        // straight through without checks.
        BmobSupport.instance.findMyRecordGame_Team(mContext, 0, winner, teams, new FindListener<Game>() {
            @Override
            public void onSuccess(List<Game> object) {
                listener.onSuccess(object);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError();
            }
        });
    }

    @Override
    public void findPlayerRecordGame(MyUser player, int page, final OnFindGameListener listener) {
        // The caller's page number is passed where the other queries use a fixed 0.
        BmobSupport.instance.findPlayerRecordGame(mContext, player, page, new FindListener<Game>() {
            @Override
            public void onSuccess(List<Game> object) {
                listener.onSuccess(object);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError();
            }
        });
    }
}
