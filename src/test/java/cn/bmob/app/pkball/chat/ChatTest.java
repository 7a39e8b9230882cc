package cn.bmob.app.pkball.chat;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.app.RongCloudEvent;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.listener.SaveListener;

import java.lang.reflect.Field;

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
