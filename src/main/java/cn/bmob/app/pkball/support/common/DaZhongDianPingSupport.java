/*
 * Calls the Dianping open API through one shared AsyncHttpClient and turns its JSON into Stadium
 * objects. findBusinesses and getSingleBusiness build query parameters and send GET requests to
 * the base address from apiUrl, which reads the system property on every call; responses go to the
 * given handler. parseDianPingResult is a separate step the caller applies to a response's JSON,
 * and trans formats the distance it stores.
 */
package cn.bmob.app.pkball.support.common;

import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.v3.datatype.BmobGeoPoint;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.tandong.sa.g.u_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 大众点评开放平台的商户搜索：按关键字、城市分页找商户（有定位时带上当前位置，结果近的在前并有距离），
 * 按 id 取单个商户，结果转成 Stadium。
 * 接口地址取系统属性 dianping.api.url，未设置时是点评的地址。
 */
public class DaZhongDianPingSupport {
    public static final String API_URL = "dianping.api.url";
    /** 每页商户数，点评的上限 */
    public static final int LIMIT = 40;

    private static final AsyncHttpClient client = new AsyncHttpClient();

    static String apiUrl() {
        return System.getProperty(API_URL, "http://api.dianping.com/v1/");
    }

    /**
     * 搜索商户
     *
     * @param keyword 关键字，空时不限
     * @param city    城市名，如 广州
     * @param page    页码，首页为 0
     */
    public static void findBusinesses(String keyword, String city, int page, u_2 handler) {
        RequestParams params = new RequestParams();
        if (keyword != null && keyword.length() > 0) {
            params.put("keyword", keyword);
        }
        params.put("city", city);
        // A latitude of exactly 0 is taken as no location fix, so neither coordinate nor the sort
        // value is sent.
        if (App.mCurrentLatitude != 0) {
            params.put("latitude", String.valueOf(App.mCurrentLatitude));
            params.put("longitude", String.valueOf(App.mCurrentLongitude));
            params.put("sort", "7");
        }
        // Callers count pages from 0 while the request counts from 1, so page 0 asks for page 1
        // and page 2 asks for page 3.
        params.put("page", String.valueOf(page + 1));
        params.put("limit", String.valueOf(LIMIT));
        params.put("format", "json");
        client.get(apiUrl() + "business/find_businesses", params, handler);
    }

    /**
     * 按商户 id 取单个商户
     */
    public static void getSingleBusiness(String businessId, u_2 handler) {
        RequestParams params = new RequestParams();
        params.put("business_id", businessId);
        params.put("format", "json");
        client.get(apiUrl() + "business/get_single_business", params, handler);
    }

    /**
     * 把点评返回的 businesses 转成场馆列表；没有 businesses 时为空列表
     */
    public static List<Stadium> parseDianPingResult(JSONObject response) {
        List<Stadium> stadiums = new ArrayList<>();
        JSONArray businesses = response.optJSONArray("businesses");
        if (businesses == null) {
            return stadiums;
        }
        for (int i = 0; i < businesses.length(); i++) {
            JSONObject b = businesses.optJSONObject(i);
            Stadium stadium = new Stadium();
            stadium.setBusinessId(b.optString("business_id"));
            String branch = b.optString("branch_name");
            // A branch is added in parentheses, so name A with branch B gives "A(B)"; a missing
            // branch_name adds nothing.
            stadium.setName(b.optString("name") + (branch.length() > 0 ? "(" + branch + ")" : ""));
            stadium.setAddress(b.optString("address"));
            stadium.setTel(b.optString("telephone"));
            stadium.setPic(b.optString("photo_url"));
            // The distance is set only when the response carries it.
            if (b.has("distance")) {
                stadium.setDistance(b.optInt("distance"));
            }
            // BmobGeoPoint takes longitude first, so the two values are passed in that order.
            stadium.setLocation(new BmobGeoPoint(b.optDouble("longitude"), b.optDouble("latitude")));
            JSONArray categories = b.optJSONArray("categories");
            StringBuilder sports = new StringBuilder();
            // Categories are joined with commas and no spaces, so ["a","b"] becomes "a,b".
            for (int j = 0; categories != null && j < categories.length(); j++) {
                sports.append(j > 0 ? "," : "").append(categories.optString(j));
            }
            stadium.setSports(sports.toString());
            stadiums.add(stadium);
        }
        return stadiums;
    }

    /**
     * 距离（米）的显示：不到 1 公里用米，否则用公里，如 800m、1.2km；没有距离时为空
     */
    public static String trans(Integer distance) {
        if (distance == null || distance < 0) {
            return "";
        }
        if (distance < 1000) {
            return distance + "m";
        }
        // For example, 1234 becomes 1.234 and prints as 1.2km; Locale.US keeps the decimal point a
        // dot whatever the device language.
        return String.format(Locale.US, "%.1fkm", distance / 1000f);
    }
}
