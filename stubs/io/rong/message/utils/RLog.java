// Stands in for RongCloud's IM SDK (message utils): its log, handed on to android.util.Log.
package io.rong.message.utils;

import android.util.Log;

public class RLog {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
