/*
 * Tests the two sign-up paths. The phone path starts from LoginActivity's register link, takes the
 * number from the opening intent, and registers with an SMS code and a password. It then returns a
 * result that the login screen uses to sign in. The name path on RegisterActivity2 rejects a bad
 * user name before any deliver(), then creates and signs in the user and hands over to
 * EditProfileActivity, which keeps the user there until a nick is given.
 */
package cn.bmob.app.pkball.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.login.LoginActivity;
import cn.bmob.app.pkball.ui.login.RegisterActivity;
import cn.bmob.app.pkball.ui.login.RegisterActivity2;
import cn.bmob.app.pkball.ui.me.EditProfileActivity;
import cn.bmob.v3.BmobUser;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Registering by phone and SMS code (RegisterActivity), or by user name (RegisterActivity2, then the profile). */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AccountTest {

    @Test
    public void registerByPhoneThenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("13800000005");
        login.findViewById(R.id.tvRegister).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(login).getNextStartedActivityForResult();
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, opened.intent).setup().get();

        // No number is typed on this screen; the send button uses the one carried in the intent
        // from the login screen.
        register.findViewById(R.id.btnSendCode).performClick();
        deliver();
        ((EditText) register.findViewById(R.id.etCode)).setText(smsCode("13800000005"));
        ((EditText) register.findViewById(R.id.etPassword)).setText("pass99");
        register.findViewById(R.id.btnRegister).performClick();
        deliver();
        assertTrue(register.isFinishing());

        // Feeding the register screen's result back to LoginActivity is what signs the new user in
        // and finishes the login screen.
        shadowOf(login).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(register).getResultIntent());
        deliver();
        MyUser me = BmobUser.getCurrentUser(context, MyUser.class);
        assertEquals("13800000005", me.getMobilePhoneNumber());
        // As with quick login, the nick defaults to the phone number.
        assertEquals("13800000005", me.getNick());
        assertTrue(login.isFinishing());
    }

    @Test
    public void aRegisteredPhoneGetsNoCode() {
        registered("13800000005", "Amy");
        Intent intent = new Intent(context, RegisterActivity.class).putExtra(LoginActivity.INTENT_USERNAME, "13800000005");
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        register.findViewById(R.id.btnSendCode).performClick();
        deliver();
        // A code is refused for a number that already has an account, with the already-registered
        // toast.
        assertEquals("该用户已注册", toast());
    }

    @Test
    public void registerByNameThenTheProfileIsAskedFor() {
        RegisterActivity2 register = Robolectric.buildActivity(RegisterActivity2.class).setup().get();
        ((EditText) register.findViewById(R.id.reg_phone_et_phone)).setText("ab");
        ((EditText) register.findViewById(R.id.et_pwd)).setText("pass99");
        register.findViewById(R.id.btn_next).performClick();
        // No deliver() precedes this check, so ab is rejected by a local check before anything
        // reaches the back end.
        assertEquals("用户名不合法", toast());

        ((EditText) register.findViewById(R.id.reg_phone_et_phone)).setText("amy_01");
        register.findViewById(R.id.btn_next).performClick();
        deliver();
        MyUser me = BmobUser.getCurrentUser(context, MyUser.class);
        assertEquals("amy_01", me.getUsername());
        // A user registered by name gets ball codes 1 and 2 as good balls without choosing them.
        assertEquals(Arrays.asList(1, 2), me.getGoodBall());
        assertTrue(register.isFinishing());

        Intent next = shadowOf(register).getNextStartedActivity();
        assertEquals(EditProfileActivity.class.getName(), next.getComponent().getClassName());
        // Register in the whence extra marks this launch as coming from sign-up; the back-key
        // check below runs with this same intent.
        assertEquals("Register", next.getStringExtra("whence"));
        // the profile screen keeps the new user until a nick and a city are given
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class, next).setup().get();
        // Pressing back with the nick still empty shows the empty-nick toast and leaves the screen
        // open.
        profile.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("昵称不能为空", toast());
        assertFalse(profile.isFinishing());
    }
}
