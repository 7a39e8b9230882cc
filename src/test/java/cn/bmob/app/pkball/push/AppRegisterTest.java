package cn.bmob.app.pkball.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 4: AppRegister registers the app with WeChat on WeChat's refresh broadcast. */
@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

    @Test
    public void refreshBroadcastRegistersTheApp() throws Exception {
        Field registered = WXAPIFactory.class.getDeclaredField("registeredAppId");
        registered.setAccessible(true);
        registered.set(null, null);
        RuntimeEnvironment.getApplication()
                .sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("YOUR_WECHAT_APP_ID", WXAPIFactory.getRegisteredAppId());
    }
}
