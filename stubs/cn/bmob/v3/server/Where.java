// Part of the stand-in for Bmob's cloud (see BmobServer): runs a BmobQuery's where clause and
// order over stored rows. An array field matches a condition when one of its items does.
package cn.bmob.v3.server;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

final class Where {

    static boolean matches(JSONObject row, JSONObject where) {
        if (where == null) {
            return true;
        }
        for (Iterator<String> keys = where.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object condition = where.opt(key);
            if (key.equals("$or") || key.equals("$and")) {
                JSONArray queries = (JSONArray) condition;
                boolean or = key.equals("$or");
                boolean any = false;
                boolean all = true;
                for (int i = 0; i < queries.length(); i++) {
                    boolean match = matches(row, queries.optJSONObject(i));
                    any |= match;
                    all &= match;
                }
                if (or ? !any : !all) {
                    return false;
                }
            } else if (!holds(row.opt(key), condition)) {
                return false;
            }
        }
        return true;
    }

    private static boolean holds(Object value, Object condition) {
        if (!isOperators(condition)) {
            return anyItem(value, condition, "$eq");
        }
        JSONObject operators = (JSONObject) condition;
        for (Iterator<String> keys = operators.keys(); keys.hasNext(); ) {
            String operator = keys.next();
            Object operand = operators.opt(operator);
            boolean ok;
            if (operator.equals("$ne")) {
                ok = !anyItem(value, operand, "$eq");
            } else if (operator.equals("$in") || operator.equals("$nin")) {
                boolean found = false;
                JSONArray list = (JSONArray) operand;
                for (int i = 0; i < list.length(); i++) {
                    found |= anyItem(value, list.opt(i), "$eq");
                }
                ok = operator.equals("$in") == found;
            } else if (operator.equals("$nearSphere")) {
                ok = !(operand instanceof JSONObject) || value instanceof JSONObject
                        && kilometers((JSONObject) value, (JSONObject) operand)
                        <= operators.optDouble("$maxDistanceInKilometers", Double.MAX_VALUE);
            } else if (operator.equals("$maxDistanceInKilometers")) {
                ok = true;
            } else {
                ok = anyItem(value, operand, operator);
            }
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    private static boolean isOperators(Object condition) {
        if (!(condition instanceof JSONObject)) {
            return false;
        }
        Iterator<String> keys = ((JSONObject) condition).keys();
        return keys.hasNext() && keys.next().startsWith("$");
    }

    /** value (or one of its items, if it is an array) against operand by "$eq", "$gt", "$lt", "$regex". */
    private static boolean anyItem(Object value, Object operand, String operator) {
        if (value instanceof JSONArray && !(operand instanceof JSONArray)) {
            JSONArray items = (JSONArray) value;
            for (int i = 0; i < items.length(); i++) {
                if (anyItem(items.opt(i), operand, operator)) {
                    return true;
                }
            }
            return false;
        }
        if (value == null || value == JSONObject.NULL) {
            return operator.equals("$eq") && (operand == null || operand == JSONObject.NULL);
        }
        if (operator.equals("$regex")) {
            // matches() requires the pattern to cover the whole text. MongoDB-style $regex queries
            // instead match when the pattern is found anywhere in the text, so a plain "abc" finds
            // "xabcx" there but not here.
            return Pattern.compile(String.valueOf(operand), Pattern.DOTALL).matcher(String.valueOf(value)).matches();
        }
        int order = compare(value, operand);
        return operator.equals("$eq") ? order == 0 : operator.equals("$gt") ? order > 0
                : operator.equals("$gte") ? order >= 0 : operator.equals("$lt") ? order < 0 : order <= 0;
    }

    /** Pointers compare by objectId, dates by their text, numbers by value. */
    static int compare(Object a, Object b) {
        a = plain(a);
        b = plain(b);
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static Object plain(Object value) {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            return object.has("iso") ? object.opt("iso") : object.has("objectId") ? object.opt("objectId") : "";
        }
        return value == JSONObject.NULL ? null : value;
    }

    /** Sorts by order ("-a,b"), else, for a near query, by distance. */
    static void sort(List<JSONObject> rows, final String order, JSONObject where) {
        if (order != null && order.length() > 0) {
            Collections.sort(rows, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    for (String key : order.split(",")) {
                        key = key.trim();
                        boolean descending = key.startsWith("-");
                        key = descending ? key.substring(1) : key;
                        int result = a.opt(key) instanceof JSONArray || a.opt(key) instanceof JSONObject
                                && !((JSONObject) a.opt(key)).has("iso") ? 0 : Where.compare(a.opt(key), b.opt(key));
                        if (result != 0) {
                            return descending ? -result : result;
                        }
                    }
                    return 0;
                }
            });
            return;
        }
        for (Iterator<String> keys = where.keys(); keys.hasNext(); ) {
            final String key = keys.next();
            JSONObject condition = where.optJSONObject(key);
            final JSONObject center = condition == null ? null : condition.optJSONObject("$nearSphere");
            if (center != null) {
                Collections.sort(rows, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return Double.compare(distance(a.optJSONObject(key), center), distance(b.optJSONObject(key), center));
                    }
                });
            }
        }
    }

    private static double distance(JSONObject point, JSONObject center) {
        return point == null ? Double.MAX_VALUE : kilometers(point, center);
    }

    /** Great-circle distance between two GeoPoints. */
    static double kilometers(JSONObject a, JSONObject b) {
        double lat1 = Math.toRadians(a.optDouble("latitude"));
        double lat2 = Math.toRadians(b.optDouble("latitude"));
        double dLat = lat1 - lat2;
        double dLng = Math.toRadians(a.optDouble("longitude") - b.optDouble("longitude"));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }
}
