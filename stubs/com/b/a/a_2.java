// Stand-in for the Bmob SDK's bundled gson JsonArray under the obfuscated name com.b.a.a_2;
// it wraps the served gson 2.3.1 JsonArray.
package com.b.a;

import com.google.gson.JsonElement;

public class a_2 extends m {
    a_2(JsonElement element) {
        super(element);
    }
}
