/*
 * Gathers the app's calls to the Bmob backend behind one enum instance: login and session checks,
 * queries for players, teams, games, moments and comments, and cloud-code endpoint calls. Many
 * query methods follow one pattern: build a BmobQuery, add filters relative to the logged-in user,
 * page it in blocks of 50 with skip = pageNo * 50, and pass the caller's listener to findObjects
 * so results arrive asynchronously. The static helpers cover distance and time: getServerTime
 * stores a server/device timestamp pair that now() later turns into an offset, and
 * dateTimeConvertToServer shifts device-local dates into the server's zone before several game
 * queries compare dates. getToken chains a cloud call into updateUserToken, saves the token in
 * preferences and then connects to RongCloud.
 */
package cn.bmob.app.pkball.support.common;

import android.content.Context;

import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.app.Constants;
import cn.bmob.app.pkball.model.entity.Comment;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.GetServerTimeListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonObject;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single-constant enum used as a singleton: instance methods are reached through instance, while
 * the distance and time helpers are static and share the static time fields below.
 */
public enum BmobSupport {
    instance;
    /**
     * Equatorial Earth radius in metres (the WGS-84 value), so DistanceOfTwoPoints returns metres.
     */
    private static final double EARTH_RADIUS = 6378137;
    /**
     * org_server_tm and org_tablet_tm are written together only by getServerTime's success
     * callback and read by now(). Until a sync succeeds both stay 0, so now() returns plain device
     * time.
     */
    static long org_server_tm;// 服务器当前时间 GMT 毫秒
    static long org_tablet_tm;// 平板当前时间 GMT 毫秒
    /* 设置服务器端的时区，跟数据库相关的时区 */
    static String server_timezone = "Asia/Shanghai";

    /**
     * 转化为弧度(rad)
     *
     * @param d
     * @return
     */
    private static double rad(double d) {
        // Degrees to radians, e.g. 180 becomes π and 90 becomes π/2.
        return d * Math.PI / 180.0;
    }

    /**
     * 根据两点经纬度算距离
     * @param lat1
     * @param lng1
     * @param lat2
     * @param lng2
     * @return
     */
    public static double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {
        // Great-circle distance using the haversine formula. Inputs are in degrees and the result
        // is in metres, rounded to four decimals.
        double s, a, b = 0;
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        a = radLat1 - radLat2;
        b = rad(lng1) - rad(lng2);
        // The haversine central angle in radians: 2·asin(√(sin²(Δlat/2) +
        // cos(lat1)·cos(lat2)·sin²(Δlng/2))). For (0,0) to (0,1) this gives π/180 ≈ 0.0174533.
        s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        // Turns the angle into an arc length. In the example above, 0.0174533 × 6378137 ≈
        // 111319.49 m.
        s = s * EARTH_RADIUS;
        // Keeps four decimals: 1234.56789 becomes 12345678.9, which rounds to 12345679 and divides
        // back to 1234.5679.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * 用户登录
     *
     * @param context
     * @param username
     * @param password
     * @param saveListener
     */
    public void login(Context context, String username, String password, SaveListener saveListener) {
        // Builds a temporary BmobUser that only carries the credentials. The login runs
        // asynchronously, and success or failure reaches the caller through saveListener.
        BmobUser user = new BmobUser();
        user.setUsername(username);
        user.setPassword(password);
        user.login(context, saveListener);
    }

    /**
     * 得到当前用户是否登陆
     */
    public boolean isLogin(Context context) {
        // True when the SDK reports a current user. The other methods that read
        // getCurrentUser(...).getObjectId() rely on this being true.
        return BmobUser.getCurrentUser(context) != null;
    }

    /**
     * 退出账户
     * @param context
     */
    public void logout(Context context) {
        BmobUser.logOut(context);
    }

    /**
     * 从默认服务器检查更新
     * @param context
     */
    public void checkedAppUpdate(Context context) {
        // Hands the update check entirely to the Umeng update agent with its default settings.
        UmengUpdateAgent.update(context);
    }

    /**
     * 得到当前用户
     */
    public MyUser getCurrentUser(Context context) {
        // Returns the SDK's current user typed as MyUser, so the app fields used here (token,
        // nick, avatar) are available. It is null when isLogin is false.
        return BmobUser.getCurrentUser(context, MyUser.class);
    }

    /**
     * 判断我就是登陆用户
     *
     * @param context
     * @param user
     * @return
     */
    public boolean isCurrentUser(Context context, MyUser user) {
        // Delegates to the objectId overload, so user must be non-null.
        return isCurrentUser(context, user.getObjectId());
    }

    public boolean isCurrentUser(Context context, String objectId) {
        // Compares the logged-in user's objectId with the given id. A user must be logged in,
        // because the current user is dereferenced directly. A null objectId yields false.
        return BmobUser.getCurrentUser(context).getObjectId().equals(objectId);
    }

    /**
     * 更新用户Token信息
     *
     * @param context
     * @param token
     */
    public void updateUserToken(Context context, String token) {
        // Sets the token on the cached current user and pushes only that change to the server. The
        // outcome is only logged and the caller gets no callback. getToken calls this once a token
        // is issued.
        MyUser myUser = getCurrentUser(context);
        myUser.setToken(token);
        myUser.update(context, new UpdateListener() {

            @Override
            public void onSuccess() {
                L.d("更新用户Token成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                L.d("更新用户Token失败 " + msg);
            }
        });
    }

    /**
     * 搜索附近玩家
     *
     * @param pageNo
     * @param findListener
     */
    public void findNearPlayers(Context context, int pageNo, FindListener<MyUser> findListener) {
        // Other players within 500 km of App's lastPoint, excluding the current user. With 50 per
        // page, pageNo 2 skips 100 and returns rows 101–150.
        BmobQuery<MyUser> bmobQuery = new BmobQuery<MyUser>();
        bmobQuery.addWhereNotEqualTo("objectId", getCurrentUser(context).getObjectId());
        bmobQuery.addWhereWithinKilometers("location", App.getInstance().lastPoint, 500);
        bmobQuery.setLimit(50);
        bmobQuery.setSkip(pageNo * 50);
        bmobQuery.setMaxCacheAge(Constants.MAX_CACHE_AGE);
        bmobQuery.findObjects(context, findListener);
    }

    /**
     * 根据名字和页码搜索其他玩家
     *
     * @param nick
     * @param pageNo
     * @param findListener
     */
    public void findOtherPlayer(Context context, String nick, int pageNo, FindListener<MyUser> findListener) {
        BmobQuery<MyUser> bmobQuery = new BmobQuery<MyUser>();
        // The nick substring filter is added only for non-empty input. An empty or null nick lists
        // every other player page by page.
        if (!StringUtils.isEmpty(nick)) {
            bmobQuery.addWhereContains("nick", nick);
        }
        bmobQuery.addWhereNotEqualTo("objectId", getCurrentUser(context).getObjectId());
        bmobQuery.setLimit(50);
        bmobQuery.setSkip(pageNo * 50);
        bmobQuery.findObjects(context, findListener);
    }

    /**
     * 根据Id查找一个球员
     * @param context
     * @param objectId
     * @param getListener
     */
    public void getPlayerById(Context context, String objectId, GetListener<MyUser> getListener) {
        BmobQuery<MyUser> bmobQuery = new BmobQuery<MyUser>();
        // A plain fetch by objectId. No include is set, unlike the team and comment lookups.
        bmobQuery.getObject(context, objectId, getListener);
    }

    /**
     * 搜索附近球队
     *
     * @param pageNo
     * @param findListener
     */
    public void findNearTeams(Context context, int pageNo, boolean isCache, FindListener<Team> findListener) {
        // Passes ballType 0, which the overload treats as no ball-type filter.
        findNearTeams(context, pageNo, 0, isCache, findListener);
    }

    /**
     * 指定球类型搜索附近的球队
     *
     * @param pageNo
     * @param ballType 球类型，0表示所有球
     * @param findListener
     */
    public void findNearTeams(Context context, int pageNo, int ballType, boolean isCache, FindListener<Team> findListener) {

        // Returns nearby teams the user could join: teams they neither captain nor belong to and
        // that are not dissolved, optionally limited to one ball type.
        BmobQuery<Team> bmobQuery = new BmobQuery<Team>();
        // Excludes teams whose captain pointer is the current user. The player-array check below
        // separately excludes teams the user has joined.
        bmobQuery.addWhereNotEqualTo("captain", getCurrentUser(context));
        // 0代表所有球
        if (ballType != 0) {
            bmobQuery.addWhereEqualTo("ballType", ballType);
        }
        // 排除已经加入的球队
        bmobQuery.addWhereNotContainedIn("player", Arrays.asList(getCurrentUser(context).getObjectId()));
        // 排除解散的球队
        bmobQuery.addWhereNotEqualTo("isDissolveBool", true);
        // Only teams whose location lies within 500 km of the last point App recorded.
        bmobQuery.addWhereWithinKilometers("location", App.getInstance().lastPoint, 500);
        // Expands the captain pointer so each returned Team carries its captain's fields.
        bmobQuery.include("captain");
        bmobQuery.setLimit(50);
        bmobQuery.setSkip(pageNo * 50);
        // With isCache, a cached result younger than MAX_CACHE_AGE is served before going to the
        // network. Without it, the query always hits the network.
        if (isCache) {
            bmobQuery.setCachePolicy(BmobQuery.CachePolicy.CACHE_ELSE_NETWORK);
        } else {
            bmobQuery.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ONLY);
        }
        bmobQuery.setMaxCacheAge(Constants.MAX_CACHE_AGE);
        bmobQuery.findObjects(context, findListener);
    }

    /**
     * 搜索其他球队
     * @param context
     * @param pageNo
     * @param ballType
     * @param name
     * @param findListener
     */
    public void searchOtherTeams(Context context, int pageNo, int ballType, String name, FindListener<Team> findListener) {
        // Uses the same exclusions as findNearTeams, but with no distance limit and no explicit
        // cache policy. The name match is a substring match, added only for non-empty input.
        BmobQuery<Team> bmobQuery = new BmobQuery<Team>();
        if (!StringUtils.isEmpty(name)) {
            bmobQuery.addWhereContains("name", name);
        }
        if (ballType != 0) {
            bmobQuery.addWhereEqualTo("ballType", ballType);
        }
        bmobQuery.addWhereNotEqualTo("captain", getCurrentUser(context));
        // 排除解散的球队
        bmobQuery.addWhereNotEqualTo("isDissolveBool", true);
        // 排除已经加入的球队
        bmobQuery.addWhereNotContainedIn("player", Arrays.asList(getCurrentUser(context).getObjectId()));
        bmobQuery.include("captain");
        bmobQuery.setLimit(50);
        bmobQuery.setSkip(pageNo * 50);
        bmobQuery.findObjects(context, findListener);
    }

    /**
     * 根据球员Id查找球队
     *
     * @param context
     * @param pageNo
     * @param playerId
     * @param isCache
     * @param findListener
     */
    public void findTeamsByPlayerId(Context context, int pageNo, String playerId, boolean isCache, FindListener<Team> findListener) {
        BmobQuery<Team> bmobQuery = new BmobQuery<Team>();
        // Matches teams whose player array contains playerId. The single id is wrapped in a
        // one-element list because addWhereContainedIn takes a collection.
        bmobQuery.addWhereContainedIn("player", Arrays.asList(playerId));
        bmobQuery.include("captain");
        if (isCache) {
            bmobQuery.setCachePolicy(BmobQuery.CachePolicy.CACHE_ELSE_NETWORK);
        } else {
            bmobQuery.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ONLY);
        }
        bmobQuery.setMaxCacheAge(Constants.MAX_CACHE_AGE);
        bmobQuery.setLimit(50);
        bmobQuery.setSkip(pageNo * 50);
        bmobQuery.findObjects(context, findListener);
    }
    /**
     * 查询我加入的同球类的其他球队
     *
     * @param teamId
     * @param ballType
     * @param findListener
     */
    public void queryApplyTeam(Context context, String teamId, int ballType, FindListener<Team> findListener) {
        // Finds the current user's other teams of the same ball type, leaving out teamId itself.
        // No limit or skip is set, so there is no paging here.
        BmobQuery<Team> query = new BmobQuery<Team>();
        query.addWhereEqualTo("ballType", ballType);
        query.addWhereNotEqualTo("objectId", teamId);
        query.addWhereContainedIn("player", Arrays.asList(getCurrentUser(context).getObjectId()));
        query.include("captain");
        query.findObjects(context, findListener);
    }

    /**
     * 获取我加入的球队列表
     *
     * @param pageNo
     * @param findListener
     */
    public void findMyTeams(Context context, int pageNo, boolean isCache, FindListener<Team> findListener) {
        // The same team lookup as findTeamsByPlayerId, keyed by the logged-in user's id.
        findTeamsByPlayerId(context, pageNo, getCurrentUser(context).getObjectId(), isCache, findListener);
    }

    /**
     * 获取我加入的球队列表
     *
     * @param pageNo
     * @param findListener
     */
    public void findMyTeams(Context context, int pageNo, Integer ballType, String otherTeamId, FindListener<Team> findListener) {
        // Here ballType is an Integer, and null, not 0, means any ball type. otherTeamId, when
        // non-empty, removes that one team from the results.
        BmobQuery<Team> bmobQuery = new BmobQuery<Team>();
        if (ballType != null) {
            bmobQuery.addWhereEqualTo("ballType", ballType);
        }
        if (!StringUtils.isEmpty(otherTeamId)) {
            bmobQuery.addWhereNotEqualTo("objectId", otherTeamId);
        }
        bmobQuery.addWhereContainedIn("player", Arrays.asList(getCurrentUser(context).getObjectId()));
        bmobQuery.include("captain");
        bmobQuery.setLimit(50);
        bmobQuery.setSkip(pageNo * 50);
        bmobQuery.findObjects(context, findListener);
    }

    /**
     * 搜索我加入的球队列表
     *
     * @param name
     * @param findListener
     */
    public void searchMyTeams(Context context, String name, FindListener<Team> findListener) {
        BmobQuery<Team> bmobQuery = new BmobQuery<Team>();
        // Always uses cache-else-network. name goes straight into the substring filter with no
        // empty check, unlike the search methods above.
        bmobQuery.addWhereContainedIn("player", Arrays.asList(getCurrentUser(context).getObjectId()));
        bmobQuery.addWhereContains("name", name);
        bmobQuery.include("captain");
        bmobQuery.setCachePolicy(BmobQuery.CachePolicy.CACHE_ELSE_NETWORK);
        bmobQuery.setMaxCacheAge(Constants.MAX_CACHE_AGE);
        bmobQuery.findObjects(context, findListener);
    }

    /**
     * 查询报名中的信息
     *
     * @param pageNo
     * @param findListener
     */
    public void findRegistrationInGame(Context context, int pageNo, boolean isCache, FindListener<Game> findListener) {
        L.d(" 查询我挑战中的比赛");
        BmobQuery<Game> query = new BmobQuery<Game>();
        // Games in state 1 near the last recorded point whose date lies in the future, 50 per
        // page.
        query.addWhereEqualTo("state", 1);
        query.addWhereNear("location", App.getInstance().lastPoint);
        query.addWhereGreaterThan("date", new BmobDate(new Date(System.currentTimeMillis())));
        // Expands the home, site and homePlayer pointers in each returned Game.
        query.include("home,site,homePlayer");
        query.order("-date");
        query.setLimit(50);
        query.setSkip(pageNo * 50);
        query.findObjects(context, findListener);
    }

    /**
     * 获取用户挑战中的比赛
     */
    public void findChallengeInGame(Context context, int pageNo, boolean isCache, FindListener<Game> findListener) {
        L.d(" 查询我挑战中的比赛");
        // 查询
        BmobQuery<Game> query = new BmobQuery<Game>();
        // The OR list combines six sub-queries. Each one ANDs a state (3 or 7) with a role for the
        // current user: founder, away captain or away player. A game matches if any one branch
        // matches.
        List<BmobQuery<Game>> or = new ArrayList<BmobQuery<Game>>();
        BmobQuery<Game> eq1 = new BmobQuery<Game>();
        eq1.addWhereEqualTo("state", 3);
        eq1.addWhereEqualTo("founder", getCurrentUser(context));
        BmobQuery<Game> eq2 = new BmobQuery<Game>();
        eq2.addWhereEqualTo("state", 7);
        eq2.addWhereEqualTo("founder", getCurrentUser(context));
        BmobQuery<Game> eq3 = new BmobQuery<Game>();
        eq3.addWhereEqualTo("state", 7);
        eq3.addWhereEqualTo("awayCaptain", getCurrentUser(context));
        BmobQuery<Game> eq4 = new BmobQuery<Game>();
        eq4.addWhereEqualTo("state", 7);
        eq4.addWhereEqualTo("awayPlayer", getCurrentUser(context));
        BmobQuery<Game> eq5 = new BmobQuery<Game>();
        eq5.addWhereEqualTo("state", 3);
        eq5.addWhereEqualTo("awayCaptain", getCurrentUser(context));
        BmobQuery<Game> eq6 = new BmobQuery<Game>();
        eq6.addWhereEqualTo("state", 3);
        eq6.addWhereEqualTo("awayPlayer", getCurrentUser(context));
        // 把所有查询条件拼装在一起
        or.add(eq1);
        or.add(eq2);
        or.add(eq3);
        or.add(eq4);
        or.add(eq5);
        or.add(eq6);
        // or条件
        query.or(or);
        // Only future games. The device's current time is first shifted into the server's zone; on
        // a device in UTC at 12:00, the instant compared is 20:00, because Asia/Shanghai is 8
        // hours ahead.
        query.addWhereGreaterThan("date", new BmobDate(dateTimeConvertToServer(new Date(System.currentTimeMillis()))));
        // Expands every team, site and player pointer the game screens read, so no further fetches
        // are needed per game.
        query.include("home,away,site,waitingSingle,founder,awayCaptain,homePlayer,waitingSinglePlayer,awayPlayer");
        // Descending by date, so the furthest-future game comes first.
        query.order("-date");
        if (isCache) {
            query.setCachePolicy(BmobQuery.CachePolicy.CACHE_ELSE_NETWORK);
        } else {
            query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ONLY);
        }
        query.setLimit(50);
        query.setSkip(pageNo * 50);
        query.findObjects(context, findListener);
    }

    /**
     * 获取用户接受比赛邀约即将进行的比赛
     */
    public void findUpcomingGame(Context context, int pageNo, boolean isCache, FindListener<Game> findListener) {
        L.d("查询我即将进行的比赛");
        // Games in state 5 where the user is founder, away captain or away player, dated after the
        // converted current time. findWaitScoreGame takes the state-5 games dated before that
        // time, so the two lists split state 5 by date.
        BmobQuery<Game> query = new BmobQuery<Game>();
        // 我是发布人
        BmobQuery<Game> founderquery = new BmobQuery<Game>();
        founderquery.addWhereEqualTo("founder", getCurrentUser(context));
        founderquery.addWhereEqualTo("state", 5);
        // 我是被挑战方的队长
        BmobQuery<Game> cancelCaptain = new BmobQuery<Game>();
        cancelCaptain.addWhereEqualTo("state", 5);
        cancelCaptain.addWhereEqualTo("awayCaptain", getCurrentUser(context));
        // 我是被挑战方的球员
        BmobQuery<Game> cancelPlayer = new BmobQuery<Game>();
        cancelPlayer.addWhereEqualTo("state", 5);
        cancelPlayer.addWhereEqualTo("awayPlayer", getCurrentUser(context));
        List<BmobQuery<Game>> queryor = new ArrayList<BmobQuery<Game>>();
        queryor.add(founderquery);
        queryor.add(cancelCaptain);
        queryor.add(cancelPlayer);
        query.or(queryor);
        query.addWhereGreaterThan("date", new BmobDate(dateTimeConvertToServer(new Date(System.currentTimeMillis()))));
        query.include("home,away,site,waitingSingle,founder,awayCaptain,homePlayer,waitingSinglePlayer,awayPlayer");
        query.order("-date");
        if (isCache) {
            query.setCachePolicy(BmobQuery.CachePolicy.CACHE_ELSE_NETWORK);
        } else {
            query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ONLY);
        }
        query.setLimit(50);
        query.setSkip(pageNo * 50);
        query.findObjects(context, findListener);

    }

    /**
     * 获取用户等待记分的比赛
     */
    public void findWaitScoreGame(Context context, int pageNo, boolean isCache, FindListener<Game> findListener) {
        // Past state-5 games where both homeScoreState and awayScoreState are still false, for the
        // same three roles as findUpcomingGame.
        L.d("查询我等待记分的比赛");
        // 查询
        BmobQuery<Game> query = new BmobQuery<Game>();
        // 我是发布人且等待记分
        BmobQuery<Game> founderQuery = new BmobQuery<Game>();
        founderQuery.addWhereEqualTo("founder", getCurrentUser(context));
        founderQuery.addWhereEqualTo("state", 5);
        founderQuery.addWhereEqualTo("homeScoreState", false);
        founderQuery.addWhereEqualTo("awayScoreState", false);
        // 我是接受方且等待记分
        BmobQuery<Game> awayCaptainQuery = new BmobQuery<Game>();
        awayCaptainQuery.addWhereEqualTo("state", 5);
        awayCaptainQuery.addWhereEqualTo("awayCaptain", getCurrentUser(context));
        awayCaptainQuery.addWhereEqualTo("homeScoreState", false);
        awayCaptainQuery.addWhereEqualTo("awayScoreState", false);
        // 我是接受方且等待记分
        BmobQuery<Game> awayPlayerQuery = new BmobQuery<Game>();
        awayPlayerQuery.addWhereEqualTo("state", 5);
        awayPlayerQuery.addWhereEqualTo("awayPlayer", getCurrentUser(context));
        awayPlayerQuery.addWhereEqualTo("homeScoreState", false);
        awayPlayerQuery.addWhereEqualTo("awayScoreState", false);
        // 把所有查询条件拼装在一起
        List<BmobQuery<Game>> queryor = new ArrayList<BmobQuery<Game>>();
        queryor.add(founderQuery);
        queryor.add(awayCaptainQuery);
        queryor.add(awayPlayerQuery);
        // or条件
        query.or(queryor);
        // addWhereLessThan keeps only games whose converted date has already passed, the reverse
        // of the upcoming query.
        query.addWhereLessThan("date", new BmobDate(dateTimeConvertToServer(new Date(System.currentTimeMillis()))));
        query.include("home,away,site,waitingSingle,founder,awayCaptain,homePlayer,waitingSinglePlayer,awayPlayer");
        query.order("-date");
        if (isCache) {
            query.setCachePolicy(BmobQuery.CachePolicy.CACHE_ELSE_NETWORK);
        } else {
            query.setCachePolicy(BmobQuery.CachePolicy.NETWORK_ONLY);
        }
        query.setLimit(50);
        query.setSkip(pageNo * 50);
        query.findObjects(context, findListener);
    }

    /**
     * 获取玩家的战绩
     *
     * @param pageNo
     * @param user
     * @param findListener
     */
    public void findPlayerRecordGame(Context context, MyUser user, int pageNo, FindListener<Game> findListener) {
        // Finished games (state 6) where the user is homePlayer or awayPlayer. Only the player
        // pointers are matched, so games reached only through a team are left out.
        L.d("查询球员" + user.getObjectId() + "的战绩（不包括球队赛）");
        BmobQuery<Game> bmobQuery = new BmobQuery<Game>();
        List<BmobQuery<Game>> queryor = new ArrayList<BmobQuery<Game>>();
        BmobQuery<Game> query1 = new BmobQuery<Game>();
        query1.addWhereEqualTo("homePlayer", user);
        queryor.add(query1);
        BmobQuery<Game> query2 = new BmobQuery<Game>();
        query2.addWhereEqualTo("awayPlayer", user);
        queryor.add(query2);
        bmobQuery.or(queryor);
        bmobQuery.addWhereEqualTo("state", 6);
        bmobQuery.include("home,away,site,homePlayer,awayPlayer");
        bmobQuery.setLimit(50);
        bmobQuery.setSkip(pageNo * 50);
        bmobQuery.findObjects(context, findListener);
    }

    /**
     * 获取球队比赛
     *
     * @param pageNo
     * @param teams
     * @param findListener
     */
    public void findMyRecordGame_Team(Context context, int pageNo, Integer ballType, List<Team> teams, FindListener<Game> findListener) {
        BmobQuery<Game> bmobQuery = new BmobQuery<Game>();
        List<BmobQuery<Game>> orQuery = new ArrayList<BmobQuery<Game>>();
        // Adds two OR branches per team, for home and away. Together with the two player branches
        // below, n teams give 2n + 2 branches; for example, 3 teams give 8. An empty list leaves
        // only the two player branches.
        for (Team team : teams) {
            BmobQuery<Game> queryTeam1 = new BmobQuery<Game>();
            queryTeam1.addWhereEqualTo("home", team);
            BmobQuery<Game> queryTeam2 = new BmobQuery<Game>();
            queryTeam2.addWhereEqualTo("away", team);
            orQuery.add(queryTeam1);
            orQuery.add(queryTeam2);
        }
        // 同时包含我参加的个人比赛
        BmobQuery<Game> queryPlayer1 = new BmobQuery<Game>();
        queryPlayer1.addWhereEqualTo("homePlayer", getCurrentUser(context));
        orQuery.add(queryPlayer1);
        BmobQuery<Game> queryPlayer2 = new BmobQuery<Game>();
        queryPlayer2.addWhereEqualTo("awayPlayer", getCurrentUser(context));
        orQuery.add(queryPlayer2);

        bmobQuery.or(orQuery);
        // A null ballType means all ball types. The state-6 filter applies across every OR branch.
        if (ballType != null) {
            bmobQuery.addWhereEqualTo("ballType", ballType);
        }
        bmobQuery.addWhereEqualTo("state", 6);
        bmobQuery.include("home,away,site,homePlayer,awayPlayer");
        bmobQuery.setLimit(50);
        bmobQuery.setSkip(pageNo * 50);
        bmobQuery.findObjects(context, findListener);
    }

    /**
     * 发布类型为2的动态
     * @param context
     * @param content
     * @param objectId
     */
    public void publishMomentByType2(Context context, JsonObject content, String objectId) {
        // A save failure is only logged. The text stored is
        // content.toString().
        final Moments taltalContent = new Moments();
        taltalContent.setContent(content.toString());
        taltalContent.setPublisher(getCurrentUser(context));
        taltalContent.setType(2);
        taltalContent.setGameId(objectId);
        taltalContent.save(context, new SaveListener() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
                L.d("发布动态失败 " + code + " " + msg);
            }
        });
    }



    /**
     * 根据发布者查询动态
     * @param context
     * @param publisher
     * @param pageNo
     * @param pageSize
     * @param findListener
     */
    public void findKupaiByPlayer(Context context, MyUser publisher, int pageNo, int pageSize, FindListener<Moments> findListener) {
        // Pages by the caller's pageSize instead of 50: pageNo 1 with pageSize 20 returns rows
        // 21–40, newest first.
        BmobQuery<Moments> bmobQuery = new BmobQuery<Moments>();
        bmobQuery.addWhereEqualTo("publisher", publisher);
        bmobQuery.setLimit(pageSize);
        bmobQuery.setSkip(pageNo * pageSize);
        bmobQuery.order("-createdAt");
        bmobQuery.findObjects(context, findListener);
    }

    /**
     * 查询用户类型为1的动态
     * @param context
     * @param publisher
     * @param pageNo
     * @param pageSize
     * @param findListener
     */
    public void findKupaiByPlayerType_1(Context context, MyUser publisher, int pageNo, int pageSize, FindListener<Moments> findListener) {
        BmobQuery<Moments> bmobQuery = new BmobQuery<Moments>();
        bmobQuery.addWhereEqualTo("publisher", publisher);
        // Only type-1 moments, ordered newest first and then by images descending.
        bmobQuery.addWhereEqualTo("type", 1);
        bmobQuery.order("-createdAt,-images");
        bmobQuery.setLimit(pageSize);
        bmobQuery.setSkip(pageNo * pageSize);
        bmobQuery.findObjects(context, findListener);
    }

    /**
     * 获取评论
     * @param context
     * @param objectId
     * @param getListener
     */
    public void getCommentById(Context context, String objectId, GetListener<Comment> getListener) {
        BmobQuery<Comment> bmobQuery = new BmobQuery<Comment>();
        // Expands the user pointer of the fetched Comment.
        bmobQuery.include("user");
        bmobQuery.getObject(context, objectId, getListener);
    }

    /**
     * 获取球队积分
     *
     * @param teamId
     * @param listener
     */
    public void requestTeamScore(Context context, String teamId, CloudCodeListener listener) {
        // Calls the cloud function getTeamScore with {teamId}. If put throws, the stack trace is
        // printed and the endpoint is still called with whatever params holds.
        AsyncCustomEndpoints ace = new AsyncCustomEndpoints();
        // 创建JSONObject对象
        JSONObject params = new JSONObject();
        try {
            params.put("teamId", teamId);// 球队Id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ace.callEndpoint(context, "getTeamScore", params, listener);
    }

    /**
     * 获取我在某个球队中的总榜
     *
     * @param teamId
     * @param listener
     */
    public void requestMyStandings(Context context, String teamId, CloudCodeListener listener) {
        AsyncCustomEndpoints ace = new AsyncCustomEndpoints();
        // 创建JSONObject对象
        JSONObject params = new JSONObject();
        try {
            // The team id is sent under the key "objectId" to getUserScore. The result reaches the
            // caller through listener.
            params.put("objectId", teamId);// 球队Id
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ace.callEndpoint(context, "getUserScore", params, listener);
    }

    /**
     * Calls getQiniuUploadToken with no parameters and stores the result's string form through
     * App's SpUtil. Callers get no callback, so they read the stored token afterwards. A failure
     * is only logged and leaves any earlier token in place.
     */
    public void getQiniuUploadToken(final Context context) {
        AsyncCustomEndpoints ace = new AsyncCustomEndpoints();
        ace.callEndpoint(context, "getQiniuUploadToken", new CloudCodeListener() {

            @Override
            public void onSuccess(Object object) {
                L.d("七牛上传Token获取成功");
                App.getInstance().getSpUtil().setQiniuUploadToken(context, object.toString());
            }

            @Override
            public void onFailure(int arg0, String arg1) {
                L.d("获取QiniuUploadToken失败：" + arg1);
            }
        });
    }
    /**
     * 获取token
     */
    public void getToken(final Context context, MyUser user) {
        // Sends the user's objectId, nick and avatar to getUserToken. The user must be non-null,
        // since its fields are read before the call.
        AsyncCustomEndpoints ace = new AsyncCustomEndpoints();
        // 创建JSONObject对象
        JSONObject params = new JSONObject();
        try {
            params.put("userId", user.getObjectId());
            params.put("name", user.getNick());
            params.put("portraitUri", user.getAvatar());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ace.callEndpoint(context, "getUserToken", params, new CloudCodeListener() {
            @Override
            public void onSuccess(Object object) {
                L.d("用户Token获取成功");
                // On success the same token string is written to the user's server record, saved
                // in local preferences, and only then used to connect to RongCloud, which is given
                // a null callback.
                updateUserToken(context, object.toString());
                App.getInstance().getSpUtil().setUserToken(context, object.toString());
                // 连接融云服务器。
                RongCloudUtils.connectServer(object.toString(), null);
            }

            @Override
            public void onFailure(int code, String msg) {
                L.d("获取用户Token失败: " + msg);
            }
        });
    }

    /**
     * 解散球队(删除成员)
     *
     * @param teamId
     * @param listener
     */
    public void releaseTeam(Context context, String teamId, CloudCodeListener listener) {
        // Sends the team id together with the current user's id to releaseTeam, so a user must be
        // logged in. The result reaches the caller through listener.
        AsyncCustomEndpoints ace = new AsyncCustomEndpoints();
        // 创建JSONObject对象
        JSONObject params = new JSONObject();
        try {
            params.put("teamId", teamId);
            params.put("userId", getCurrentUser(context).getObjectId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ace.callEndpoint(context, "releaseTeam", params, listener);
    }

    /**
     * 同步服务器时间, 之后调用now()即可得到服务器的当前时间.
     *
     * @param context
     */
    public static void getServerTime(Context context) {
        // On success the server time and the device time are stored as a pair. On failure nothing
        // changes, so now() keeps using the previous pair, or device time if no sync has
        // succeeded.
        Bmob.getServerTime(context, new GetServerTimeListener() {

            @Override
            public void onSuccess(long time) {
                org_server_tm = time;
                // The device time is read when the callback runs, not when the request was sent,
                // so network latency ends up inside the stored offset.
                org_tablet_tm = new Date().getTime();
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    /**
     * 可获得服务器的当前的时间
     *
     * @return 服务器的Date对象
     */
    public static Date now() {
        Date date = new Date();
        // The offset is server time minus device time at the last sync. If the server reported
        // 1,000,000 ms while the device read 998,000 ms, 2,000 ms is added to the current device
        // time.
        long abs_tm = org_server_tm - org_tablet_tm;
        date.setTime(date.getTime() + abs_tm);
        return date;
    }

    /**
     * 设置日期为服务器时区的日期
     *
     * @param date 当前的时间 Date
     * @return 转化为服务器地区时间的DATE对象
     */
    public static Date dateTimeConvertToServer(Date date) {
        // Null input returns null. Any other Date is shifted by the difference between the server
        // zone's offset and the device zone's offset.
        Date convertedDate = null;
        if (date == null) {
            return convertedDate;
        } else {
            // 得到当前的地区跟GMT时区的日期和服务器跟GMT的差距
            long diff1 = getDiffTimeZoneRawOffsetStd(TimeZone.getDefault().getID());
            // Removing the device zone's offset and then adding the server's gives a net shift of
            // server offset minus local offset. On a device set to Asia/Tokyo (+9h), the result is
            // 1 hour earlier; on one in Asia/Shanghai, it is unchanged.
            Date stdDate = new Date(date.getTime() - diff1);
            long diff2 = getDiffTimeZoneRawOffsetStd(server_timezone);
            convertedDate = new Date(stdDate.getTime() + diff2);
            return convertedDate;
        }
    }

    /**
     * 获取时区相对GMT的偏移值
     *
     * @param timeZoneId
     * @return
     */
    public static int getDiffTimeZoneRawOffsetStd(String timeZoneId) {
        // TimeZone.getTimeZone returns GMT for an unknown id, so an unrecognised id gives an
        // offset of 0.
        TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
        Calendar calendar = GregorianCalendar.getInstance(timeZone);
        // 用于获取时区差距
        int rawOffset = timeZone.getOffset(calendar.getTimeInMillis());
        return rawOffset;
    }

}
