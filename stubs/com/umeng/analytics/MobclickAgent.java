// Stand-in for UMeng analytics' MobclickAgent. No statistics are gathered or sent, so its
// settings have nothing to act on.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void setDebugMode(boolean debug) {
    }

    public static void openActivityDurationTrack(boolean track) {
    }

    public static void updateOnlineConfig(Context context) {
    }
}
