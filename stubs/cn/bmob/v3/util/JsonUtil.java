// Stand-in for the Bmob SDK's JsonUtil: an object's fields as JSON text, through the served gson.
package cn.bmob.v3.util;

import com.google.gson.Gson;

public class JsonUtil {
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }
}
