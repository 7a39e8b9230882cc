// Stand-in for UMeng push's UMessage: a push message read from its JSON form,
// {"msg_id": "...", "extra": {"key": "value", ...}}; extra holds the app's own fields.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public final String msg_id;
    public final Map<String, String> extra = new HashMap<>();

    public UMessage(JSONObject json) throws JSONException {
        msg_id = json.optString("msg_id");
        JSONObject fields = json.optJSONObject("extra");
        if (fields != null) {
            for (Iterator<String> keys = fields.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, fields.getString(key));
            }
        }
    }
}
