package cn.bmob.app.pkball.model;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.listener.OnFindGameListener;

import java.util.List;

/**
 * 描述：比赛相关
 */
public interface GameModel {

    /**
     * 获取即将开始的比赛
     *
     * @param isA
     * @param listener
     */
    void findUpcomingGame(boolean isA, OnFindGameListener listener);


    /**
     * 获取正在报名的比赛
     *
     * @param isA
     * @param listener
     */
    void findRegistrationInGame(boolean isA, OnFindGameListener listener);


    /**
     * 获取等待比分确认的比赛
     *
     * @param isA
     * @param listener
     */
    void findWaitScoreGame(boolean isA, OnFindGameListener listener);


    /**
     * 查询队长的挑战中的比赛
     * （队长之间的等待比赛）
     *
     * @param isA
     * @param listener
     */
    void findChallengeInGame(boolean isA, OnFindGameListener listener);

    /**
     * 我的队伍参与的战绩比赛
     *
     * @param state
     * @param teams
     * @param listener
     */
    void findMyRecordGame_Team(Integer state, List<Team> teams, OnFindGameListener listener);

    /**
     * 我的个人战绩
     *
     * @param player
     * @param page
     * @param listener
     */
    void findPlayerRecordGame(MyUser player, int page, OnFindGameListener listener);

}
