package cn.bmob.app.pkball.data;

import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.Fun;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.v3.listener.FindListener;

/**
 * 活动、比赛和趣味赛的查询，每页 15 条。
 */
public interface EventRepository {

    /**
     * 标题含 keyword（空时不限）的比赛
     */
    void queryEvents(int page, String keyword, FindListener<Event> listener);

    /**
     * 球队作为主队或客队的活动和比赛
     */
    void queryTeamEvents(Team team, FindListener<Event> listener);

    /**
     * 标题含 keyword（空时不限）的趣味赛
     */
    void queryFuns(int page, String keyword, FindListener<Fun> listener);
}
