package cn.bmob.app.pkball.support.utils;

import cn.bmob.app.pkball.app.App;

import com.e.a.c;

/**
 * Debug-only logger. When App.isDeBug is false, both methods drop the text and args.
 */
public class L {

    public static void d(String text, Object... args) {
        if (App.isDeBug) {
            c.a(text, args);
        }
    }

    public static void e(String text, Object... args) {
        if (App.isDeBug) {
            c.b(text, args);
        }
    }

}
