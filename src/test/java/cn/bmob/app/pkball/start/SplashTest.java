/*
 * Runs SplashActivity and WelcomeActivity against the App created from the manifest, using idle()
 * to pass the splash delay. On a first start the splash finishes and opens the welcome pages.
 * Their enter button is hidden until the pager reaches item 3, and clicking it clears the
 * first-start flag and opens MainActivity. On a later start, App.onCreate reconnects the stored
 * user to IM and the splash goes straight to the main screen. Update checks are counted by log
 * lines under the UmengUpdateAgent tag and by the stored last-check time.
 */
package cn.bmob.app.pkball.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.SplashActivity;
import cn.bmob.app.pkball.WelcomeActivity;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.SPUtils;
import cn.bmob.app.pkball.ui.MainActivity;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** App from the manifest and the launcher: first start through the welcome pages, later starts, the daily update check. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest extends StartTest {

    @Test
    public void firstStartShowsTheWelcomePagesThenTheMainScreen() {
        // App, created from the manifest: crash handler, IM, the location fix
        assertTrue(Thread.getDefaultUncaughtExceptionHandler().getClass().getName().startsWith(CustomActivityOnCrash.class.getName()));
        assertNotNull(RongIM.getInstance());
        // App.lastPoint must already hold a fix at latitude 23.129163 within 1e-6, the same
        // latitude StartTest gives signed-up users.
        assertEquals(23.129163, App.lastPoint.getLatitude(), 1e-6);

        SplashActivity splash = start(SplashActivity.class, null);
        // Nothing is started before the delay; two seconds of idle time then let the delayed route
        // run.
        assertNull(next(splash));
        idle(2);
        assertEquals(WelcomeActivity.class.getName(), next(splash));
        assertTrue(splash.isFinishing());

        WelcomeActivity welcome = start(WelcomeActivity.class, new Intent(context, WelcomeActivity.class));
        View enter = welcome.findViewById(R.id.iv_ljty);
        assertEquals(View.GONE, enter.getVisibility());
        ((ViewPager) welcome.findViewById(R.id.viewpage)).setCurrentItem(3);
        assertEquals(View.VISIBLE, enter.getVisibility());
        // The flag is still true after paging and turns false only with the click below.
        assertTrue(SPUtils.getFirst(context));
        enter.performClick();
        assertEquals(MainActivity.class.getName(), next(welcome));
        assertFalse(SPUtils.getFirst(context));
    }

    @Test
    public void laterStartConnectsTheStoredUserAndGoesStraightToTheMainScreen() {
        MyUser ann = logIn(signUp("ann", "安", "广州"));
        // Disconnecting first makes the user-id check below prove that onCreate connected again.
        RongIM.getInstance().disconnect();
        SPUtils.setFirst(context, false);
        App.getInstance().onCreate();// the app's next start
        // idle(0) runs the connection answers posted to the main looper before the current IM user
        // is read.
        idle(0);
        assertEquals(ann.getObjectId(), RongIM.getInstance().getRongIMClient().getCurrentUserInfo().getUserId());

        SplashActivity splash = start(SplashActivity.class, null);
        idle(2);
        assertEquals(MainActivity.class.getName(), next(splash));
    }

    @Test
    public void updateIsCheckedOnceADay() {
        start(SplashActivity.class, null);
        idle(2);
        // One log line under the tag means one update check, and the stored time must be within a
        // minute of now.
        assertEquals(1, ShadowLog.getLogsForTag("UmengUpdateAgent").size());
        long checked = SPUtils.getLastUpdateTime(context);
        assertTrue(System.currentTimeMillis() - checked < 60 * 1000);

        // A second start within the day logs nothing new and keeps the stored time.
        start(SplashActivity.class, null);
        idle(2);
        assertEquals(1, ShadowLog.getLogsForTag("UmengUpdateAgent").size());
        assertEquals(checked, SPUtils.getLastUpdateTime(context));

        // Moving the stored time back 25 hours (90,000,000 ms), more than a day, makes the next
        // start check again.
        SPUtils.setLastUpdateTime(context, checked - 25 * 60 * 60 * 1000L);
        start(SplashActivity.class, null);
        idle(2);
        assertEquals(2, ShadowLog.getLogsForTag("UmengUpdateAgent").size());
    }
}
