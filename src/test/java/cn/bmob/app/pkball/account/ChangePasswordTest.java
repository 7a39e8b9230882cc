/*
 * Drives both password screens through their UI against the test back end, then checks the result
 * by logging in with the new and old passwords. SMS codes are read from the back end's log through
 * smsCode. Each test starts with an empty back end, so users are registered first.
 */
package cn.bmob.app.pkball.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.login.ChangePasswordActivity;
import cn.bmob.app.pkball.ui.login.LoginActivity;
import cn.bmob.v3.BmobUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A new password by SMS code (ui.login, from "forgot password") or by the old one (ui.me). */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest extends AccountTest {

    /** Whether the back end takes this password for the user; leaves nobody logged in. */
    boolean logsIn(String username, String password) {
        // Logging out afterwards keeps each check from leaving a session that a later check or
        // assertion would see.
        boolean ok = logIn(username, password);
        BmobUser.logOut(context);
        return ok;
    }

    @Test
    public void forgottenPasswordIsResetBySmsCode() {
        registered("13800000001", "Amy");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("13800000001");
        // The typed username has to travel in the started intent, so the reset screen knows which
        // phone gets the code.
        login.findViewById(R.id.tv_forgetPassword).performClick();
        Intent opened = shadowOf(login).getNextStartedActivity();
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, opened).setup().get();

        change.findViewById(R.id.btnSendCode).performClick();
        // Lets the code request reach the back end and be logged before smsCode reads it.
        deliver();
        ((EditText) change.findViewById(R.id.etCode)).setText(smsCode("13800000001"));
        ((EditText) change.findViewById(R.id.etPassword)).setText("newpass");
        change.findViewById(R.id.btnChange).performClick();
        deliver();
        assertEquals("密码重置成功", toast());
        assertTrue(change.isFinishing());
        // The new password must work and the old one must fail.
        assertTrue(logsIn("13800000001", "newpass"));
        assertFalse(logsIn("13800000001", "secret"));
    }

    @Test
    public void anUnregisteredPhoneGetsNoCode() {
        // Builds the intent directly, as the login screen would, with a phone nobody registered.
        Intent intent = new Intent(context, ChangePasswordActivity.class).putExtra(LoginActivity.INTENT_USERNAME, "13800000002");
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        change.findViewById(R.id.btnSendCode).performClick();
        deliver();
        assertEquals("该用户未注册", toast());
        // No code is logged for that phone, so none was sent.
        assertNull(smsCode("13800000002"));
    }

    @Test
    public void passwordIsChangedWithTheOldOne() {
        registered("13800000001", "Amy");
        logIn("13800000001", "secret");
        // Fully qualified because two classes named ChangePasswordActivity exist, in ui.login and
        // ui.me.
        cn.bmob.app.pkball.ui.me.ChangePasswordActivity change =
                Robolectric.buildActivity(cn.bmob.app.pkball.ui.me.ChangePasswordActivity.class).setup().get();
        EditText oldPwd = (EditText) change.findViewById(R.id.et_oldPwd);
        EditText newPwd = (EditText) change.findViewById(R.id.et_newPwd);
        // With both fields empty, the old-password check is the one reported.
        change.findViewById(R.id.tv_right_operation).performClick();
        assertEquals("请输入旧密码", toast());

        oldPwd.setText("wrong");
        newPwd.setText("newpass");
        change.findViewById(R.id.tv_right_operation).performClick();
        deliver();
        // A wrong old password is refused only after the back end answers, hence deliver first.
        assertEquals("原始密码错误", toast());

        oldPwd.setText("secret");
        change.findViewById(R.id.tv_right_operation).performClick();
        deliver();
        assertEquals("密码修改成功", toast());
        assertTrue(change.isFinishing());
        // The user is still logged in after the change.
        assertNotNull(BmobUser.getCurrentUser(context));
        assertTrue(logsIn("13800000001", "newpass"));
    }
}
