/*
 * Contract for creating, joining, scoring and listing events. Every method returns void and
 * reports through a listener: OnResultListener for writes and OnFindResultListener<Event> for
 * lists.
 */
package cn.bmob.app.pkball.model;

import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.listener.OnFindResultListener;
import cn.bmob.app.pkball.presenter.listener.OnResultListener;

/**
 * 描述：活动和比赛相关
 */
public interface EventModel {

    void createEvent(Event event, OnResultListener listener);

    /**
     * The team is passed as a String, not a Team object, unlike in findEventByTeam.
     */
    void signUpEvent(Event event, String team, OnResultListener listener);

    void score(Event event, int score, int opponent, OnResultListener listener);

    void findMyEvent(OnFindResultListener<Event> listener);

    void findNearEvent(int limit, OnFindResultListener<Event> listener);

    void findMyFollowEvent(int status, OnFindResultListener<Event> listener);

    void findEventByTeam(Team team, OnFindResultListener<Event> listener);
}
