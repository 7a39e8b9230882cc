package cn.bmob.app.pkball.account;

import cn.bmob.app.pkball.AppTestCase;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.SaveListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens' tests run under App with an empty back end and database each; deliver()
 * lets the back end's answers reach the screens.
 */
abstract class AccountTest extends AppTestCase {
    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The last SMS code the back end issued for phone (it logs them under "BmobSMS"). */
    static String smsCode(String phone) {
        String code = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BmobSMS")) {
            Matcher m = Pattern.compile("SMS code (\\d+) for " + phone).matcher(item.msg);
            if (m.find()) {
                code = m.group(1);
            }
        }
        return code;
    }

    /** Signs up a user (a phone number is kept as the phone too) with password "secret" and an IM token, as registering does; then logs out. */
    MyUser registered(String phone, String nick) {
        MyUser user = new MyUser();
        user.setUsername(phone);
        if (phone.matches("\\d{11}")) {
            user.setMobilePhoneNumber(phone);
        }
        user.setNick(nick);
        user.setPkMoney(0);
        MyUser saved = register(user);
        BmobUser.logOut(context);
        return saved;
    }

    /** Logs in through the SDK; whether the back end took the password. */
    boolean logIn(String username, String password) {
        final boolean[] ok = new boolean[1];
        BmobSupport.instance.login(context, username, password, new SaveListener() {
            @Override
            public void onSuccess() {
                ok[0] = true;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        deliver();
        return ok[0];
    }
}
