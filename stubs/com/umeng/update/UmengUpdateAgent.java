// Stand-in for UMeng's UmengUpdateAgent. There is no update server: every check finds no newer
// version. The silent check only logs that; the check the user asks for says so in a toast.
package com.umeng.update;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";

    public static void update(Context context) {
        Log.d(TAG, "update check: no newer version");
    }

    public static void forceUpdate(Context context) {
        update(context);
        Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
    }
}
