/*
 * Checks the nearby-stadium screen against a local search server fed from a temp store file of 45
 * businesses in the user's city plus one elsewhere. The user's city is set and saved first. The
 * screen then loads pages of 40 nearest first, with a loading row while more remain, and scrolling
 * to the last row fetches the rest. Clicking a row starts the discovery detail screen with the
 * chosen stadium.
 */
package cn.bmob.app.pkball.stadiums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.ui.discovery.NearStadiumActivity;
import cn.bmob.app.pkball.ui.discovery.StadiumDetailsActivity;

import com.dianping.api.DianpingApiServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nearby stadiums from the business search, nearest first, a page of 40 at a time. */
@RunWith(RobolectricTestRunner.class)
public class NearStadiumJobTest extends StadiumTest {

    /** Lets the search server answer and the screen lay out its list. */
    static void await(ListView list, int count) throws InterruptedException {
        // Each round sleeps 10 ms of real time for the server thread and advances the paused main
        // looper by 50 ms; it stops after 300 rounds or once the adapter holds at least count
        // rows. It never fails by itself, so a timeout surfaces in the next assertion.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getCount() < count); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void nearbyStadiumsArePaged() throws Exception {
        MyUser me = signUp("13800000031");
        me.setCity("广州");
        me.update(context, null);
        deliver();
        JSONArray businesses = new JSONArray();
        // Written from i = 44 down to 0, so the file lists the farthest first and the
        // nearest-first order must come from the screen. Latitudes step north by 0.001 from
        // 23.129163, so g0 sits at the base point and g44 is farthest.
        for (int i = 44; i >= 0; i--) {// 45 in 广州, going north from here, and one in 深圳
            businesses.put(new JSONObject().put("business_id", "g" + i).put("name", "球馆" + i).put("city", "广州")
                    .put("latitude", 23.129163 + i * 0.001).put("longitude", 113.264435).put("categories", new JSONArray().put("羽毛球馆")));
        }
        // A business in another city, expected to be filtered out: the totals below are 45, not
        // 46.
        businesses.put(new JSONObject().put("business_id", "s1").put("name", "深圳湾").put("city", "深圳")
                .put("latitude", 22.5).put("longitude", 113.9));
        File store = File.createTempFile("dianping", ".json");
        Files.write(store.toPath(), businesses.toString().getBytes("UTF-8"));
        System.setProperty(DianpingApiServer.STORE, store.getPath());
        try {
            DianpingApiServer.start();
            Intent open = new Intent(context, NearStadiumActivity.class).putExtra("stadiums", new ArrayList<Stadium>());
            NearStadiumActivity near = Robolectric.buildActivity(NearStadiumActivity.class, open).setup().get();
            ListView list = (ListView) near.findViewById(R.id.lv_list);
            await(list, 40);
            // The first page holds 40 stadiums, and one extra row signals that more are loading.
            assertEquals(41, list.getCount());// 40 and the loading row
            Stadium first = (Stadium) list.getItemAtPosition(0);
            assertEquals("球馆0", first.getName());
            // g0 lies at the base point and is expected at distance 0.
            assertEquals(Integer.valueOf(0), first.getDistance());
            assertEquals("羽毛球馆", first.getSports());
            assertEquals("羽毛球馆", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_sports)).getText().toString());

            // Selecting row 39, the last loaded stadium, asks for the next page, which brings the
            // 5 remaining.
            list.setSelection(39);
            await(list, 45);
            assertEquals(45, list.getCount());// the last page: no loading row
            assertEquals("球馆44", ((Stadium) list.getItemAtPosition(44)).getName());

            // Row 1 is g1 because rows are sorted by distance.
            shadowOf(list).performItemClick(1);
            Intent details = shadowOf(near).getNextStartedActivity();
            assertEquals(StadiumDetailsActivity.class.getName(), details.getComponent().getClassName());
            assertEquals("g1", ((Stadium) details.getSerializableExtra("select.stadium")).getBusinessId());
        } finally {
            System.clearProperty(DianpingApiServer.STORE);
            store.delete();
        }
    }
}
