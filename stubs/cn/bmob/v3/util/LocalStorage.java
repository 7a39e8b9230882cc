// Stand-in for the Bmob SDK's LocalStorage (also named cn.bmob.v3.storage.LocalStorage): the
// SDK's own values on the device (the current user, the session token) in SharedPreferences.
package cn.bmob.v3.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorage {
    private final SharedPreferences preferences;

    public LocalStorage(Context context) {
        preferences = context.getSharedPreferences("bmob_sp", Context.MODE_PRIVATE);
    }

    /** A null value removes the key. */
    public void save(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public String getValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }
}
