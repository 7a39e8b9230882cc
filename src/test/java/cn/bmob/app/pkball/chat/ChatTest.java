package cn.bmob.app.pkball.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.app.RongCloudEvent;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.listener.SaveListener;

import io.rong.imlib.RongIMClient;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the chat tests: the app runs as App (which starts the IM stand-in and RongCloudEvent),
 * users are made and switched in one process, and answers of the back end and the IM server reach
 * their listeners when deliver() lets the main looper run.
 */
abstract class ChatTest {
    Context context;

    @Before
    public void startApp() {
        context = RuntimeEnvironment.getApplication();
        deliver();
    }

    /** Drops the app's static handles (database, IM event handler) so that the next test's App makes its own. */
    @After
    public void dropStatics() throws Exception {
        App.getDaoSession(context).getDatabase().close();
        clear(App.class, "daoMaster");
        clear(App.class, "daoSession");
        clear(DBUtil.class, "instance");
        clear(RongCloudEvent.class, "mRongCloudInstance");
        App.applyForTeamIds.clear();
    }

    private static void clear(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    static void deliver() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Registers a user (with no PK money yet, as registration does) near the device's location, gets the IM token (getUserToken, which also
     * connects) and caches the user's info, as registration and login do. The user stays logged in.
     */
    MyUser user(String username, String nick) {
        MyUser user = new MyUser();
        user.setUsername(username);
        user.setPassword("secret");
        user.setNick(nick);
        user.setNickname(nick);
        user.setPkMoney(0);
        user.setLocation(new BmobGeoPoint(113.264435, 23.129163));
        BmobSupport.instance.signup(context, user, saved());
        deliver();
        BmobSupport.instance.getToken(context, new CloudCodeListener() {
            @Override
            public void onSuccess(Object token) {
            }

            @Override
            public void onFailure(int code, String msg) {
                fail(msg);
            }
        });
        deliver();
        RongCloudUtils.addUser(context, BmobSupport.instance.getCurrentUser(context));
        return BmobSupport.instance.getCurrentUser(context);
    }

    /** Logs in as the user and connects IM with the token stored on the user, as App does at start. */
    MyUser switchTo(MyUser user) {
        BmobSupport.instance.login(context, user.getUsername(), "secret", saved());
        deliver();
        MyUser me = BmobSupport.instance.getCurrentUser(context);
        RongCloudUtils.connectServer(me.getToken(), null);
        deliver();
        return me;
    }

    /** A basketball team of the captain and the other players. */
    Team team(String name, MyUser captain, MyUser... others) {
        List<String> players = new ArrayList<>(Arrays.asList(captain.getObjectId()));
        for (MyUser other : others) {
            players.add(other.getObjectId());
        }
        Team team = new Team();
        team.setName(name);
        team.setCaptain(captain);
        team.setPlayer(players);
        team.setBallType(1);
        return save(team);
    }

    /** A discussion of the connected user and the given users, made as the app makes one; its id. */
    String discussion(String name, String... userIds) {
        final String[] id = new String[1];
        RongCloudUtils.createDiscussion(context, Arrays.asList(userIds), name, new RongIMClient.CreateDiscussionCallback() {
            @Override
            public void onSuccess(String discussionId) {
                id[0] = discussionId;
            }

            @Override
            public void onError(ErrorCode errorCode) {
                fail(errorCode.getMessage());
            }
        });
        deliver();
        return id[0];
    }

    <T extends BmobObject> T save(T object) {
        object.save(context, saved());
        deliver();
        return object;
    }

    static SaveListener saved() {
        return new SaveListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
                fail(msg);
            }
        };
    }
}
