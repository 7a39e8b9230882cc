package cn.bmob.app.pkball.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.login.LoginActivity;
import cn.bmob.v3.BmobUser;

import io.rong.imkit.RongIM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Logging in with a QQ identity (the sign-in stand-in's setting); the first time creates the user. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest extends AccountTest {

    @After
    public void forgetIdentity() {
        System.clearProperty("umeng.social.qq.uid");
        System.clearProperty("umeng.social.qq.nickname");
        System.clearProperty("umeng.social.qq.gender");
    }

    MyUser loginWithQQ() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_qq).performClick();
        deliver();
        assertTrue(login.isFinishing());
        MyUser me = BmobUser.getCurrentUser(context, MyUser.class);
        assertEquals(me.getObjectId(), RongIM.getInstance().getRongIMClient().getCurrentUserInfo().getUserId());
        return me;
    }

    @Test
    public void newIdentityCreatesTheUserThenLogsItIn() {
        System.setProperty("umeng.social.qq.uid", "10001");
        System.setProperty("umeng.social.qq.nickname", "QQ小美");
        System.setProperty("umeng.social.qq.gender", "2");
        MyUser created = loginWithQQ();
        assertEquals("qq_10001", created.getUsername());
        assertEquals("QQ小美", created.getNickname());
        assertFalse(created.getGender());

        BmobUser.logOut(context);
        MyUser again = loginWithQQ();
        assertEquals(created.getObjectId(), again.getObjectId());
        BmobUser.logOut(context);
        assertFalse(logIn("qq_10001", "123456"));
    }
}
