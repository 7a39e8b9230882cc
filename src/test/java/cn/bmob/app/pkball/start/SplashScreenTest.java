/*
 * Starts SplashScreenActivity and reads the screen it routes to after one second of main-looper
 * time; routed() also checks that nothing starts before that delay. Once the first-start flag is
 * cleared, having no user leads to login. A user missing a nick or a city goes to profile editing,
 * and a complete user goes to the main screen.
 */
package cn.bmob.app.pkball.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.bmob.app.pkball.SplashScreenActivity;
import cn.bmob.app.pkball.WelcomeActivity;
import cn.bmob.app.pkball.support.utils.SPUtils;
import cn.bmob.app.pkball.ui.MainActivity;
import cn.bmob.app.pkball.ui.login.LoginActivity;
import cn.bmob.app.pkball.ui.me.EditProfileActivity;
import cn.bmob.v3.BmobUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The other splash: the welcome pages on the first start, then no user to login, an incomplete profile to its editing, else the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest extends StartTest {

    String routed() {
        SplashScreenActivity splash = start(SplashScreenActivity.class, null);
        assertNull(next(splash));
        idle(1);
        return next(splash);
    }

    @Test
    public void firstStartShowsTheWelcomePages() {
        assertEquals(WelcomeActivity.class.getName(), routed());
    }

    @Test
    public void routesByTheStoredUser() {
        SPUtils.setFirst(context, false);
        assertEquals(LoginActivity.class.getName(), routed());

        signUp("ann", null, "广州");
        assertEquals(EditProfileActivity.class.getName(), routed());

        // Logging out first leaves only the next signed-up user stored, so the earlier user cannot
        // decide the route.
        BmobUser.logOut(context);
        signUp("bob", "鲍勃", null);
        assertEquals(EditProfileActivity.class.getName(), routed());

        BmobUser.logOut(context);
        signUp("cai", "蔡", "广州");
        assertEquals(MainActivity.class.getName(), routed());
    }
}
