/*
 * Debug and error logging through the Logger library. It does nothing unless App.isDeBug is true,
 * and it passes format arguments through.
 */
package cn.bmob.app.pkball.support.utils;

import cn.bmob.app.pkball.app.App;

import com.orhanobut.logger.Logger;

public class L {

    public static void d(String text, Object... args) {
        if (App.isDeBug) {
            Logger.d(text, args);
        }
    }

    public static void e(String text, Object... args) {
        if (App.isDeBug) {
            Logger.e(text, args);
        }
    }

}
