package cn.bmob.app.pkball.support.utils;

import android.util.Log;

/**
 * 应用日志，标签 PKBall
 */
public class AppLogger {
    private static final String TAG = "PKBall";

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
