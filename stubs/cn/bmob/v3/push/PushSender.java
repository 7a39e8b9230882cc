// Stand-in for the Bmob SDK's PushSender: sends a push through ServiceApi to the back end, which
// hands it on to this device as a broadcast (see cn.bmob.v3.server.BmobServer#PUSH_ACTION).
package cn.bmob.v3.push;

import android.content.Context;

import cn.bmob.v3.api.ServiceApi;
import cn.bmob.v3.listener.PushListener;

import org.json.JSONObject;

public class PushSender {
    public void push(Context context, String message, JSONObject where, PushListener listener) {
        new ServiceApi().push(context, message, where, listener);
    }

    public void push(Context context, JSONObject data, JSONObject where, PushListener listener) {
        new ServiceApi().push(context, data, where, listener);
    }
}
