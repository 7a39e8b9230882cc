/*
 * Turns each GamePresenter call into the matching GameModel query and hands the resulting game
 * list to a view from inside an anonymous OnFindGameListener. The four cache-flagged queries and
 * the two-argument record query write to the GameView given at construction. The team query and
 * the three-argument record query write to the GameRecordView passed with the call. Every onError
 * body is empty, so a failed query leaves the view as it was.
 */
package cn.bmob.app.pkball.presenter.impl;

import cn.bmob.app.pkball.model.GameModel;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.model.impl.GameModelImpl;
import cn.bmob.app.pkball.presenter.GamePresenter;
import cn.bmob.app.pkball.presenter.listener.OnFindGameListener;
import cn.bmob.app.pkball.ui.view.GameRecordView;
import cn.bmob.app.pkball.ui.view.GameView;

import java.util.List;

public class GamePresenterImpl implements GamePresenter {

    private GameModel mGameModel;
    /**
     * Only the one-argument constructor sets this field. After the no-argument constructor it
     * stays null, so that instance should be used only with the methods that take a
     * GameRecordView.
     */
    GameView mGameView;

    /**
     * Builds a presenter without a GameView; see the note on mGameView for which methods then
     * apply.
     */
    public GamePresenterImpl () {
        mGameModel = new GameModelImpl();
    }

    public GamePresenterImpl(GameView gameView) {
        mGameView = gameView;
        mGameModel = new GameModelImpl();
    }

    @Override
    public void findPKGames(boolean isCache) {
        // isCache goes to the model unchanged, and the model decides how it selects cached data.
        // The result shows up later in onSuccess, not as a return value.
        mGameModel.findRegistrationInGame(isCache, new OnFindGameListener() {
            @Override
            public void onSuccess(List<Game> mGameList) {
                mGameView.showPKGames(mGameList);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void findChallengeInGame(boolean isCache) {
        mGameModel.findChallengeInGame(isCache, new OnFindGameListener() {
            @Override
            public void onSuccess(List<Game> mChallengeInList) {
                mGameView.showChallengeIn(mChallengeInList);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void findUpcomingGame(boolean isCache) {
        mGameModel.findUpcomingGame(isCache, new OnFindGameListener() {
            @Override
            public void onSuccess(List<Game> mJiJiangJinXingList) {
                mGameView.showJiJiangJinXing(mJiJiangJinXingList);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void findWaitScoreGame(boolean isCache) {
        mGameModel.findWaitScoreGame(isCache, new OnFindGameListener() {
            @Override
            public void onSuccess(List<Game> mWaitScoreList) {
                mGameView.showWaitScore(mWaitScoreList);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void findPlayerRecordGame(MyUser player, int limit) {
        // This runs the same model query as the three-argument overload. Only the receiver
        // differs: here it is the constructor's GameView, which must be non-null when the list
        // arrives.
        mGameModel.findPlayerRecordGame(player, limit, new OnFindGameListener() {
            @Override
            public void onSuccess(List<Game> list) {
                mGameView.showZuiJingZhanji(list);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void findPlayerRecordGame(MyUser player, int limit, final GameRecordView gameRecordView) {
        mGameModel.findPlayerRecordGame(player, limit, new OnFindGameListener() {
            @Override
            public void onSuccess(List<Game> list) {
                gameRecordView.showPlayerStandings(list);
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void findMyRecordGame_Team(int number, List<Team> teamList, final GameRecordView gameRecordView) {
        // number fills the interface's limit slot. It goes to the model unchanged together with
        // teamList, and the model decides how the teams filter the games.
        mGameModel.findMyRecordGame_Team(number, teamList, new OnFindGameListener() {
            @Override
            public void onSuccess(List<Game> list) {
                gameRecordView.showMyStandings_Team(list);
            }

            @Override
            public void onError() {

            }
        });
    }
}
