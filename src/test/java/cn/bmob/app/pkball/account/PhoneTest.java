/*
 * Runs the phone-binding flow on BindingPhoneActivity for a signed-in user, then the phone and QQ
 * editors. bind() types a number and asks for an SMS code. The caller then enters either the code
 * from smsCode() or a wrong one and confirms. me() rereads the current user after each step.
 */
package cn.bmob.app.pkball.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.me.BindingPhoneActivity;
import cn.bmob.app.pkball.ui.me.UpdatePhoneActivity;
import cn.bmob.app.pkball.ui.me.UpdateQQActivity;
import cn.bmob.v3.BmobUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Binding a phone by SMS code, then changing the phone and the QQ number. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest extends AccountTest {

    /**
     * Fetches the current user on every call, so each assertion sees it as it stands after the
     * latest deliver().
     */
    MyUser me() {
        return BmobUser.getCurrentUser(context, MyUser.class);
    }

    BindingPhoneActivity bind(String phone) {
        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class,
                new Intent(context, BindingPhoneActivity.class)).setup().get();
        ((EditText) bind.findViewById(R.id.etUserName)).setText(phone);
        // Only sends the code and leaves confirming to the caller, which lets the second test try
        // a taken number and a wrong code with the same helper.
        bind.findViewById(R.id.btnSendCode).performClick();
        deliver();
        return bind;
    }

    @Test
    public void bindThenUpdatePhoneAndQQ() {
        registered("amy_01", "Amy");
        logIn("amy_01", "secret");
        BindingPhoneActivity bind = bind("13800000007");
        ((EditText) bind.findViewById(R.id.etCode)).setText(smsCode("13800000007"));
        bind.findViewById(R.id.btnChange).performClick();
        deliver();
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // Success is reported as binding set to 1; the default 0 given to getIntExtra would show
        // up if the extra were missing.
        assertEquals(1, shadowOf(bind).getResultIntent().getIntExtra("binding", 0));
        assertEquals("13800000007", me().getMobilePhoneNumber());

        UpdatePhoneActivity phone = Robolectric.buildActivity(UpdatePhoneActivity.class).setup().get();
        EditText phoneEt = (EditText) phone.findViewById(R.id.et_phone);
        // The phone editor opens prefilled with the number bound just above.
        assertEquals("13800000007", phoneEt.getText().toString());
        // Padded with spaces, so the assertions below show that both the result extra and the
        // saved number are trimmed to 13800000008.
        phoneEt.setText(" 13800000008 ");
        shadowOf(phone).clickMenuItem(R.id.action_ok);
        deliver();
        assertEquals("13800000008", shadowOf(phone).getResultIntent().getStringExtra("phone"));
        assertEquals("13800000008", me().getMobilePhoneNumber());

        UpdateQQActivity qq = Robolectric.buildActivity(UpdateQQActivity.class).setup().get();
        ((EditText) qq.findViewById(R.id.et_qq)).setText("10001");
        shadowOf(qq).clickMenuItem(R.id.action_ok);
        deliver();
        assertTrue(qq.isFinishing());
        assertEquals("10001", shadowOf(qq).getResultIntent().getStringExtra("qq"));
        // saved on the back end: a new login reads it back
        BmobUser.logOut(context);
        logIn("amy_01", "secret");
        assertEquals("10001", me().getQq());
        assertEquals("13800000008", me().getMobilePhoneNumber());
    }

    @Test
    public void aTakenPhoneOrAWrongCodeIsNotBound() {
        registered("13800000007", "Ben");
        registered("amy_01", "Amy");
        logIn("amy_01", "secret");
        bind("13800000007");
        // 13800000007 already belongs to Ben's account, so asking for a code for it only brings up
        // the taken-number toast.
        assertEquals("该手机号已被绑定", toast());

        BindingPhoneActivity bind = bind("13800000009");
        // Picks a code sure to differ from the real one: if smsCode() gives 000000 it types
        // 000001, otherwise 000000.
        String wrong = smsCode("13800000009").equals("000000") ? "000001" : "000000";
        ((EditText) bind.findViewById(R.id.etCode)).setText(wrong);
        bind.findViewById(R.id.btnChange).performClick();
        deliver();
        assertEquals("验证码错误", toast());
        // A rejected code leaves Amy with no phone number at all.
        assertNull(me().getMobilePhoneNumber());
    }
}
