/*
 * Declares team queries and a mapping from record value to star level; every query delivers its
 * results to a FindListener rather than returning them.
 */
package cn.bmob.app.pkball.data;

import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.v3.listener.FindListener;

/**
 * 球队的查询和星级。
 */
public interface TeamModel {

    /**
     * 战绩值对应的星级，1 到 5
     */
    int getLevel(int record);

    /**
     * 当前用户加入的球队
     */
    void queryMyTeams(FindListener<Team> listener);

    /**
     * 战绩值最高的 limit 支球队
     */
    void queryTopTeams(int limit, FindListener<Team> listener);

    /**
     * Team search by name; like the other queries here, it delivers results to the listener
     * instead of returning them.
     */
    void searchByName(String keyword, FindListener<Team> listener);

    /**
     * 某球类（ball 为 null 时不限）的球队，每页 15 支
     */
    void queryTeams(Ball ball, int page, FindListener<Team> listener);
}
