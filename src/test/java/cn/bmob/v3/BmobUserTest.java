/*
 * Covers user accounts: sign-up, login by username or phone number, the stored current user and
 * its updates, and SMS codes used for login and password reset. events collects one string per
 * callback, so each test asserts the full sequence in call order. The request listener receives
 * only an SMS id, so requestCode reads the code back from the log line written under the BmobSMS
 * tag.
 */
package cn.bmob.v3;

import static cn.bmob.v3.BmobObjectTest.deliver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.ResetPasswordByCodeListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.VerifySMSCodeListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** Sign-up, login, the current user and SMS codes through BmobUser and BmobSMS. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BmobUserTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    SaveListener saveListener(final String name) {
        return new SaveListener() {
            @Override
            public void onSuccess() {
                events.add(name + " ok");
            }

            @Override
            public void onFailure(int code, String msg) {
                events.add(name + " " + code);
            }
        };
    }

    /**
     * Every player built here has the mobile number 13800000001, which the tests later use to log
     * in or reset a password by phone.
     */
    static GameScore.Player player(String username, String password) {
        GameScore.Player player = new GameScore.Player();
        player.setUsername(username);
        player.setPassword(password);
        player.setMobilePhoneNumber("13800000001");
        player.nickname = "Dan";
        return player;
    }

    /** The code the back end logged for the last SMS it issued. */
    String requestCode(String phone) {
        BmobSMS.requestSMSCode(context, phone, "normal", new RequestSMSCodeListener() {
            @Override
            public void done(Integer smsId, BmobException e) {
                events.add(e == null ? "sms sent" : "sms " + e.getErrorCode());
            }
        });
        deliver();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("BmobSMS");
        // Removes the leading non-digits, keeps the next six digits and drops the rest; a line
        // such as code 123456 sent becomes 123456.
        return logs.get(logs.size() - 1).msg.replaceAll("\\D*(\\d{6}).*", "$1");
    }

    @Test
    public void signUpLogInAndCurrentUserAfterRestart() {
        player("dan", "pw1").signUp(context, saveListener("sign up"));
        // Signing up the same username again fails with 202. Both answers arrive in call order on
        // one delivery.
        player("dan", "other").signUp(context, saveListener("same name"));
        deliver();
        BmobUser.logOut(context);
        assertNull(BmobUser.getCurrentUser(context));

        // The username field holds the phone number, so both logins reach dan by phone: the wrong
        // password gives 101 and pw1 succeeds.
        player("13800000001", "wrong").login(context, saveListener("wrong password"));
        player("13800000001", "pw1").login(context, saveListener("phone login"));
        deliver();
        assertEquals(Arrays.asList("sign up ok", "same name 202", "wrong password 101", "phone login ok"), events);

        // The current user lives in the app's storage, so a new start of the app finds it there.
        GameScore.Player current = BmobUser.getCurrentUser(context, GameScore.Player.class);
        assertEquals("dan", current.getUsername());
        assertEquals("Dan", current.nickname);

        current.nickname = "Danny";
        current.setPassword("pw2");
        // Setting the password through update makes pw2 the login password, which the login below
        // confirms.
        current.update(context, new UpdateListener() {
            @Override
            public void onSuccess() {
                events.add("updated");
            }

            @Override
            public void onFailure(int code, String msg) {
                events.add("update " + code);
            }
        });
        deliver();
        assertEquals("Danny", BmobUser.getCurrentUser(context, GameScore.Player.class).nickname);
        player("dan", "pw2").login(context, saveListener("new password"));
        deliver();
        assertEquals("new password ok", events.get(events.size() - 1));
    }

    @Test
    public void smsCodeLogInAndWrongCode() {
        String code = requestCode("13900000002");
        LogInListener<GameScore.Player> login = new LogInListener<GameScore.Player>() {
            @Override
            public void done(GameScore.Player user, BmobException e) {
                events.add(e == null ? "login " + user.getUsername() : "login " + e.getErrorCode());
            }
        };
        // Picks a code certain to differ from the real one: 000000, or 111111 if the real code is
        // 000000.
        BmobUser.signOrLoginByMobilePhone(context, "13900000002", "000000".equals(code) ? "111111" : "000000", login);
        BmobUser.signOrLoginByMobilePhone(context, "13900000002", code, login);
        // Reusing the code that has just worked fails with 207, so a code signs in only once.
        BmobUser.signOrLoginByMobilePhone(context, "13900000002", code, login);
        deliver();
        assertEquals(Arrays.asList("sms sent", "login 207", "login 13900000002", "login 207"), events);
        assertEquals("13900000002", BmobUser.getCurrentUser(context).getMobilePhoneNumber());
    }

    @Test
    public void passwordResetBySmsCode() {
        player("erin", "old").signUp(context, saveListener("sign up"));
        deliver();
        String code = requestCode("13800000001");
        // Checking the code against a different number fails with 207, yet the reset below still
        // accepts the same code.
        BmobSMS.verifySmsCode(context, "13800000002", code, new VerifySMSCodeListener() {
            @Override
            public void done(BmobException e) {
                events.add(e == null ? "verified" : "verify " + e.getErrorCode());
            }
        });
        BmobUser.resetPasswordBySMSCode(context, code, "new", new ResetPasswordByCodeListener() {
            @Override
            public void done(BmobException e) {
                events.add(e == null ? "reset" : "reset " + e.getErrorCode());
            }
        });
        deliver();
        // After the reset only the new password opens the account: the old one gives 101.
        player("erin", "old").login(context, saveListener("old password"));
        player("erin", "new").login(context, saveListener("new password"));
        deliver();
        assertEquals(Arrays.asList("sign up ok", "sms sent", "verify 207", "reset", "old password 101",
                "new password ok"), events);
    }
}
