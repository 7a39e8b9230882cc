// Stand-in for the Bmob SDK's bundled gson JsonElement under its obfuscated name com.b.a.m;
// it wraps the served gson 2.3.1 JsonElement.
package com.b.a;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class m {
    final JsonElement element;

    m(JsonElement element) {
        this.element = element;
    }

    /** Parses JSON text into the wrapper of its kind (ah for an object, a_2 for an array). */
    public static m parse(String json) {
        return wrap(new JsonParser().parse(json));
    }

    static m wrap(JsonElement element) {
        if (element == null) {
            return null;
        }
        if (element.isJsonObject()) {
            return new ah(element);
        }
        return element.isJsonArray() ? new a_2(element) : new m(element);
    }

    /** getAsJsonObject */
    public ah h() {
        return new ah(element.getAsJsonObject());
    }

    /** getAsJsonArray */
    public a_2 i() {
        return new a_2(element.getAsJsonArray());
    }

    /** getAsString */
    public String c() {
        return element.getAsString();
    }

    /** getAsInt */
    public int f() {
        return element.getAsInt();
    }

    @Override
    public String toString() {
        return element.toString();
    }
}
