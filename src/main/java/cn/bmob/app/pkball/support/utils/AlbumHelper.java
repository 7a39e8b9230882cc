/*
 * Keeps one lazily created instance behind a synchronized getter. init stores the application
 * context rather than the one passed in, so an activity is not held, and the field stays null
 * until init is called.
 */
package cn.bmob.app.pkball.support.utils;

import android.content.Context;

/**
 * 相册助手，应用内只有一个；init 记下应用的 Context
 */
public class AlbumHelper {
    private static AlbumHelper instance;
    Context context;

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
