package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.push.PushSender;
import cn.bmob.v3.listener.PushListener;

import org.json.JSONObject;

/**
 * Push api
 *
 * @param <T>
 */
public class BmobPushManager<T> {

    private Context mContext;
    private BmobQuery<T> query;
    private PushSender pushSender;

    /**
     * The context is held for the manager's lifetime and passed to every push.
     */
    public BmobPushManager(Context context) {
        super();
        this.mContext = context;
        pushSender = new PushSender();
    }

    /**
     * Push Data
     *
     * @param data
     */
    public void pushMessage(String data) {
        pushMessage(data, null);
    }

    /**
     * Push Data to the targets matching the query; without a query, to all.
     *
     * @param data
     * @param listener
     */
    public void pushMessage(String data, PushListener listener) {
        // The query's where clause is read at send time, so changes made to the query after
        // setQuery affect later pushes. With no query set, this falls through to a push to all.
        if (query != null) {
            pushSender.push(mContext, data, query.getWhere(), listener);
        } else {
            pushMessageAll(data, listener);
        }
    }

    /**
     * Push Data
     *
     * @param data
     */
    public void pushMessage(JSONObject data) {
        pushMessage(data, null);
    }

    /**
     * Push Data to the targets matching the query; without a query, to all.
     *
     * @param data
     * @param listener
     */
    public void pushMessage(JSONObject data, PushListener listener) {
        if (query != null) {
            pushSender.push(mContext, data, query.getWhere(), listener);
        } else {
            pushMessageAll(data, listener);
        }
    }

    /**
     * Unconditional pushing
     *
     * @param data
     */
    public void pushMessageAll(String data) {
        pushMessageAll(data, null);
    }

    /**
     * Unconditional pushing
     *
     * @param data
     */
    public void pushMessageAll(JSONObject data) {
        pushMessageAll(data, null);
    }

    /**
     * Unconditional pushing
     *
     * @param data
     * @param listener
     */
    public void pushMessageAll(String data, PushListener listener) {
        // The where argument is null here, the same value pushMessage uses when no query is set.
        pushSender.push(mContext, data, null, listener);
    }

    /**
     * Unconditional pushing
     *
     * @param data
     * @param listener
     */
    public void pushMessageAll(JSONObject data, PushListener listener) {
        pushSender.push(mContext, data, null, listener);
    }

    public BmobQuery<T> getQuery() {
        return query;
    }

    public void setQuery(BmobQuery<T> query) {
        // Passing null returns pushMessage to pushing to all.
        this.query = query;
    }
}
