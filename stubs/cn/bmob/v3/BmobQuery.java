// Stand-in for the Bmob SDK's BmobQuery: builds a where clause in Bmob's REST form ($ne, $in, $nin,
// $gt, $lt, $regex, $nearSphere, $or, $and) and sends it as "/8/find" to the local back end, which
// runs it over the stored rows. The table and the type of the rows come from the listener's type
// argument (FindListener<Team> reads table "Team"; a BmobUser subclass reads "_User").
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.http.request.ApiRequest;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.XListener;
import cn.bmob.v3.requestmanager.RequestManager;
import cn.bmob.v3.util.JsonUtil;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class BmobQuery<T> {

    /** The local back end is always at hand, so every policy reads it. */
    public enum CachePolicy {
        IGNORE_CACHE, CACHE_ONLY, NETWORK_ONLY, CACHE_ELSE_NETWORK, NETWORK_ELSE_CACHE, CACHE_THEN_NETWORK
    }

    private final JSONObject where = new JSONObject();
    private int limit = 100;
    private int skip;
    private String order;
    private String include;
    private String keys;
    private CachePolicy cachePolicy = CachePolicy.IGNORE_CACHE;
    private long maxCacheAge;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        try {
            where.put(key, toJson(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    public BmobQuery<T> addWhereNotEqualTo(String key, Object value) {
        return condition(key, "$ne", value);
    }

    public BmobQuery<T> addWhereContainedIn(String key, Collection<?> values) {
        return condition(key, "$in", values);
    }

    public BmobQuery<T> addWhereNotContainedIn(String key, Collection<?> values) {
        return condition(key, "$nin", values);
    }

    public BmobQuery<T> addWhereGreaterThan(String key, Object value) {
        return condition(key, "$gt", value);
    }

    public BmobQuery<T> addWhereLessThan(String key, Object value) {
        return condition(key, "$lt", value);
    }

    /** Rows whose text (or one of whose array items) holds value. */
    public BmobQuery<T> addWhereContains(String key, String value) {
        return condition(key, "$regex", ".*" + java.util.regex.Pattern.quote(value) + ".*");
    }

    /** Rows ordered by their distance from point, nearest first. */
    public BmobQuery<T> addWhereNear(String key, BmobGeoPoint point) {
        return condition(key, "$nearSphere", point);
    }

    public BmobQuery<T> addWhereWithinKilometers(String key, BmobGeoPoint point, double kilometers) {
        condition(key, "$nearSphere", point);
        return condition(key, "$maxDistanceInKilometers", kilometers);
    }

    public BmobQuery<T> or(List<BmobQuery<T>> queries) {
        return group("$or", queries);
    }

    public BmobQuery<T> and(List<BmobQuery<T>> queries) {
        return group("$and", queries);
    }

    /** Pointer fields, comma separated, to be filled with their rows; "a.b" goes on into a's row. */
    public void include(String include) {
        this.include = include;
    }

    /** Keys, comma separated; a leading "-" sorts that key descending. */
    public void order(String order) {
        this.order = order;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    /** Only these keys (comma separated) come back, with objectId, createdAt and updatedAt. */
    public void addQueryKeys(String keys) {
        this.keys = keys;
    }

    /**
     * The policy is only stored here and send never reads it, so every find asks the back end; in
     * the Bmob SDK the policy decides whether a local cache of earlier answers may answer instead.
     */
    public void setCachePolicy(CachePolicy cachePolicy) {
        this.cachePolicy = cachePolicy;
    }

    /**
     * The age is only stored and no request ever reads it, unlike the Bmob SDK, where it limits
     * how old a cached answer may be.
     */
    public void setMaxCacheAge(long maxCacheAge) {
        this.maxCacheAge = maxCacheAge;
    }

    public JSONObject getWhere() {
        return where;
    }

    public void findObjects(Context context, final FindListener<T> listener) {
        final Class<?> type = typeOf(listener);
        send(context, type, where, limit, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                listener.onSuccess((List<T>) rows(response, type));
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onError(code, msg);
            }

            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }

    public void getObject(Context context, final String objectId, final GetListener<T> listener) {
        final Class<?> type = typeOf(listener);
        JSONObject byId = new JSONObject();
        try {
            byId.put("objectId", objectId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        send(context, type, byId, 1, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                List<?> list = rows(response, type);
                if (list.isEmpty()) {
                    listener.onFailure(101, "object not found for " + objectId);
                } else {
                    listener.onSuccess((T) list.get(0));
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }

            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onFinish() {
                listener.onFinish();
            }
        });
    }

    /** The "results" rows of an answer, each read into type, which may lack a no-argument constructor. */
    private static List<Object> rows(JsonElement response, Class<?> type) {
        List<Object> list = new ArrayList<Object>();
        Gson gson = new Gson();
        for (JsonElement row : response.getAsJsonObject().getAsJsonArray("results")) {
            Object object = gson.fromJson(row, type);
            if (object instanceof BmobObject) {
                ((BmobObject) object).setTableName(tableOf(type));
            }
            list.add(object);
        }
        return list;
    }

    private void send(Context context, Class<?> type, JSONObject where, int limit, XListener listener) {
        JSONObject params = new JSONObject();
        try {
            JSONObject data = new JSONObject();
            data.put("where", where);
            data.put("limit", limit);
            data.put("skip", skip);
            data.put("order", order);
            data.put("include", include);
            data.put("keys", keys);
            params.put("data", data);
            params.put("c", tableOf(type));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, 1, "api", "/8/find",
                Collections.<String, Object>singletonMap("params", params));
        RequestManager.getInstance(context).sendAfterInit(request, listener);
    }

    private BmobQuery<T> condition(String key, String operator, Object value) {
        try {
            JSONObject condition = where.optJSONObject(key);
            if (condition == null || !condition.keys().hasNext()
                    || !condition.keys().next().startsWith("$")) {
                condition = new JSONObject();
                where.put(key, condition);
            }
            condition.put(operator, toJson(value));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    private BmobQuery<T> group(String operator, List<BmobQuery<T>> queries) {
        JSONArray array = new JSONArray();
        for (BmobQuery<T> query : queries) {
            array.put(query.where);
        }
        try {
            where.put(operator, array);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return this;
    }

    /** A BmobObject becomes a pointer to its row, a BmobDate or BmobGeoPoint its JSON form. */
    static Object toJson(Object value) throws JSONException {
        if (value instanceof BmobObject) {
            BmobObject object = (BmobObject) value;
            return new JSONObject().put("__type", "Pointer").put("className", object.getTableName())
                    .put("objectId", object.getObjectId());
        } else if (value instanceof BmobDate || value instanceof BmobGeoPoint) {
            return new JSONObject(JsonUtil.toJson(value));
        } else if (value instanceof Collection) {
            JSONArray array = new JSONArray();
            for (Object item : (Collection<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        return value == null ? JSONObject.NULL : value;
    }

    /** The class a listener is typed with, e.g. Team for new FindListener<Team>() {...}. */
    static Class<?> typeOf(Object listener) {
        Type type = listener.getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        return BmobObject.class;
    }

    static String tableOf(Class<?> type) {
        return BmobUser.class.isAssignableFrom(type) ? "_User" : type.getSimpleName();
    }
}
