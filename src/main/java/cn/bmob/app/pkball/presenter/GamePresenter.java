/*
 * Declares the game queries a presenter serves. There are four list queries that take a cache
 * flag, plus record queries for one player or a team list, and the queries that accept a
 * GameRecordView report to it.
 */
package cn.bmob.app.pkball.presenter;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.ui.view.GameRecordView;

import java.util.List;

public interface GamePresenter {

    void findPKGames(boolean isCache);
    void findChallengeInGame(boolean isCache);
    void findUpcomingGame(boolean isCache);
    void findWaitScoreGame(boolean isCache);
    void findPlayerRecordGame(MyUser player, int limit, GameRecordView gameRecordView);
    void findPlayerRecordGame(MyUser player, int limit);
    void findMyRecordGame_Team(int limit, List<Team> myTeam, GameRecordView gameRecordView);
}
