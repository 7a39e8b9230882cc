// Stand-in for the JSON parser that the app calls by an obfuscated name: hands on to org.json.
package com.tandong.sa.f;

import org.json.JSONException;
import org.json.JSONTokener;

public class at {
    /** Parses a JSON text; malformed text throws IllegalArgumentException. */
    public aq a(String json) {
        try {
            return new aq(new JSONTokener(json).nextValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
