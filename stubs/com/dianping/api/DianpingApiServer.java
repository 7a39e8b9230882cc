// Stand-in for Dianping's open API server (business search), which cannot be reached: a small HTTP
// server on this machine answering GET /v1/business/find_businesses (keyword, city, page, limit,
// and latitude/longitude for distances, nearest first) and /v1/business/get_single_business
// (business_id) in Dianping's JSON form, from a local store of businesses. The store is the JSON
// array of businesses (Dianping's fields: business_id, name, branch_name, address, telephone,
// city, categories, latitude, longitude, photo_url, ...) in the file that the system property
// "dianping.store" names, read at each request; without it the store is empty. start() serves on
// a free port and points the app's setting "dianping.api.url" at this server.
package com.dianping.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DianpingApiServer {
    public static final String STORE = "dianping.store";
    public static final String API_URL = "dianping.api.url";

    private static HttpServer server;

    /** Starts the server once per process and points "dianping.api.url" at it; returns that URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/v1/business/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    byte[] body;
                    try {
                        body = answer(exchange.getRequestURI().getPath(),
                                query(exchange.getRequestURI().getRawQuery())).toString().getBytes("UTF-8");
                    } catch (JSONException e) {
                        body = String.valueOf(e.getMessage()).getBytes("UTF-8");
                    }
                    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                    exchange.sendResponseHeaders(200, body.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(body);
                    out.close();
                }
            });
            server.start();
        }
        String url = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort() + "/v1/";
        System.setProperty(API_URL, url);
        return url;
    }

    static Map<String, String> query(String raw) throws IOException {
        Map<String, String> params = new HashMap<>();
        if (raw == null) {
            return params;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    static JSONArray businesses() throws IOException, JSONException {
        String path = System.getProperty(STORE);
        if (path == null || !new File(path).exists()) {
            return new JSONArray();
        }
        return new JSONArray(new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
    }

    static JSONObject error(int code, String message) throws JSONException {
        return new JSONObject().put("status", "ERROR")
                .put("error", new JSONObject().put("errorCode", code).put("errorMessage", message));
    }

    /**
     * Only the parameters read below count, so appkey and sign are ignored and no request is
     * turned away for its signature, as Dianping's API would turn it away.
     */
    static JSONObject answer(String path, Map<String, String> params) throws IOException, JSONException {
        JSONArray all = businesses();
        List<JSONObject> found = new ArrayList<>();
        if (path.endsWith("/get_single_business")) {
            for (int i = 0; i < all.length(); i++) {
                if (all.getJSONObject(i).optString("business_id").equals(params.get("business_id"))) {
                    found.add(all.getJSONObject(i));
                }
            }
            if (found.isEmpty()) {
                return error(10010, "business not found");
            }
            return new JSONObject().put("status", "OK").put("count", 1).put("businesses", new JSONArray(found));
        }
        if (!path.endsWith("/find_businesses")) {
            return error(10004, "unknown api " + path);
        }
        String city = params.get("city");
        if (city == null || city.length() == 0) {
            return error(10002, "city is required");
        }
        String keyword = params.containsKey("keyword") ? params.get("keyword") : "";
        for (int i = 0; i < all.length(); i++) {
            JSONObject b = all.getJSONObject(i);
            // Keyword matching is a plain, case-sensitive substring test on name, branch_name,
            // address, categories and regions run together, simpler than Dianping's search; a
            // missing keyword matches every business in the city.
            String text = b.optString("name") + b.optString("branch_name") + b.optString("address")
                    + b.optString("categories") + b.optString("regions");
            if (city.equals(b.optString("city")) && text.contains(keyword)) {
                found.add(new JSONObject(b.toString()));
            }
        }
        if (params.containsKey("latitude") && params.containsKey("longitude")) {
            double lat = Double.parseDouble(params.get("latitude"));
            double lng = Double.parseDouble(params.get("longitude"));
            for (JSONObject b : found) {
                b.put("distance", (int) distance(lat, lng, b.optDouble("latitude"), b.optDouble("longitude")));
            }
            Collections.sort(found, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return a.optInt("distance") - b.optInt("distance");
                }
            });
        }
        int limit = Math.min(40, params.containsKey("limit") ? Integer.parseInt(params.get("limit")) : 20);
        int page = params.containsKey("page") ? Integer.parseInt(params.get("page")) : 1;
        int from = Math.min(found.size(), (page - 1) * limit);
        List<JSONObject> onPage = found.subList(from, Math.min(found.size(), from + limit));
        return new JSONObject().put("status", "OK").put("total_count", found.size())
                .put("count", onPage.size()).put("businesses", new JSONArray(onPage));
    }

    /** Great-circle distance in meters (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000d * Math.asin(Math.min(1d, Math.sqrt(h)));
    }
}
