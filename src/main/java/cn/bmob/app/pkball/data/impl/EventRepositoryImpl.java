/*
 * Builds Bmob queries for events and fun matches on the context inherited from ModelManager.
 * Results go straight to the caller's listener. Team events are handed to BmobSupport instead of
 * being queried here. The paged queries take a zero-based page of 15 rows.
 */
package cn.bmob.app.pkball.data.impl;

import cn.bmob.app.pkball.data.EventRepository;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.Fun;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.model.impl.ModelManager;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

/**
 * 活动和比赛经 BmobSupport 查询。
 */
public class EventRepositoryImpl extends ModelManager implements EventRepository {

    @Override
    public void queryEvents(int page, String keyword, FindListener<Event> listener) {
        BmobQuery<Event> query = new BmobQuery<>();
        // Filters on type equal to 2; queryTeamEvents delegates elsewhere, and this filter is not
        // applied there.
        query.addWhereEqualTo("type", 2);
        // A null or empty keyword adds no title filter, so every matching event is returned.
        if (!StringUtil.isEmpty(keyword)) {
            query.addWhereContains("title", keyword);
        }
        // The leading minus sorts descending, so the latest start time comes first.
        query.order("-startTime");
        // Includes the pointed-to host team, away team, founder and stadium objects in the same
        // request, so they arrive filled in rather than as bare references.
        query.include("hostTeam,away,founder,stadium");
        query.setLimit(15);
        // page is zero-based: page 0 skips 0 rows, and page 2 skips 30 and returns rows 31 to 45.
        query.setSkip(page * 15);
        query.findObjects(mContext, listener);
    }

    @Override
    public void queryTeamEvents(Team team, FindListener<Event> listener) {
        // No paging or keyword here; BmobSupport builds this query.
        BmobSupport.instance.findEventByTeam(mContext, team, listener);
    }

    @Override
    public void queryFuns(int page, String keyword, FindListener<Fun> listener) {
        BmobQuery<Fun> query = new BmobQuery<>();
        // Unlike queryEvents, there is no type filter and no included pointers, and the results
        // are sorted by creation time.
        if (!StringUtil.isEmpty(keyword)) {
            query.addWhereContains("title", keyword);
        }
        query.order("-createdAt");
        query.setLimit(15);
        // Uses the same zero-based paging as queryEvents, where page n skips n × 15 rows.
        query.setSkip(page * 15);
        query.findObjects(mContext, listener);
    }
}
