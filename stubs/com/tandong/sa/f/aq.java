// Stand-in for the JSON object (and value) that the app uses by an obfuscated name: wraps an
// org.json value. new aq() is an empty object; a(key, value) puts, b(key) asks whether the key is
// there, c(key) gets its value, e() and k() read a value as text and as int; toString() is the JSON.
package com.tandong.sa.f;

import org.json.JSONException;
import org.json.JSONObject;

public class aq {
    private final Object value;

    public aq() {
        this(new JSONObject());
    }

    aq(Object value) {
        this.value = value;
    }

    private JSONObject object() {
        return (JSONObject) value;
    }

    private aq put(String key, Object v) {
        try {
            object().put(key, v);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return this;
    }

    public aq a(String key, String v) {
        return put(key, v);
    }

    public aq a(String key, Number v) {
        return put(key, v);
    }

    public boolean b(String key) {
        return object().has(key);
    }

    /** The value under key, or null when there is none. */
    public aq c(String key) {
        Object v = object().opt(key);
        return v == null ? null : new aq(v);
    }

    public String e() {
        return String.valueOf(value);
    }

    public int k() {
        return value instanceof Number ? ((Number) value).intValue() : Integer.parseInt(e());
    }

    @Override
    public String toString() {
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }
}
