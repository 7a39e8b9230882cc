// Stand-in for the Bmob SDK's Request: one call to the back end, a path such as "/8/create" and
// its JSON params (the map's "params" entry).
package cn.bmob.v3.http.request;

import android.content.Context;

import java.util.Map;

import org.json.JSONObject;

public class Request {
    private final Context context;
    private final String path;
    private final JSONObject params;

    /** type and api name the transport of the real SDK; the local back end needs neither. */
    public Request(Context context, int type, String api, String path, Map<String, Object> map) {
        this.context = context;
        this.path = path;
        this.params = (JSONObject) map.get("params");
    }

    public Context getContext() {
        return context;
    }

    public String getPath() {
        return path;
    }

    public JSONObject getParams() {
        return params;
    }
}
