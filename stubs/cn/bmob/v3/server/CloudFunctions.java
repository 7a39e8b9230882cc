// Part of the stand-in for Bmob's cloud (see BmobServer): the cloud functions the app calls
// through AsyncCustomEndpoints, worked out from their callers and computed over the stored rows.
package cn.bmob.v3.server;

import android.util.Base64;

import cn.bmob.v3.exception.BmobException;
import io.rong.imlib.ImServer;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CloudFunctions {
    /** How long an issued Qiniu upload token stays good. */
    private static final long QINIU_TOKEN_LIFE = 3600 * 1000L;

    static Object call(BmobServer server, String name, JSONObject params) throws JSONException, BmobException {
        switch (name) {
            case "getTeamScore":
                return record(server, params.optString("teamId"));
            case "getUserScore":
                return record(server, params.optString("objectId"));
            case "getUserToken":
                return ImServer.getToken(params.optString("userId"), params.optString("name"),
                        params.optString("portraitUri"));
            case "getQiniuUploadToken":
                return qiniuUploadToken(server);
            case "releaseTeam":
                return releaseTeam(server, params.optString("teamId"), params.optString("userId"));
            case "getUserAttention":
                return userAttention(server, params.optString("userId"));
            default:
                throw new BmobException(9015, "no cloud function " + name);
        }
    }

    /** Finished games (state 6) of a team or a player: {"win":…,"total":…}. */
    private static JSONObject record(BmobServer server, String id) throws JSONException {
        JSONArray games = server.rows("Game");
        int win = 0;
        int total = 0;
        for (int i = 0; i < games.length(); i++) {
            JSONObject game = games.getJSONObject(i);
            boolean home = id.equals(pointerId(game, "home")) || id.equals(pointerId(game, "homePlayer"));
            boolean away = id.equals(pointerId(game, "away")) || id.equals(pointerId(game, "awayPlayer"));
            if (game.optInt("state") != 6 || !(home || away)) {
                continue;
            }
            total++;
            int difference = game.optInt("homeScore") - game.optInt("awayScore");
            if (home ? difference > 0 : difference < 0) {
                win++;
            }
        }
        return new JSONObject().put("win", win).put("total", total);
    }

    private static String pointerId(JSONObject row, String key) {
        JSONObject pointer = row.optJSONObject(key);
        return pointer == null ? null : pointer.optString("objectId");
    }

    /** Qiniu's token form, accessKey:sign:policy; the back end keeps it until it expires (BmobServer.checkQiniuUploadToken). */
    private static String qiniuUploadToken(BmobServer server) throws JSONException {
        long deadline = System.currentTimeMillis() + QINIU_TOKEN_LIFE;
        String policy = new JSONObject().put("scope", "pkball").put("deadline", deadline / 1000).toString();
        // A real Qiniu upload token's middle part is the URL-safe Base64 of an HMAC-SHA1 signature
        // of the encoded policy, made with the account's secret key. Here it is a random UUID with
        // its dashes removed, so Qiniu itself would not accept this token.
        String token = "pkball:" + UUID.randomUUID().toString().replace("-", "") + ":"
                + Base64.encodeToString(policy.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP);
        server.section("qiniuTokens").put(token, deadline);
        return token;
    }

    /** The captain dissolves the team: it is marked dissolved and loses its players. */
    private static JSONObject releaseTeam(BmobServer server, String teamId, String userId)
            throws JSONException, BmobException {
        JSONObject team = server.byId("Team", teamId);
        if (!userId.equals(pointerId(team, "captain"))) {
            throw new BmobException(401, "only the team's captain can release it.");
        }
        return BmobServer.reply(server.update("Team", teamId,
                new JSONObject().put("isDissolveBool", true).put("player", new JSONArray())));
    }

    /** Events the user founded or signed up for, or whose teams or stadium the user follows: {"results":[…]}. */
    private static JSONObject userAttention(BmobServer server, String userId) throws JSONException, BmobException {
        JSONObject user = server.byId("_User", userId);
        JSONArray or = new JSONArray();
        or.put(new JSONObject().put("founder", pointer("_User", userId)));
        or.put(new JSONObject().put("player", userId));
        JSONArray teams = user.optJSONArray("customTeam");
        for (int i = 0; teams != null && i < teams.length(); i++) {
            or.put(new JSONObject().put("hostTeam", pointer("Team", teams.getString(i))));
            or.put(new JSONObject().put("away", pointer("Team", teams.getString(i))));
        }
        JSONArray stadiums = user.optJSONArray("customStadium");
        for (int i = 0; stadiums != null && i < stadiums.length(); i++) {
            or.put(new JSONObject().put("stadium", pointer("Stadium", stadiums.getString(i))));
        }
        JSONObject query = new JSONObject().put("where", new JSONObject().put("$or", or)).put("limit", 1000);
        return new JSONObject().put("results", server.find("Event", query));
    }

    private static JSONObject pointer(String className, String objectId) throws JSONException {
        return new JSONObject().put("__type", "Pointer").put("className", className).put("objectId", objectId);
    }
}
