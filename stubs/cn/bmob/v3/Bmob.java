// Stand-in for the Bmob SDK's Bmob entry class; the app key is kept, the local back end
// (cn.bmob.v3.server.BmobServer) needs no other set-up.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.api.ServiceApi;
import cn.bmob.v3.listener.GetServerTimeListener;
import cn.bmob.v3.listener.XListener;

import com.google.gson.JsonElement;

public class Bmob {
    private static String appKey;

    public static void initialize(Context context, String key) {
        appKey = key;
    }

    /** The back end's time, in milliseconds. */
    public static void getServerTime(Context context, final GetServerTimeListener listener) {
        new ServiceApi().getTimestamp(context, new XListener() {
            @Override
            public void onSuccess(JsonElement time) {
                listener.onSuccess(Long.parseLong(time.getAsString()));
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }
}
