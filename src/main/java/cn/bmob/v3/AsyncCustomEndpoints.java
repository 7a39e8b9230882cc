/*
 * Calls a named cloud function on the Bmob server and reports its result as a plain string.
 * callEndpoint wraps the function name and the caller's arguments in a JSON body and sends it to
 * the "/8/functions" API through RequestManager. The response callback unwraps the "results" field
 * and passes the text on to the CloudCodeListener; failures go to the listener unchanged.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.http.request.ApiRequest;
import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.listener.XListener;
import cn.bmob.v3.requestmanager.RequestManager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;

public class AsyncCustomEndpoints {
    private static JSONObject params;

    /**
     * Same call with no arguments, so the body carries only the function name.
     */
    public void callEndpoint(Context context, String func, CloudCodeListener listener) {
        callEndpoint(context, func, null, listener);
    }

    public void callEndpoint(Context context, String func, JSONObject object, final CloudCodeListener listener) {
        JSONObject params = new JSONObject();
        try {
            params = new JSONObject();
            JSONObject innerJSONObject = new JSONObject();
            // The function name goes under "_e" and the caller's keys are copied after it, so a
            // caller key "_e" would replace it. For example, func "hello" with {"a":1} builds
            // {"data":{"_e":"hello","a":1}}.
            innerJSONObject.put("_e", func);
            if (object != null) {
                Iterator<?> iterators = object.keys();
                while (iterators.hasNext()) {
                    String ikey = iterators.next().toString();
                    Object ivalue = object.get(ikey);
                    innerJSONObject.put(ikey, ivalue);
                }
            }
            params.put("data", innerJSONObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The body is built before this check, but a null context sends no request and reports
        // error code 9012 instead.
        if (context == null) {
            if (listener != null) {
                listener.onFailure(9012, "context is null.");
            }
            return;
        }

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("params", params);

        ApiRequest req = new ApiRequest(context, 1, "api", "/8/functions", map);
        RequestManager.getInstance(context).sendAfterInit(req, new XListener() {

            @Override
            public void onSuccess(final JsonElement json) {
                String resultStr;
                try {
                    // An object or array in "results" becomes its JSON text, and a primitive
                    // becomes its string value, e.g. "ok" gives ok.
                    JsonElement elem = json.getAsJsonObject().get("results");
                    if (elem instanceof JsonObject) {
                        resultStr = elem.getAsJsonObject().toString();
                    } else if (elem instanceof JsonArray) {
                        resultStr = elem.getAsJsonArray().toString();
                    } else {
                        resultStr = elem.getAsString().toString();
                    }
                } catch (Exception e) {
                    // Reached when the response is not an object or has no "results". The whole
                    // response text is used instead, with its first and last character removed
                    // when it starts with a quote, so "\"done\"" becomes done.
                    String resStr = json.toString();
                    if (resStr.startsWith("\"")) {
                        resultStr = resStr.substring(0, resStr.length() - 1).substring(1);
                    } else {
                        resultStr = json.toString();
                    }
                }
                listener.onSuccess(resultStr);
            }

            @Override
            public void onFailure(int errorcode, String errormsg) {
                listener.onFailure(errorcode, errormsg);
            }
        });
    }
}
