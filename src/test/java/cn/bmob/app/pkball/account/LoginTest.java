/*
 * Drives LoginActivity under Robolectric. login() fills the user name and password fields, clicks
 * the login button and calls deliver(). Each test then checks the current user, the IM user, the
 * toast shown and whether the screen closed. Accounts come from registered() in the shared
 * AccountTest base.
 */
package cn.bmob.app.pkball.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.login.LoginActivity;
import cn.bmob.v3.BmobUser;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging in with phone and password on LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AccountTest {

    LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.etUserName)).setText(phone);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        // deliver() is called before returning, so callers can assert on the login's outcome
        // straight after login().
        deliver();
        return activity;
    }

    @Test
    public void phoneAndPasswordLogIn() {
        MyUser amy = registered("13800000001", "Amy");
        LoginActivity activity = login("13800000001", "secret");
        assertEquals(amy.getObjectId(), BmobUser.getCurrentUser(context, MyUser.class).getObjectId());
        // connected to IM with the user's token, then the login screen closes
        assertEquals(amy.getObjectId(), RongIM.getInstance().getRongIMClient().getCurrentUserInfo().getUserId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordOrEmptyFieldShowsTheMessage() {
        registered("13800000001", "Amy");
        LoginActivity activity = login("13800000001", "wrong");
        assertTrue(toast().startsWith("登录失败"));
        assertNull(BmobUser.getCurrentUser(context));

        // An empty password gets the exact empty-field message, checked with equals, while the
        // wrong password above is checked only by the prefix of its toast.
        login("13800000001", "");
        assertEquals("用户名或密码不能为空", toast());
    }
}
