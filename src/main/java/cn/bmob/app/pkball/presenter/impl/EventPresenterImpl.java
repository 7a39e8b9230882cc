/*
 * Adapts the event model's callbacks to the UI-facing listeners. Each public method calls onStart
 * on the caller's listener, forwards its arguments unchanged to the matching EventModel method,
 * and relays the result. Create, sign-up and score use OnResultListener and report only success or
 * failure, while the find methods use OnFindResultListener and pass the event list through.
 * Whichever callback the model invokes, the listener gets that result first and onEnd after it.
 */
package cn.bmob.app.pkball.presenter.impl;

import cn.bmob.app.pkball.model.EventModel;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.model.impl.EventModelImpl;
import cn.bmob.app.pkball.presenter.EventPresenter;
import cn.bmob.app.pkball.presenter.listener.OnFindResultListener;
import cn.bmob.app.pkball.presenter.listener.OnResultListener;
import cn.bmob.app.pkball.ui.listener.OnActionListener;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;

import java.util.List;

public class EventPresenterImpl implements EventPresenter {
    /**
     * Created with the presenter, so every call on one presenter goes through the same
     * EventModelImpl instance.
     */
    private EventModel mEventModel = new EventModelImpl();

    @Override
    public void createEvent(Event event, final OnActionListener listener) {
        // onStart fires before the model is asked to do anything, so a null listener fails here
        // with a NullPointerException before any request is made.
        listener.onStart();
        mEventModel.createEvent(event, new OnResultListener() {
            @Override public void onSuccess() {
                listener.onSuccess();
                // onEnd comes after onSuccess on this path and after onFailure on the other,
                // giving the order onStart, result, onEnd for each model callback.
                listener.onEnd();
            }

            @Override public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void signUpEvent(Event event, String team, final OnActionListener listener) {
        listener.onStart();
        // The team is forwarded as a String, unlike findEventByTeam, which takes a Team entity.
        mEventModel.signUpEvent(event, team, new OnResultListener() {
            @Override public void onSuccess() {
                listener.onSuccess();
                listener.onEnd();
            }

            @Override public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void score(Event event, int score1, int score2, final OnActionListener listener) {
        listener.onStart();
        // score1 and score2 are forwarded with no range or sign check in this presenter.
        mEventModel.score(event, score1, score2, new OnResultListener() {
            @Override public void onSuccess() {
                listener.onSuccess();
                listener.onEnd();
            }

            @Override public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void findMyEvent(final OnObjectsResultListener<Event> listener) {
        listener.onStart();
        mEventModel.findMyEvent(new OnFindResultListener<Event>() {
            @Override public void onFindSuccess(List<Event> events) {
                // The model's list reference is handed straight to the UI listener, not copied, so
                // both hold the same list.
                listener.onSuccess(events);
                listener.onEnd();
            }

            @Override public void onFindFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void findNearEvent(int distance, final OnObjectsResultListener<Event> listener) {
        listener.onStart();
        // distance is passed through untouched; its unit and how it limits results belong to the
        // model.
        mEventModel.findNearEvent(distance, new OnFindResultListener<Event>() {
            @Override public void onFindSuccess(List<Event> events) {
                listener.onSuccess(events);
                listener.onEnd();
            }

            @Override public void onFindFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void findMyFollowEvent(int page, final OnObjectsResultListener<Event> listener) {
        listener.onStart();
        // page is forwarded as given and this presenter keeps no paging state, so the caller must
        // track which page to request next.
        mEventModel.findMyFollowEvent(page, new OnFindResultListener<Event>() {
            @Override public void onFindSuccess(List<Event> events) {
                listener.onSuccess(events);
                listener.onEnd();
            }

            @Override public void onFindFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }

    @Override
    public void findEventByTeam(Team team, final OnObjectsResultListener<Event> listener) {
        listener.onStart();
        mEventModel.findEventByTeam(team, new OnFindResultListener<Event>() {
            @Override public void onFindSuccess(List<Event> events) {
                listener.onSuccess(events);
                listener.onEnd();
            }

            @Override public void onFindFailure(int code, String msg) {
                listener.onFailure(code, msg);
                listener.onEnd();
            }
        });
    }
}
