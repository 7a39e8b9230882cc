/*
 * Feeds push messages to MyPushIntentService and checks the notification it posts and the
 * SystemMessage rows DBUtil stores. handle() builds the service with the given intent, runs one
 * start command and returns the notification posted under id 119. MESSAGE is a JSON body with a
 * msg_id and an extra object holding title, describe and url. The tests send it as a UMeng push,
 * send empty or broken variants, and route it through a Bmob push query that targets one
 * installation.
 */
package cn.bmob.app.pkball.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import cn.bmob.app.greendao.SystemMessage;
import cn.bmob.app.pkball.AppTestCase;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.support.umengpush.MyPushIntentService;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.ui.AdNewsDetailsActivity;
import cn.bmob.v3.BmobInstallation;
import cn.bmob.v3.BmobPushManager;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.PushListener;

import com.umeng.message.UmengBaseIntentService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 1 and 2: a UMeng push and a Bmob push reach MyPushIntentService, which notifies and stores them. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends AppTestCase {
    /**
     * title becomes the ticker, describe the notification text, and url the page opened on click.
     */
    static final String MESSAGE = "{\"msg_id\":\"m1\",\"extra\":{\"title\":\"周末联赛\",\"describe\":\"报名开始\",\"url\":\"http://news.example/league\"}}";

    /** Runs the push service with the intent it was started with; returns its notification. */
    private Notification handle(Intent started) {
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(MyPushIntentService.class, started).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives null if no notification was posted with id 119.
        return shadowOf(manager).getNotification(119);
    }

    @Test
    public void umengPushIsNotifiedStoredAndOpensItsPage() {
        Notification notification = handle(UmengBaseIntentService.deliver(context, MESSAGE));
        assertEquals("周末联赛", notification.tickerText);
        assertEquals("报名开始", notification.extras.getString(Notification.EXTRA_TEXT));
        // The first stored message keeps command 8 and the raw JSON body.
        SystemMessage stored = DBUtil.getInstance(context).getAllSystemMessage().get(0);
        assertEquals(Integer.valueOf(8), stored.getCommand());
        assertEquals(MESSAGE, stored.getData());

        // The saved intent of the notification's PendingIntent launches AdNewsDetailsActivity,
        // whose WebView must load the url from extra.
        Intent click = shadowOf(notification.contentIntent).getSavedIntent();
        AdNewsDetailsActivity page = Robolectric.buildActivity(AdNewsDetailsActivity.class, click).setup().get();
        WebView web = (WebView) page.findViewById(R.id.webview);
        assertEquals("http://news.example/league", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void emptyFieldsFallBackAndABadBodyIsDropped() {
        // An empty title and a missing describe fall back to the app name and a fixed slogan.
        Notification notification = handle(UmengBaseIntentService.deliver(context, "{\"msg_id\":\"m2\",\"extra\":{\"title\":\"\"}}"));
        assertEquals("PkBall", notification.tickerText);
        assertEquals("PkBall-让运动更快乐！", notification.extras.getString(Notification.EXTRA_TEXT));
        // A body that is not JSON adds no row, so only the m2 message is stored, giving size 1.
        handle(UmengBaseIntentService.deliver(context, "not json"));
        assertEquals(1, DBUtil.getInstance(context).getAllSystemMessage().size());
    }

    @Test
    public void bmobPushToTheUsersInstallationReachesThePushService() throws Exception {
        // Saves one installation id so the push query below has a match.
        new BmobInstallation("install-of-user").save(context);
        BmobPushManager<BmobInstallation> manager = new BmobPushManager<>(context);
        BmobQuery<BmobInstallation> device = new BmobQuery<>();
        device.addWhereEqualTo("installationId", "install-of-user");
        manager.setQuery(device);
        final List<String> results = new ArrayList<>();
        manager.pushMessage(new JSONObject(MESSAGE), new PushListener() {
            @Override
            public void onSuccess() {
                results.add("sent");
            }

            @Override
            public void onFailure(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
        // The listener records "sent" or "code msg", so the list shows which path ran.
        deliver();
        assertEquals("[sent]", results.toString());
        // The push must start MyPushIntentService, and that intent is then handled like a UMeng
        // delivery.
        Intent started = shadowOf((Application) context).getNextStartedService();
        assertEquals(MyPushIntentService.class.getName(), started.getComponent().getClassName());
        assertEquals("周末联赛", handle(started).tickerText);
        // Compared after a JSONObject round trip, because the push path may reserialize the body
        // with other spacing or key order.
        assertEquals(new JSONObject(MESSAGE).toString(), DBUtil.getInstance(context).getAllSystemMessage().get(0).getData());
    }
}
