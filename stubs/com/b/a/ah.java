// Stand-in for the Bmob SDK's bundled gson JsonObject under its obfuscated name com.b.a.ah;
// it wraps the served gson 2.3.1 JsonObject.
package com.b.a;

import com.google.gson.JsonElement;

public class ah extends m {
    ah(JsonElement element) {
        super(element);
    }

    /** get(memberName) */
    public m b(String name) {
        return wrap(element.getAsJsonObject().get(name));
    }

    /** getAsJsonArray(memberName) */
    public a_2 c(String name) {
        return new a_2(element.getAsJsonObject().getAsJsonArray(name));
    }
}
