/*
 * Declares the event operations the UI layer calls: finding nearby, followed, own and team events,
 * creating events, signing teams up and recording scores. Results come back through
 * OnObjectsResultListener lists or OnActionListener outcomes.
 */
package cn.bmob.app.pkball.presenter;

import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.ui.listener.OnActionListener;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;

public interface EventPresenter {
    void findNearEvent(int id, OnObjectsResultListener<Event> listener);

    void findMyFollowEvent(int id, OnObjectsResultListener<Event> listener);

    void findMyEvent(OnObjectsResultListener<Event> listener);

    void createEvent(Event event, OnActionListener listener);

    void signUpEvent(Event event, String teamId, OnActionListener listener);

    void score(Event event, int homeScore, int guestScore, OnActionListener listener);

    void findEventByTeam(Team team, OnObjectsResultListener<Event> listener);
}
