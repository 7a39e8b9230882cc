/*
 * Adapts the Bmob SDK to the presenter-layer listener interfaces. Most methods call
 * BmobSupport.instance with the inherited mContext. They wrap the caller's listener in an SDK
 * listener that passes success results, error codes and messages through unchanged. The session
 * checks return at once with no callback. getPlayerStandings is the exception: it calls a
 * different BmobSupport class and turns a JSON cloud-function reply into win and loss counts.
 */
package cn.bmob.app.pkball.model.impl;

import cn.bmob.app.pkball.model.UserModel;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.OperateRecord;
import cn.bmob.app.pkball.presenter.listener.OnFindResultListener;
import cn.bmob.app.pkball.presenter.listener.OnGetResultListener;
import cn.bmob.app.pkball.presenter.listener.OnPersonStandingsListener;
import cn.bmob.app.pkball.presenter.listener.OnResultListener;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own; every call relies on mContext from ModelManager being set before use.
 */
public class UserModelImpl extends ModelManager implements UserModel {
    @Override
    public void signup(MyUser user, final OnResultListener listener) {
        // The listener is dereferenced inside the callbacks without a null check, so callers must
        // always pass one.
        BmobSupport.instance.signup(mContext, user, new SaveListener() {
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
    public void login(String username, String password, final OnResultListener listener) {
        // Same pass-through pattern as signup: the SDK's code and message reach the caller as
        // given.
        BmobSupport.instance.login(mContext, username, password, new SaveListener() {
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
    public void logout() {
        // Has no callback, so the caller learns nothing about the outcome beyond isLogin
        // afterwards.
        BmobSupport.instance.logout(mContext);
    }

    @Override
    public boolean isLogin() {
        // Synchronous, unlike the network calls in this class; the answer comes from BmobSupport's
        // view of the session.
        return BmobSupport.instance.isLogin(mContext);
    }

    @Override
    public MyUser getCurrentUser() {
        return BmobSupport.instance.getCurrentUser(mContext);
    }

    @Override
    public boolean isCurrentUser(String id) {
        // Compares against the session held by BmobSupport, so the result depends on whether a
        // user is logged in.
        return BmobSupport.instance.isCurrentUser(mContext, id);
    }

    @Override
    public void getPlayerById(String objectId, final OnGetResultListener<MyUser> listener) {
        // Single-object fetch: GetListener's result goes to onSuccess as one MyUser rather than a
        // list.
        BmobSupport.instance.getPlayerById(mContext, objectId, new GetListener<MyUser>() {
            @Override
            public void onSuccess(MyUser object) {
                listener.onSuccess(object);
            }

            @Override
            public void onFailure(int i, String s) {
                listener.onFailure(i, s);
            }
        });
    }

    @Override
    public void findUserByUserName(String username, final OnFindResultListener<MyUser> listener) {
        // Find callbacks are renamed on the way through: the SDK's onError becomes onFindFailure,
        // and the list is forwarded exactly as the SDK returns it, including when it is empty.
        BmobSupport.instance.findUserByUserName(mContext, username, new FindListener<MyUser>() {
            @Override
            public void onSuccess(List<MyUser> list) {
                listener.onFindSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void updateUser(MyUser newUser, final OnResultListener listener) {
        // Unlike the other methods, the caller's listener goes to BmobSupport directly with no
        // adapter, so the callback contract is whatever BmobSupport applies to it.
        BmobSupport.instance.updateUser(mContext, newUser, listener);
    }

    @Override
    public void updateUserGoodBall(List<Integer> goodball, final OnResultListener listener) {
        // The list of ball codes is passed through untouched; this class neither validates nor
        // deduplicates it.
        BmobSupport.instance.updateUserGoodBall(mContext, goodball, new UpdateListener() {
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
    public void findUserByObjectIds(List<String> objectIds, final OnFindResultListener<MyUser> listener) {
        // Results come back through the same onFindSuccess/onFindFailure mapping used by the other
        // find methods.
        BmobSupport.instance.findUserByObjectids(mContext, objectIds, new FindListener<MyUser>() {
            @Override
            public void onSuccess(List<MyUser> list) {
                listener.onFindSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void findActivePlayer(final OnFindResultListener<MyUser> listener) {
        // Takes no query arguments; the selection of active players is decided entirely inside
        // BmobSupport.
        BmobSupport.instance.findActivePlayer(mContext, new FindListener<MyUser>() {
            @Override
            public void onSuccess(List<MyUser> list) {
                listener.onFindSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void findOperateRecordByPlayer(String player, final OnFindResultListener<OperateRecord> listener) {
        // OperateRecord rows for the given player id arrive as a list; an empty list still counts
        // as success.
        BmobSupport.instance.findOperateRecordByPlayer(mContext, player, new FindListener<OperateRecord>() {
            @Override
            public void onSuccess(List<OperateRecord> list) {
                listener.onFindSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void filterPlayer(Ball ball, final OnFindResultListener<MyUser> listener) {
        // The Ball is handed to BmobSupport as the filter criterion.
        BmobSupport.instance.filterPlayer(mContext, ball, new FindListener<MyUser>() {
            @Override
            public void onSuccess(List<MyUser> list) {
                listener.onFindSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void searchPlayer(String name, final OnFindResultListener<MyUser> listener) {
        // The name goes to BmobSupport unchanged; this class does not trim it or check whether it
        // is empty.
        BmobSupport.instance.searchPlayer(mContext, name, new FindListener<MyUser>() {
            @Override
            public void onSuccess(List<MyUser> list) {
                listener.onFindSuccess(list);
            }

            @Override
            public void onError(int i, String s) {
                listener.onFindFailure(i, s);
            }
        });
    }

    @Override
    public void addFriend(String objectId, final OnResultListener listener) {
        // Uses UpdateListener, so success carries no data, only confirmation that the update
        // completed.
        BmobSupport.instance.addFriend(mContext, objectId, new UpdateListener() {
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

    /**
     * The cloud function getUserScore answers {"win", "total"} for the player's finished games.
     */
    @Override
    public void getPlayerStandings(String userId, final OnPersonStandingsListener listener) {
        // This call goes to the BmobSupport in the support.common package, not the one imported
        // above, and returns through a cloud-code callback.
        cn.bmob.app.pkball.support.common.BmobSupport.instance.requestMyStandings(mContext, userId, new CloudCodeListener() {
            @Override
            public void onSuccess(Object o) {
                try {
                    // The reply is read as text and parsed; a body that is not a JSON object
                    // throws JSONException and ends in the catch below.
                    JSONObject score = new JSONObject(o.toString());
                    // Losses are derived as total minus wins; for {"win":3,"total":5} the listener
                    // gets (3, 2). optInt reads a missing key as 0.
                    listener.onSuccess(score.optInt("win"), score.optInt("total") - score.optInt("win"));
                } catch (JSONException e) {
                    // Parse failures and SDK errors both end in the no-argument onFailure, so the
                    // listener cannot tell them apart.
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // The SDK's error code and message are dropped here.
                listener.onFailure();
            }
        });
    }
}
