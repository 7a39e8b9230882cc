/*
 * Adapts event operations to the shared BmobSupport instance. Each method forwards its arguments
 * and the inherited application Context, and wraps the caller's listener in a Bmob SDK callback
 * that relays the outcome. Create, sign-up and score report through OnResultListener with no
 * payload. The queries hand the found list to OnFindResultListener. Failure codes and messages
 * pass through unchanged, and no state is kept between calls.
 */
package cn.bmob.app.pkball.model.impl;

import cn.bmob.app.pkball.model.EventModel;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.listener.OnFindResultListener;
import cn.bmob.app.pkball.presenter.listener.OnResultListener;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

public class EventModelImpl extends ModelManager implements EventModel {
    @Override
    public void createEvent(Event event, final OnResultListener listener) {
        // Create uses a SaveListener and the two updates below use an UpdateListener, but all
        // three map to the same OnResultListener, so the callback alone does not tell an insert
        // from an update.
        BmobSupport.instance.createEvent(mContext, event, new SaveListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                // The SDK error code i and message s are forwarded as is.
                listener.onFailure(i, s);
            }
        });
    }

    @Override
    public void signUpEvent(Event event, String team, final OnResultListener listener) {
        // The team argument is a plain String, not a Team, and this method neither checks nor
        // converts it.
        BmobSupport.instance.signUpEvent(mContext, event, team, new UpdateListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                listener.onFailure(i, s);
            }
        });
    }

    @Override
    public void score(Event event, int score, int opponent, final OnResultListener listener) {
        // score and opponent are forwarded with no range check in this method.
        BmobSupport.instance.score(mContext, event, score, opponent, new UpdateListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int i, String s) {
                listener.onFailure(i, s);
            }
        });
    }

    @Override
    public void findMyEvent(final OnFindResultListener<Event> listener) {
        // The listener is final so the anonymous FindListener can capture it. It is dereferenced
        // only when the SDK answers, so a null listener fails then rather than at this call.
        BmobSupport.instance.findMyEvent(mContext, new FindListener<Event>() {
            @Override
            public void onSuccess(List<Event> list) {
                // The SDK's list reaches the caller as received, with no copy, filter or sort
                // here.
                listener.onFindSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void findNearEvent(int limit, final OnFindResultListener<Event> listener) {
        // limit is passed straight through, and this method applies no default or bound.
        BmobSupport.instance.findNearEvent(mContext, limit, new FindListener<Event>() {
            @Override
            public void onSuccess(List<Event> list) {
                listener.onFindSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void findMyFollowEvent(int status, final OnFindResultListener<Event> listener) {
        // status is an int passed unmodified to the query.
        BmobSupport.instance.findMyFollowEvent(mContext, status, new FindListener<Event>() {
            @Override
            public void onSuccess(List<Event> list) {
                listener.onFindSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void findEventByTeam(Team team, final OnFindResultListener<Event> listener) {
        BmobSupport.instance.findEventByTeam(mContext, team, new FindListener<Event>() {
            @Override
            public void onSuccess(List<Event> list) {
                listener.onFindSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }
}
