package cn.bmob.app.pkball.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.Constants;
import cn.bmob.app.pkball.model.entity.AdNews;
import cn.bmob.app.pkball.support.common.ShareSDKSupport;
import cn.bmob.app.pkball.ui.AdNewsDetailsActivity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 3: sharing from the screens through BaseActivity's share controller tells the share listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareTest {
    private final List<String> results = new ArrayList<>();
    private final UMSocialService service = UMServiceFactory.getUMSocialService(Constants.DESCRIPTOR);
    private final SocializeListeners.SnsPostListener listener = new SocializeListeners.SnsPostListener() {
        @Override
        public void onStart() {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int eCode, UMSocialService shared) {
            results.add(platform + " " + eCode + " " + shared.getShareTitle() + " " + shared.getTargetUrl());
        }
    };

    @Before
    public void setUp() {
        service.registerListener(listener);
    }

    @After
    public void tearDown() {
        service.unregisterListener(listener);
    }

    @Test
    public void sharesReachTheListener() {
        ShareSDKSupport.instance.init(RuntimeEnvironment.getApplication());
        AdNews news = new AdNews();
        news.setTitle("周末约球");
        news.setUrl("file:///android_asset/none.html");
        AdNewsDetailsActivity screen = Robolectric.buildActivity(AdNewsDetailsActivity.class,
                new Intent().putExtra("adNews", news)).setup().get();
        shadowOf(screen).clickMenuItem(R.id.action_share);
        shadowOf(Looper.getMainLooper()).idle();
        // as the game, stadium and record screens share
        screen.getShareController("比分揭晓了，猜猜谁赢了。约球就在PKball", "PKball比赛结果",
                "http://games.example/share/GameDetail?gameid=g1").openShare(screen, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("WEIXIN 200 PKball " + Constants.SHARE_URL, results.get(0));
        assertEquals("WEIXIN 200 PKball比赛结果 http://games.example/share/GameDetail?gameid=g1", results.get(1));
    }
}
