/*
 * Wraps the Bmob backend SDK for the app's accounts, players, stadiums, teams, events, ads and
 * cloud-code endpoints, reached through the single enum constant. Most methods build a BmobQuery
 * or change an entity, then pass the caller's listener to an asynchronous SDK call, so results
 * come back through callbacks rather than return values. The shared state lives outside the enum:
 * the SDK's cached current user, read through getCurrentUser, and App.lastPoint, which is the
 * centre of every 50 km radius filter. Many methods dereference the current user and so need
 * someone logged in. getToken chains several steps: it fetches a token from cloud code, saves it
 * through updateUserToken, stores it locally and connects RongCloud.
 */
package cn.bmob.app.pkball.support;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.AdNews;
import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.OperateRecord;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.StadiumBall;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.listener.OnResultListener;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.filesign.FileSigner;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台网络请求接口
 */
public enum BmobSupport {

    /**
     * The only constant, so every caller shares one instance; the enum itself has no fields, so
     * calls share no state here.
     */
    instance;

    /**
     * 检测软件更新
     */
    public void checkedAppUpdate(Context ctx) {
        UmengUpdateAgent.update(ctx);
    }

    /**
     * 检查首次操作送积分
     *
     * @param user 用户
     * @param type 操作类型
     * @return 更新积分后的用户
     */
    public MyUser checkFirstOperating(MyUser user, int type) {
        // Reward table: types 1 to 4 give 5 points and type 5 gives 10. Any other type still gets
        // recorded as done but adds 0.
        int reward = 0;
        switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
                reward = 5;
                break;
            case 5:
                reward = 10;
                break;
        }
        // The bonus is paid only the first time a type appears in the user's record. For example,
        // a user with record [1] and type 4 gains 5 pkMoney and the record becomes [1, 4]; a later
        // call with type 1 changes nothing.
        if (user.getOperatingRecord() == null ||
                (user.getOperatingRecord() != null && !user.getOperatingRecord().contains(type))) {
            user.setPkMoney(user.getPkMoney() + reward);
            if (user.getOperatingRecord() != null) {
                user.getOperatingRecord().add(type);
            } else {
                user.setOperatingRecord(Arrays.asList(type));
            }
        }
        // Only the in-memory user is changed and nothing is saved, so the caller must persist it,
        // as addFriend does in its single update.
        return user;
    }

    /**
     * 自动更新首次操作积分
     */
    public void checkFirstOperatingUpdate(Context ctx, int type) {
        MyUser user = getCurrentUser(ctx);
        // Unlike checkFirstOperating, only types 3 (5 points) and 5 (10 points) pay here; any
        // other unseen type is still recorded and saved with a reward of 0.
        int reward = 0;
        switch (type) {
            case 3:
                reward = 5;
                break;
            case 5:
                reward = 10;
                break;
        }
        if (user.getOperatingRecord() == null ||
                (user.getOperatingRecord() != null && !user.getOperatingRecord().contains(type))) {
            user.setPkMoney(user.getPkMoney() + reward);
            if (user.getOperatingRecord() != null) {
                user.getOperatingRecord().add(type);
            } else {
                user.setOperatingRecord(Arrays.asList(type));
            }
            // Saved with no listener, so the caller never learns whether the write succeeded.
            user.update(ctx);
        }
    }

    public String signFileURL(Context ctx, String fileName, String headUrl) {
        // Signs the file URL with the access key taken from the app's string resources, passing
        // the other two arguments through unchanged.
        return FileSigner.getInstance(ctx)
                .signUrl(fileName, headUrl, ctx.getString(R.string.bmob_file_access_key), 0L,
                        null);
    }

    public void signup(Context ctx, MyUser user, SaveListener listener) {
        user.signUp(ctx, listener);
    }

    public void login(Context ctx, String username, String password, SaveListener listener) {
        // Builds a fresh, unsaved user that holds only the credentials; the outcome of the login
        // reaches the caller only through the listener.
        BmobUser user = new BmobUser();
        user.setUsername(username);
        user.setPassword(password);
        user.login(ctx, listener);
    }

    public boolean isLogin(Context ctx) {
        return BmobUser.getCurrentUser(ctx) != null;
    }

    public void logout(Context ctx) {
        BmobUser.logOut(ctx);
    }

    public MyUser getCurrentUser(Context ctx) {
        return BmobUser.getCurrentUser(ctx, MyUser.class);
    }

    public boolean isCurrentUser(Context ctx, MyUser otherUser) {
        return isCurrentUser(ctx, otherUser.getObjectId());
    }

    public boolean isCurrentUser(Context ctx, String userId) {
        // Returns false when no one is logged in; otherwise it compares object ids, so a null
        // userId also gives false.
        return BmobUser.getCurrentUser(ctx) != null
                ? BmobUser.getCurrentUser(ctx).getObjectId().equals(userId)
                : false;
    }

    public void updateUserToken(Context ctx, String token) {
        // Needs a logged-in user. The save runs in the background and its result is only logged,
        // so callers such as getToken carry on without waiting for it.
        MyUser user = getCurrentUser(ctx);
        user.setToken(token);
        user.update(ctx, new UpdateListener() {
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

    public void updateUser(Context ctx, MyUser user, final OnResultListener listener) {
        // Adapts the SDK's update callback to the app's OnResultListener, forwarding the error
        // code and message unchanged.
        user.update(ctx, new UpdateListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    public void updateUserStadium(Context ctx, final MyUser user, List<String> stadiumIds, UpdateListener listener) {
        // Replaces the whole stadium list on the given user object rather than merging it, and
        // then saves that user.
        user.setStadium(stadiumIds);
        user.update(ctx, listener);
    }

    public void updateUserGoodBall(Context ctx, List<Integer> goodBall, UpdateListener listener) {
        MyUser user = getCurrentUser(ctx);
        user.setGoodBall(goodBall);
        user.update(ctx, listener);
    }

    public void updateUserCustom(Context ctx, List<String> customBalls, List<String> customTeams, List<String> customStadiums, UpdateListener listener) {
        MyUser user = getCurrentUser(ctx);
        // A null argument leaves that field as it is, while an empty list clears it, so callers
        // can update any subset of the three lists in one save.
        if (customBalls != null) {
            user.setCustomBall(customBalls);
        }
        if (customTeams != null) {
            user.setCustomTeam(customTeams);
        }
        if (customStadiums != null) {
            user.setCustomStadium(customStadiums);
        }
        user.update(ctx, listener);
    }

    public void updateUserCustomStadium(Context ctx, List<String> customStadiums, UpdateListener listener) {
        // Overwrites the whole custom stadium list; unlike updateUserCustom, a null argument is
        // passed straight to the setter here.
        MyUser user = getCurrentUser(ctx);
        user.setCustomStadium(customStadiums);
        user.update(ctx, listener);
    }

    public void findUserByUserName(Context ctx, String phoneNumber, FindListener<MyUser> listener) {
        BmobQuery<MyUser> query = new BmobQuery<>();
        // Matches the username field exactly, so the phone number has to be stored as the username
        // for this lookup to find anyone.
        query.addWhereEqualTo("username", phoneNumber);
        query.findObjects(ctx, listener);
    }

    public void getPlayerById(Context ctx, String playerId, GetListener<MyUser> listener) {
        BmobQuery<MyUser> query = new BmobQuery<>();
        query.getObject(ctx, playerId, listener);
    }

    public void findUserByObjectids(Context ctx, List<String> playerIds, FindListener<MyUser> listener) {
        BmobQuery<MyUser> query = new BmobQuery<>();
        // Builds one objectId equality clause per id and joins them with OR, so the result holds
        // every user whose id is in the list.
        List<BmobQuery<MyUser>> queries = new ArrayList<>();
        for (String id : playerIds) {
            BmobQuery<MyUser> query1 = (BmobQuery<MyUser>) new BmobQuery().addWhereEqualTo("objectId", id);
            queries.add(query1);
        }
        query.or(queries);
        query.findObjects(ctx, listener);
    }

    public void findActivePlayer(Context ctx, FindListener<MyUser> listener) {
        BmobQuery<MyUser> query = new BmobQuery<>();
        // Sorts by pkMoney descending and keeps the first 10, which ranks players by points.
        query.order("-pkMoney");
        query.setLimit(10);
        query.findObjects(ctx, listener);
    }

    public void filterPlayer(Context ctx, Ball ball, FindListener<MyUser> listener) {
        BmobQuery<MyUser> query = new BmobQuery<>();
        if (ball != null) {
            // Keeps only players whose customBall array holds the ball's objectId; with a null
            // ball, no ball filter is applied.
            query.addWhereContains("customBall", ball.getObjectId());
        }
        if (getCurrentUser(ctx) != null) {
            // Leaves the current user out of the results when someone is logged in; the result is
            // capped at 50 rows.
            query.addWhereNotEqualTo("objectId", getCurrentUser(ctx).getObjectId());
        }
        query.setLimit(50);
        query.findObjects(ctx, listener);
    }

    public void searchPlayer(Context ctx, String keywords, FindListener<MyUser> listener) {
        BmobQuery<MyUser> query = new BmobQuery<>();
        // Substring match on the nick field, with the current user left out and at most 50 rows
        // returned.
        query.addWhereContains("nick", keywords);
        if (getCurrentUser(ctx) != null) {
            query.addWhereNotEqualTo("objectId", getCurrentUser(ctx).getObjectId());
        }
        query.setLimit(50);
        query.findObjects(ctx, listener);
    }

    public void addFriend(Context ctx, String friendId, UpdateListener listener) {
        MyUser user = getCurrentUser(ctx);
        List<String> friends = user.getFriends();
        // A user with no friend list starts a new one. The id is appended without checking for
        // duplicates, so adding the same friend twice stores it twice.
        if (friends == null) {
            friends = new ArrayList<>();
        }
        friends.add(friendId);
        user.setFriends(friends);
        // Applies the first-time type 4 bonus to the same object, so the friend list and the
        // reward go out in one update.
        user = checkFirstOperating(user, 4);
        user.update(ctx, listener);
    }

    public void findMyFriend(Context ctx, FindListener<MyUser> listener) {
        BmobQuery<MyUser> query = new BmobQuery<>();
        List<BmobQuery<MyUser>> queries = new ArrayList<>();
        MyUser user = getCurrentUser(ctx);
        List<String> friends = user.getFriends();
        // Every friend id becomes its own equality clause, and the clauses are joined with OR.
        if (friends != null && friends.size() > 0) {
            for (String friend : friends) {
                BmobQuery<MyUser> query1 = new BmobQuery<>();
                query1.addWhereEqualTo("objectId", friend);
                queries.add(query1);
            }
        } else {
            // With no friends, the OR list gets one clause for the literal objectId "xx", so the
            // query is never sent with an empty OR list.
            queries.add(new BmobQuery().addWhereEqualTo("objectId", "xx"));
        }
        query.or(queries);
        query.findObjects(ctx, listener);
    }

    public void findAllCity(Context ctx, FindListener<City> listener) {
        BmobQuery<City> query = new BmobQuery<>();
        query.findObjects(ctx, listener);
    }

    public void findAllArea(Context ctx, FindListener<Area> listener) {
        BmobQuery<Area> query = new BmobQuery<>();
        // Raises the row cap to 1000 so that one call can return every area, and fills in the city
        // pointer of each area.
        query.setLimit(1000);
        query.include("city");
        query.findObjects(ctx, listener);
    }

    public void findAllBall(Context ctx, FindListener<Ball> listener) {
        BmobQuery<Ball> query = new BmobQuery<>();
        // Only balls whose state flag is true are returned.
        query.addWhereEqualTo("state", true);
        query.findObjects(ctx, listener);
    }

    public void searchStadiumByName(Context ctx, String keywords, FindListener<Stadium> listener) {
        BmobQuery<Stadium> query = new BmobQuery<>();
        query.addWhereContains("name", keywords);
        // Name substring search, ordered by descending location.
        query.order("-location");
        query.findObjects(ctx, listener);
    }

    public void searchStadiumByBall(Context ctx, Integer ball, City city, Area area, String order, int skip, FindListener<Stadium> listener) {
        BmobQuery<Stadium> query = new BmobQuery<>();
        // The city must be non-null, since its name is read below, and it is always used as a
        // filter.
        query.addWhereEqualTo("city", city);
        if (ball != null) {
            query.addWhereContainedIn("ball", Arrays.asList(ball));
        }
        if (area != null) {
            query.addWhereEqualTo("area", area);
        }
        // Only when the city name matches this literal are results also limited to 50 km around
        // App.lastPoint.
        if ("广州".equals(city.getName())) {
            query.addWhereWithinKilometers("location", App.lastPoint, 50);
        }
        query.order(order);
        query.setLimit(15);
        // Pages of 15 rows: a skip of 2 gives setSkip(30), which returns rows 31 to 45 in the
        // chosen order.
        query.setSkip(skip * 15);
        query.findObjects(ctx, listener);
    }

    public void searchStadiumByArea(Context ctx, Area area, FindListener<Stadium> listener) {
        BmobQuery<Stadium> query = new BmobQuery<>();
        query.addWhereEqualTo("area", area);
        query.findObjects(ctx, listener);
    }

    public void findMyFollowStadium(Context ctx, List<String> stadiums, FindListener<Stadium> listener) {
        BmobQuery<Stadium> query = new BmobQuery<>();
        List<BmobQuery<Stadium>> queries = new ArrayList<>();
        // Same OR-of-ids pattern as findMyFriend, including the single "xx" clause when the list
        // is empty. The city and area pointers are filled in.
        if (stadiums != null && stadiums.size() > 0) {
            for (String s : stadiums) {
                BmobQuery<Stadium> query1 = new BmobQuery<>();
                query1.addWhereEqualTo("objectId", s);
                queries.add(query1);
            }
        } else {
            queries.add(new BmobQuery().addWhereEqualTo("objectId", "xx"));
        }
        query.or(queries);
        query.include("city,area");
        query.findObjects(ctx, listener);
    }

    public void findMyNotFollowStadium(Context ctx, List<String> stadiums, FindListener<Stadium> listener) {
        BmobQuery<Stadium> query = new BmobQuery<>();
        // Each followed id adds a not-equal clause, and the clauses are joined with AND, so
        // followed stadiums are left out. With no ids, only the distance filter applies.
        if (stadiums != null && stadiums.size() > 0) {
            List<BmobQuery<Stadium>> queries = new ArrayList<>();
            for (String s : stadiums) {
                BmobQuery<Stadium> query1 = new BmobQuery<>();
                query1.addWhereNotEqualTo("objectId", s);
                queries.add(query1);
            }
            query.and(queries);
        }
        query.addWhereWithinKilometers("location", App.lastPoint, 50);
        query.include("city,area");
        query.findObjects(ctx, listener);
    }

    public void findNearStadium(Context ctx, Integer type, FindListener<Stadium> listener) {
        BmobQuery<Stadium> query = new BmobQuery<>();
        if (type != null) {
            // A null type returns stadiums for every ball; otherwise the ball array must contain
            // the type.
            query.addWhereContainedIn("ball", Arrays.asList(type));
        }
        query.addWhereWithinKilometers("location", App.lastPoint, 50);
        query.include("city,area");
        query.findObjects(ctx, listener);
    }

    public void findStadiumByIds(Context ctx, List<String> objectids, FindListener<Stadium> listener) {
        BmobQuery<Stadium> query = new BmobQuery<>();
        List<BmobQuery<Stadium>> queries = new ArrayList<>();
        // Unlike findMyFollowStadium, there is no branch for an empty list here. addQueryKeys
        // limits the fetched fields to name.
        for (String id : objectids) {
            BmobQuery<Stadium> query1 = new BmobQuery<>();
            query1.addWhereEqualTo("objectId", id);
            queries.add(query1);
        }
        query.or(queries);
        query.addQueryKeys("name");
        query.findObjects(ctx, listener);
    }

    public void findStadiumInfoByBall(Context ctx, Stadium stadium, int code, FindListener<StadiumBall> listener) {
        BmobQuery<StadiumBall> query = new BmobQuery<>();
        // Finds the StadiumBall rows for one stadium and one ball code.
        query.addWhereEqualTo("stadium", stadium);
        query.addWhereEqualTo("ballCode", code);
        query.findObjects(ctx, listener);
    }

    public void createTeam(Context ctx, @NonNull final Team team, SaveListener listener) {
        // Makes the current user the captain and the only player, so a user must be logged in.
        team.setCaptain(getCurrentUser(ctx));
        team.setPlayer(Arrays.asList(getCurrentUser(ctx).getObjectId()));
        team.save(ctx, listener);
    }

    public void updateTeam(Context ctx, @NonNull final Team team, UpdateListener listener) {
        team.update(ctx, listener);
    }

    public void updateTeamPhotos(Context ctx, final Team team, List<String> photos, UpdateListener listener) {
        // addAllUnique merges the new photo URLs into the photo array on the server and skips any
        // already present.
        team.addAllUnique("photo", photos);
        team.update(ctx, listener);
    }

    public void addPlayerToTeam(Context ctx, @NonNull String teamId, @NonNull String playerId, UpdateListener listener) {
        // A Team that holds only its objectId acts as a pointer, so the update touches only the
        // player array. addUnique keeps the player from being added twice.
        Team team = new Team();
        team.setObjectId(teamId);
        team.addUnique("player", playerId);
        team.update(ctx, listener);
    }

    public void exitTeam(Context ctx, @NonNull String teamId, MyUser me, UpdateListener listener) {
        Team team = new Team();
        team.setObjectId(teamId);
        // Removes the caller's id from the team's player array on the server without loading the
        // team first.
        team.removeAll("player", Arrays.asList(me.getObjectId()));
        team.update(ctx, listener);
    }

    public void findTeamByObjectIds(Context ctx, List<String> objectids, FindListener<Team> listener) {
        BmobQuery<Team> query = new BmobQuery<>();
        List<BmobQuery<Team>> queries = new ArrayList<>();
        // OR of one objectId equality clause per id, as in findUserByObjectids.
        for (String id : objectids) {
            BmobQuery<Team> query1 = (BmobQuery) new BmobQuery().addWhereEqualTo("objectId", id);
            queries.add(query1);
        }
        query.or(queries);
        query.findObjects(ctx, listener);
    }

    public void findTeamsByUser(Context ctx, MyUser user, FindListener<Team> listener) {
        BmobQuery<Team> query = new BmobQuery<>();
        // Finds teams whose player array contains the user's id, and fills in the ball, city and
        // captain pointers.
        query.addWhereContainedIn("player", Arrays.asList(user.getObjectId()));
        query.include("ball,city,captain");
        query.findObjects(ctx, listener);
    }

    public void findTeamsByCaptain(Context ctx, MyUser captain, Ball ball, FindListener<Team> listener) {
        BmobQuery<Team> query = new BmobQuery<>();
        // Both conditions are ANDed: the team must play this ball and have this user as captain.
        query.addWhereEqualTo("ball", ball);
        query.addWhereEqualTo("captain", captain);
        query.include("ball,city,captain");
        query.findObjects(ctx, listener);
    }

    public void findTeamsByUser(Context ctx, MyUser user, Ball ball, FindListener<Team> listener) {
        BmobQuery<Team> query = new BmobQuery<>();
        // Narrows the membership query of the other overload to a single ball.
        query.addWhereEqualTo("ball", ball);
        query.addWhereContainedIn("player", Arrays.asList(user.getObjectId()));
        query.include("ball,city,captain");
        query.findObjects(ctx, listener);
    }

    public void findOtherTeamsByType(Context ctx, Ball ball, FindListener<Team> listener) {
        BmobQuery<Team> query = new BmobQuery<>();
        query.addWhereEqualTo("ball", ball);
        // Finds teams for this ball that the current user does not belong to; it needs a logged-in
        // user.
        query.addWhereNotContainedIn("player", Arrays.asList(getCurrentUser(ctx).getObjectId()));
        query.include("ball,city,captain");
        query.findObjects(ctx, listener);
    }

    public void findNearTeams(Context ctx, List<String> teams, FindListener<Team> listener) {
        BmobQuery<Team> query = new BmobQuery<>();
        // Same exclusion-by-AND pattern as findMyNotFollowStadium, applied to teams within 50 km
        // of App.lastPoint.
        if (teams != null && teams.size() > 0) {
            List<BmobQuery<Team>> queries = new ArrayList<>();
            for (String id : teams) {
                BmobQuery<Team> query1 = new BmobQuery<>();
                query1.addWhereNotEqualTo("objectId", id);
                queries.add(query1);
            }
            query.and(queries);
        }
        query.addWhereWithinKilometers("location", App.lastPoint, 50);
        query.include("ball,city,captain");
        query.findObjects(ctx, listener);
    }

    public void findMyFollowTeam(Context ctx, List<String> teams, FindListener<Team> listener) {
        BmobQuery<Team> query = new BmobQuery<>();
        List<BmobQuery<Team>> queries = new ArrayList<>();
        // With an empty list, the single "xx" clause keeps the OR list non-empty, as in the other
        // follow queries.
        if (teams != null && teams.size() > 0) {
            for (String s : teams) {
                BmobQuery<Team> query1 = new BmobQuery<>();
                query1.addWhereEqualTo("objectId", s);
                queries.add(query1);
            }
        } else {
            queries.add(new BmobQuery().addWhereEqualTo("objectId", "xx"));
        }
        query.or(queries);
        query.include("ball,city,captain");
        query.findObjects(ctx, listener);
    }

    public void findActiveTeams(Context ctx, FindListener<Team> listener) {
        BmobQuery<Team> query = new BmobQuery<>();
        // Orders by record descending and keeps 10, which ranks teams by record.
        query.order("-record");
        query.include("ball,city,captain");
        query.setLimit(10);
        query.findObjects(ctx, listener);
    }

    /**
     * A null ball lists teams of every ball; pages are 15 rows long, with skip counting pages
     * rather than rows.
     */
    public void filterTeam(Context ctx, Ball ball, int skip, FindListener<Team> listener) {
        BmobQuery<Team> query = new BmobQuery<>();
        if (ball != null) {
            query.addWhereEqualTo("ball", ball);
        }
        query.include("ball,city,captain");
        query.setLimit(15);
        query.setSkip(skip * 15);
        query.findObjects(ctx, listener);
    }

    public void searchTeam(Context ctx, String keywords, FindListener<Team> listener) {
        BmobQuery<Team> query = new BmobQuery<>();
        // Name substring search over teams, capped at 50 rows.
        query.addWhereContains("name", keywords);
        query.include("ball,city,captain");
        query.setLimit(50);
        query.findObjects(ctx, listener);
    }

    public void addOperateRecord(Context ctx, OperateRecord record, SaveListener listener) {
        record.save(ctx, listener);
    }

    public void findOperateRecordByPlayer(Context ctx, String playerId, FindListener<OperateRecord> listener) {
        BmobQuery<OperateRecord> query = new BmobQuery<>();
        // The player is matched through a pointer built from the bare id. Dotted include keys also
        // fill in the pointers inside the linked event.
        MyUser user = new MyUser();
        user.setObjectId(playerId);
        query.addWhereEqualTo("player", user);
        query.include("player,event,event.hostTeam,event.away,event.founder,event.stadium");
        query.findObjects(ctx, listener);
    }

    // 创建报名/活动
    public void createEvent(Context ctx, Event event, SaveListener listener) {
        // Sets the current user as the founder before saving, so callers need not set it.
        event.setFounder(getCurrentUser(ctx));
        event.save(ctx, listener);
    }

    public void signUpEvent(Context ctx, Event event, String playerId, UpdateListener listener) {
        // addUnique keeps a player who signs up twice from being listed twice.
        event.addUnique("player", playerId);
        event.update(ctx, listener);
    }

    public void score(Context ctx, Event event, int hostScore, int awayScore, UpdateListener listener) {
        event.setHostScore(hostScore);
        event.setAwayScore(awayScore);
        // State 6 is written together with both scores in the same update.
        event.setState(6);
        event.update(ctx, listener);
    }

    public void updateEvent(Context ctx, Event event, UpdateListener listener) {
        event.update(ctx, listener);
    }

    public void getEventById(Context ctx, String eventId, GetListener<Event> listener) {
        BmobQuery<Event> query = new BmobQuery<>();
        // Fills in the team, founder and stadium pointers on the single event fetched by id.
        query.include("hostTeam,away,founder,stadium");
        query.getObject(ctx, eventId, listener);
    }

    public void findMyEvent(Context ctx, FindListener<Event> listener) {
        BmobQuery<Event> query = new BmobQuery<>();
        List<BmobQuery<Event>> queries = new ArrayList<>();
        // Events the current user founded OR joined as a player.
        queries.add(new BmobQuery().addWhereEqualTo("founder", getCurrentUser(ctx)));
        queries.add(new BmobQuery().addWhereContainedIn("player", Arrays.asList(getCurrentUser(ctx).getObjectId())));
        query.or(queries);
        query.include("hostTeam,away,founder,stadium");
        query.findObjects(ctx, listener);
    }

    public void findMyFollowEvent(Context ctx, int skip, FindListener<Event> listener) {
        BmobQuery<Event> query = new BmobQuery<>();
        List<BmobQuery<Event>> queries = new ArrayList<>();
        MyUser user = getCurrentUser(ctx);

        // The buffer only builds a readable log of the OR clauses and has no effect on the query.
        StringBuffer sb = new StringBuffer();

        queries.add(new BmobQuery().addWhereEqualTo("founder", user));
        sb.append("1、我创建的").append("\n");
        queries.add(new BmobQuery().addWhereContainedIn("player", Arrays.asList(user.getObjectId())));
        sb.append("2、报名人员中有我的").append("\n");
        // Each custom ball id is looked up in the local cache, and its type becomes an equality
        // clause on the event's ball field.
        if (user.getCustomBall() != null) {
            sb.append("3、定制球类：");
            for (String code : user.getCustomBall()) {
                BallCache ball = DBUtil.getInstance(ctx).getBallCacheByObjectId(code);
                queries.add(new BmobQuery().addWhereEqualTo("ball", ball.getType()));
                sb.append(ball.getCode() + ", ");
            }
            sb.append("\n");
        }
        if (user.getCustomTeam() != null) {
            sb.append("4、定制球队：");
            // Each custom team adds two clauses, host and away. For example, 2 custom balls, 1
            // team and no stadiums give 2 + 2 + 2 = 6 OR clauses, counting the founder and player
            // clauses.
            for (String tId : user.getCustomTeam()) {
                Team team = new Team();
                team.setObjectId(tId);
                queries.add(new BmobQuery().addWhereEqualTo("hostTeam", team));
                queries.add(new BmobQuery().addWhereEqualTo("away", team));
                sb.append(tId + ", ");
            }
            sb.append("（主队或客队是这些球队的").append("\n");
        }
        if (user.getCustomStadium() != null) {
            sb.append("5、定制场馆：");
            for (String sId : user.getCustomStadium()) {
                Stadium stadium = new Stadium();
                stadium.setObjectId(sId);
                queries.add(new BmobQuery().addWhereEqualTo("stadium", stadium));
                sb.append(sId + ", ");
            }
            sb.append("（场馆是这些的").append("\n");
        }

        L.d("查询定制数据的条件：\n" + sb.toString());

        query.or(queries);
        query.include("hostTeam,away,founder,stadium");
        // Pages of 15 over the union of all the clauses, with skip counted in pages.
        query.setLimit(15);
        query.setSkip(skip * 15);
        query.findObjects(ctx, listener);
    }

    public void findNearEvent(Context ctx, int skip, FindListener<Event> listener) {
        BmobQuery<Event> query = new BmobQuery<>();
        if (isLogin(ctx)) {
            // 不是以报名和发布的比赛
            query.addWhereNotEqualTo("founder", getCurrentUser(ctx));
            List<BmobQuery<Event>> queries = new ArrayList<>();
            queries.add(new BmobQuery().addWhereNotContainedIn("player", Arrays.asList(getCurrentUser(ctx).getObjectId())));
            query.or(queries);
        }
        // The distance filter applies whether or not anyone is logged in.
        query.addWhereWithinKilometers("location", App.lastPoint, 50);
        query.include("hostTeam,away,founder,stadium");
        query.setLimit(15);
        query.setSkip(skip * 15);
        query.findObjects(ctx, listener);
    }

    public void findEventByTeam(Context ctx, Team team, FindListener<Event> listener) {
        BmobQuery<Event> query = new BmobQuery<>();
        List<BmobQuery<Event>> queries = new ArrayList<>();
        // Matches events where the team plays on either side, newest start time first.
        queries.add(new BmobQuery().addWhereEqualTo("hostTeam", team));
        queries.add(new BmobQuery().addWhereEqualTo("away", team));
        query.or(queries);
        query.order("-startTime");
        query.include("hostTeam,away,founder,stadium");
        query.findObjects(ctx, listener);
    }

    /**
     * 广告内容查询
     *
     * @param type 类型，1限4条，2限1条，其余不限
     */
    public void findAdInfo(Context ctx, int type, FindListener<AdNews> listener) {
        BmobQuery<AdNews> query = new BmobQuery<>();
        query.addWhereEqualTo("type", type);
        // Rows with the highest istop value come first. Types other than 1 and 2 keep the SDK's
        // default row limit.
        query.order("-istop");
        if (type == 1) {
            query.setLimit(4);
        } else if (type == 2) {
            query.setLimit(1);
        }
        query.findObjects(ctx, listener);
    }

    // 以下是云端代码请求事件

    /**
     * 获取用户Token
     */
    public void getToken(final Context ctx, final CloudCodeListener listener) {
        // Needs a logged-in user; the id, nickname and avatar are sent as the parameters of the
        // cloud call.
        final MyUser user = getCurrentUser(ctx);
        AsyncCustomEndpoints cloudCode = new AsyncCustomEndpoints();
        JSONObject params = new JSONObject();
        try {
            params.put("userId", user.getObjectId());
            params.put("name", user.getNickname());
            params.put("portraitUri", user.getAvatar());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudCode.callEndpoint(ctx, "getUserToken", params, new CloudCodeListener() {
            @Override
            public void onSuccess(Object o) {
                L.d("已返回用户Token");
                // The returned token is saved to the user record, stored in the app preferences
                // and used to connect RongCloud, and only then is the caller's listener told of
                // success.
                updateUserToken(ctx, o.toString());
                App.getInstance().getSpUtil().setUserToken(ctx, o.toString());
                RongCloudUtils.connectServer(o.toString(), null);
                listener.onSuccess(o);
            }

            @Override
            public void onFailure(int i, String s) {
                L.d("获取用户Token失败: " + s);
                // On failure, nothing is stored and the error is passed on unchanged.
                listener.onFailure(i, s);
            }
        });
    }

    public void getfollowData(final Context ctx) {
        MyUser user = getCurrentUser(ctx);
        AsyncCustomEndpoints cloudCode = new AsyncCustomEndpoints();
        JSONObject params = new JSONObject();
        try {
            // Sends only the current user's id to the endpoint, so a user must be logged in.
            params.put("userId", user.getObjectId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cloudCode.callEndpoint(ctx, "getUserAttention", params, new CloudCodeListener() {
            @Override
            public void onSuccess(Object o) {
                L.d("云端代码返回定制数据：" + o.toString());
                try {
                    JSONObject obj = new JSONObject(o.toString());
                    // A reply with no results key is ignored. optJSONArray and the opt getters
                    // give default values instead of throwing for missing keys.
                    if (obj.has("results")) {
                        JSONArray results = obj.optJSONArray("results");
                        for (int i = 0; i < results.length(); i++) {
                            JSONObject info = results.optJSONObject(i);
                            // Each result is read into a new Event that holds only the address,
                            // ball, cost and discussionId fields.
                            Event event = new Event();
                            event.setAddress(info.optString("address"));
                            event.setBall(info.optInt("ball"));
                            event.setCost(info.optString("cost"));
                            event.setDiscussionId(info.optString("discussionId"));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }
}
