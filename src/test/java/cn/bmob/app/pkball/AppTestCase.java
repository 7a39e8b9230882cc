package cn.bmob.app.pkball;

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
import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.listener.SaveListener;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Shared by the app's tests: the app runs as App from the manifest with an empty back end and
 * database; deliver() lets the back end's and the IM server's answers reach their listeners; after
 * each test the app's static handles (database, IM event handler, pending team requests) are
 * dropped, so that the next test's App makes its own.
 */
public abstract class AppTestCase {
    protected Context context;

    @Before
    public void startApp() {
        context = RuntimeEnvironment.getApplication();
        deliver();
    }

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

    public static void deliver() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Saves a row on the back end; an error fails the test. */
    public <T extends BmobObject> T save(T object) {
        object.save(context, saved());
        deliver();
        return object;
    }

    /** A listener that fails the test on an error. */
    public static SaveListener saved() {
        return new SaveListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        };
    }

    /**
     * Signs the user up with password "secret" and gets the IM token (getUserToken, which also
     * connects), as registration does; the user stays logged in.
     */
    public MyUser register(MyUser user) {
        user.setPassword("secret");
        BmobSupport.instance.signup(context, user, saved());
        deliver();
        BmobSupport.instance.getToken(context, new CloudCodeListener() {
            @Override
            public void onSuccess(Object token) {
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        deliver();
        return BmobSupport.instance.getCurrentUser(context);
    }

    /** Logs in as the user and connects IM with the token stored on the user, as App does at start. */
    public MyUser switchTo(MyUser user) {
        BmobSupport.instance.login(context, user.getUsername(), "secret", saved());
        deliver();
        MyUser me = BmobSupport.instance.getCurrentUser(context);
        RongCloudUtils.connectServer(me.getToken(), null);
        deliver();
        return me;
    }
}
