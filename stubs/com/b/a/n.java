// Stand-in for the Bmob SDK's bundled gson builder under its obfuscated name com.b.a.n;
// it hands on to the served gson 2.3.1.
package com.b.a;

import com.google.gson.Gson;

public class n {
    private final Gson gson = new Gson();

    /** create() */
    public n a() {
        return this;
    }

    /** fromJson(JsonElement, Class) */
    public <T> T a(m json, Class<T> type) {
        return gson.fromJson(json.element, type);
    }
}
