/*
 * Answers team queries for the team model: the current user's teams, a ranking, a name search and
 * paged filtering by ball. Each method passes the given FindListener on, using the context
 * inherited as mContext.
 */
package cn.bmob.app.pkball.data.impl;

import cn.bmob.app.pkball.data.TeamModel;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.model.impl.ModelManager;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

/**
 * 球队经 BmobSupport 查询。
 */
public class TeamRepository extends ModelManager implements TeamModel {

    /**
     * Uses integer division, then clamps to 1..5. A record of 250 gives 250/100+1 = 3 stars and
     * 450 gives 5. A record of 900 gives 10, clamped to 5, and -250 gives -1, raised to 1.
     */
    @Override
    public int getLevel(int record) {
        // 每 100 战绩值一颗星
        return Math.max(1, Math.min(5, record / 100 + 1));
    }

    @Override
    public void queryMyTeams(FindListener<Team> listener) {
        BmobSupport.instance.findTeamsByUser(mContext, BmobSupport.instance.getCurrentUser(mContext), listener);
    }

    @Override
    public void queryTopTeams(int limit, FindListener<Team> listener) {
        BmobQuery<Team> query = new BmobQuery<>();
        // The leading minus sorts by record in descending order, so the limit keeps the
        // highest-ranked teams.
        query.order("-record");
        // The pointer columns ball, city and captain come back as full objects instead of bare
        // objectIds.
        query.include("ball,city,captain");
        query.setLimit(limit);
        query.findObjects(mContext, listener);
    }

    @Override
    public void searchByName(String keyword, FindListener<Team> listener) {
        BmobSupport.instance.searchTeam(mContext, keyword, listener);
    }

    @Override
    public void queryTeams(Ball ball, int page, FindListener<Team> listener) {
        BmobSupport.instance.filterTeam(mContext, ball, page, listener);
    }
}
