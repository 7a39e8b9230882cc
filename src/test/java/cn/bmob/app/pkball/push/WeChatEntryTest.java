/*
 * Checks the WeChat SDK entry points with the plain Application in place of the app's own, as set
 * in Config. One test sends a PayReq from a blank activity, then opens WXEntryActivity with the
 * answer intent and with an empty intent; both must finish at once. The other clears the factory's
 * registered app id by reflection, broadcasts the WeChat refresh action and idles the main looper
 * so the receiver runs.
 */
package cn.bmob.app.pkball.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.bmob.app.pkball.wxapi.WXEntryActivity;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** WeChat calls back into WXEntryActivity; AppRegister registers the app with WeChat. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeChatEntryTest {

    @Test
    public void entryScreenFinishesOnWeChatCallback() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        WXAPIFactory.createWXAPI(caller, null).sendReq(new PayReq());
        Intent answer = shadowOf(caller).getNextStartedActivity();
        WXEntryActivity handled = Robolectric.buildActivity(WXEntryActivity.class,
                answer.setClass(caller, WXEntryActivity.class)).setup().get();
        assertTrue(handled.isFinishing());
        // An intent with no WeChat payload must also finish the screen.
        WXEntryActivity other = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(caller, WXEntryActivity.class)).setup().get();
        assertTrue(other.isFinishing());
    }

    @Test
    public void refreshBroadcastRegistersTheApp() throws Exception {
        Field registered = WXAPIFactory.class.getDeclaredField("registeredAppId");
        registered.setAccessible(true);
        // Setting the static field to null resets it, so the assertion shows that this broadcast
        // registered the app and not an earlier test.
        registered.set(null, null);
        RuntimeEnvironment.getApplication()
                .sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.getRegisteredAppId());
    }
}
