/*
 * Covers SMS-code login on QuickLoginActivity. The first test opens it from LoginActivity, sends a
 * code and types the one from smsCode(). It then hands the screen's result back to the login
 * screen, which completes the log-in. The second test builds the screen straight from an intent
 * carrying the number and types a wrong code.
 */
package cn.bmob.app.pkball.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.login.LoginActivity;
import cn.bmob.app.pkball.ui.login.QuickLoginActivity;
import cn.bmob.v3.BmobUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Quick login by an SMS code, opened from LoginActivity. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest extends AccountTest {

    @Test
    public void smsCodeLogsInANewUser() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("13800000009");
        login.findViewById(R.id.tv_quickLogin).performClick();
        // The number typed on the login screen travels in this intent, which is why the send
        // button below is enabled without typing anything on the quick-login screen.
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class, opened.intent).setup().get();

        assertTrue(quick.findViewById(R.id.btnSendCode).isEnabled());
        quick.findViewById(R.id.btnSendCode).performClick();
        deliver();
        assertEquals("验证码已发送", toast());
        ((EditText) quick.findViewById(R.id.etCode)).setText(smsCode("13800000009"));
        quick.findViewById(R.id.btnLogin).performClick();
        deliver();

        // the new user exists with the phone as its name; the login screen logs in with the result
        assertTrue(quick.isFinishing());
        Intent result = shadowOf(quick).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(quick).getResultCode());
        // Replays the returned intent into LoginActivity; handling this result is what sets the
        // current user and closes the login screen.
        shadowOf(login).receiveResult(opened.intent, Activity.RESULT_OK, result);
        deliver();
        MyUser me = BmobUser.getCurrentUser(context, MyUser.class);
        assertEquals("13800000009", me.getMobilePhoneNumber());
        // A user created by quick login takes the phone number as its nick.
        assertEquals("13800000009", me.getNick());
        assertTrue(login.isFinishing());
        BmobUser.logOut(context);
        // logIn() returns false here: the new account does not accept the password 123456.
        assertFalse(logIn("13800000009", "123456"));
    }

    @Test
    public void wrongCodeFails() {
        // Builds the intent the login screen would send, with the number under
        // LoginActivity.INTENT_USERNAME.
        Intent intent = new Intent(context, QuickLoginActivity.class).putExtra(LoginActivity.INTENT_USERNAME, "13800000009");
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class, intent).setup().get();
        quick.findViewById(R.id.btnSendCode).performClick();
        deliver();
        // Ensures the typed code differs from the real one: 000001 when smsCode() gives 000000,
        // otherwise 000000.
        String wrong = smsCode("13800000009").equals("000000") ? "000001" : "000000";
        ((EditText) quick.findViewById(R.id.etCode)).setText(wrong);
        quick.findViewById(R.id.btnLogin).performClick();
        deliver();
        assertEquals("验证码错误", toast());
        // No user is signed in after a rejected code.
        assertNull(BmobUser.getCurrentUser(context));
    }
}
