package cn.bmob.app.pkball.start;

import cn.bmob.app.pkball.AppTestCase;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import cn.bmob.app.pkball.StartApp;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.CloudCodeListener;

import java.time.Duration;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * Shared by the start tests: the app runs as App from the manifest with an empty back end; idle()
 * lets the back end's answers and the screens' delayed posts run; each test's database handles are
 * dropped afterwards so that the next test's App opens its own.
 */
abstract class StartTest extends AppTestCase {
    static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle(0);
        return activity;
    }

    /** The screen the activity started last, or null. */
    static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }
    /** Signs up a user near the device's location, who is then the current user. */
    MyUser signUp(String username, String nick, String city) {
        MyUser user = new MyUser();
        user.setUsername(username);
        user.setPassword("secret");
        user.setNick(nick);
        user.setNickname(nick);
        user.setCity(city);
        user.setLocation(new BmobGeoPoint(113.264435, 23.129163));
        BmobSupport.instance.signup(context, user, saved());
        idle(0);
        return App.getInstance().getCurrentUser();
    }

    /** Logs in as the user, gets the IM token (which connects) and caches the user's info, as login does. */
    MyUser logIn(MyUser user) {
        BmobSupport.instance.login(context, user.getUsername(), "secret", saved());
        idle(0);
        BmobSupport.instance.getToken(context, new CloudCodeListener() {
            @Override
            public void onSuccess(Object token) {
            }

            @Override
            public void onFailure(int code, String msg) {
                throw new AssertionError(msg);
            }
        });
        idle(0);
        RongCloudUtils.addUser(context, App.getInstance().getCurrentUser());
        return App.getInstance().getCurrentUser();
    }
    /** The texts the activity shows, after the main looper (and answers from other threads) ran. */
    static List<String> shown(Activity activity) {
        idle(0);
        return StartApp.visibleTexts(activity.getWindow().getDecorView());
    }
}
