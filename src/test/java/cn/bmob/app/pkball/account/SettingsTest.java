/*
 * Drives SettingActivity, opened with an explicit intent. One test follows the about,
 * change-password and feedback entries, then queries the back end's Feedback rows to find the
 * submitted text. The other signs in through LoginActivity, stores a local group row and logs out.
 * It then checks that the user, the group row and the IM user are all gone, and that the login
 * screen starts on a cleared task.
 */
package cn.bmob.app.pkball.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.app.greendao.GroupInfo;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.ui.login.ChangePasswordActivity;
import cn.bmob.app.pkball.ui.login.LoginActivity;
import cn.bmob.app.pkball.ui.me.AboutActivity;
import cn.bmob.app.pkball.ui.me.FeedbackActivity;
import cn.bmob.app.pkball.ui.me.SettingActivity;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.listener.FindListener;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The settings screen (as the Me tab opens it): about, feedback, password, logging out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends AccountTest {

    /** The back end's Feedback table, read through the SDK. */
    public static class Feedback extends BmobObject {
        /**
         * Package-private, so the test reads it directly as rows.get(0).content after the query.
         */
        String content;
    }

    SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class, new Intent(context, SettingActivity.class)).setup().get();
    }

    @Test
    public void aboutFeedbackAndPasswordOpenFromSettings() {
        registered("13800000001", "Amy");
        logIn("13800000001", "secret");
        SettingActivity settings = settings();

        settings.findViewById(R.id.rl_about).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        AboutActivity aboutScreen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("v1.0_beta", ((TextView) aboutScreen.findViewById(R.id.tv_version)).getText().toString());

        settings.findViewById(R.id.rl_changePassword).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.rl_feedback).performClick();
        Intent feedback = shadowOf(settings).getNextStartedActivity();
        FeedbackActivity feedbackScreen = Robolectric.buildActivity(FeedbackActivity.class, feedback).setup().get();
        feedbackScreen.findViewById(R.id.btn_submit).performClick();
        // The empty-content prompt appears with no deliver() before it, so this check is made
        // before anything is sent.
        assertEquals("请输入反馈内容", toast());
        ((EditText) feedbackScreen.findViewById(R.id.et_content)).setText("希望多些网球场");
        feedbackScreen.findViewById(R.id.btn_submit).performClick();
        deliver();
        assertTrue(feedbackScreen.isFinishing());
        // Final because the anonymous listener adds to it; the list is read only after the
        // following deliver().
        final List<Feedback> rows = new ArrayList<>();
        new BmobQuery<Feedback>().findObjects(context, new FindListener<Feedback>() {
            @Override
            public void onSuccess(List<Feedback> list) {
                rows.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        deliver();
        // Reads the first row, so the test expects the only feedback in the table to be the one
        // just submitted.
        assertEquals("希望多些网球场", rows.get(0).content);
    }

    @Test
    public void logOutClearsTheUserAndGoesToLogin() {
        registered("13800000001", "Amy");
        // Logs in through the login screen, the path LoginTest shows connecting to IM, so the
        // logout below has an IM user to clear.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.etUserName)).setText("13800000001");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        login.findViewById(R.id.btnLogin).performClick();
        deliver();
        // A local group row stored before logging out; its absence afterwards shows that logout
        // wipes the stored groups.
        DBUtil.getInstance(context).addGroupInfo(new GroupInfo("g1", "周末篮球", ""));

        SettingActivity settings = settings();
        settings.findViewById(R.id.btn_logout).performClick();
        deliver();
        assertNull(BmobUser.getCurrentUser(context));
        assertNull(DBUtil.getInstance(context).getGroupInfoByObjectId("g1"));
        assertNull(RongIM.getInstance().getRongIMClient().getCurrentUserInfo());
        Intent next = shadowOf(settings).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Tests the CLEAR_TASK bit alone, so other flags on the intent do not affect the check.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
    }
}
