/*
 * Checks Fragment_Nearby, which lists events nearest first in pages of fifteen. Seventeen events
 * are saved at distinct distances due east of one point, and then Ben opens the fragment inside a
 * bare FragmentActivity. The list is a RecyclerView that creates children only after measure and
 * layout, so layout() runs before each read of rows. Scrolling the last row into view loads the
 * remaining two events. Tapping a row starts EventDetailsActivity for a result, with the Event as
 * a serializable extra.
 */
package cn.bmob.app.pkball.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.ui.fragment.Fragment_Nearby;
import cn.bmob.app.pkball.ui.me.EventDetailsActivity;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobGeoPoint;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Nearby events, nearest first, fifteen a page, each opening its details. */
@RunWith(RobolectricTestRunner.class)
public class NearbyJobTest extends DiscoveryTest {

    @Test
    public void listsEventsByDistanceAPageAtATimeAndOpensThem() {
        // Amy founds every event and is their only player, so each row reads one signed up out of
        // ten.
        MyUser amy = user("amy", "Amy", 0);
        Stadium stadium = new Stadium();
        stadium.setName("天河体育馆");
        save(stadium);
        long tomorrow = System.currentTimeMillis() + 24L * 3600 * 1000;
        // event i lies about (i * 7 % 17) km east of the device's location (the location stand-in's default)
        for (int i = 0; i < 17; i++) {
            Event event = new Event();
            event.setType(1);
            event.setState(1);
            event.setTitle("活动" + i);
            event.setFounder(amy);
            event.setStadium(stadium);
            event.setBall(1);
            event.setNumbered(10);
            event.setPlayer(Arrays.asList(amy.getObjectId()));
            event.setStartTime(new BmobDate(new Date(tomorrow)));
            event.setEndTime(new BmobDate(new Date(tomorrow + 7200000)));
            // Since 7 and 17 share no factor, i * 7 % 17 gives each offset 0 to 16 exactly once,
            // in steps of 0.01 degrees of longitude. For example, i=0 gives 0, i=5 gives 35 % 17 =
            // 1, and i=10 gives 70 % 17 = 2. Nearest first therefore runs 活动0, 活动5, 活动10, and so
            // on.
            event.setLocation(new BmobGeoPoint(113.264435 + (i * 7 % 17) * 0.01, 23.129163));
            save(event);
        }
        switchTo(user("ben", "Ben", 0));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its view exists before the deliver() that
        // follows.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, Fragment_Nearby.newInstance(host, null)).commitNow();
        deliver();
        RecyclerView list = (RecyclerView) host.findViewById(com.marshalchen.ultimaterecyclerview.R.id.ultimate_list);
        // 8000 pixels of height let all fifteen rows be laid out at once, so getChildAt(14)
        // exists.
        layout(list, 8000);
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals("活动0", text(list.getChildAt(0), R.id.tv_name));
        // Offset 0 is zero distance, shown in metres. Offset 1, a tenth of 0.1 degree, shows as
        // "1公里", and offset 14 at child 14 shows as "14公里".
        assertEquals("0.0米", text(list.getChildAt(0), R.id.tv_distance));
        assertEquals("活动5", text(list.getChildAt(1), R.id.tv_name));
        assertEquals("1公里", text(list.getChildAt(1), R.id.tv_distance));
        assertEquals("14公里", text(list.getChildAt(14), R.id.tv_distance));
        assertEquals("1/10已报名", text(list.getChildAt(0), R.id.tv_like));

        // At 800 pixels only a few rows fit, so scrolling far down puts the last row in view,
        // which asks for the next page. deliver() brings that page, and the tall layout then lets
        // the rows be read again.
        layout(list, 800);
        list.scrollBy(0, 100000);
        deliver();
        layout(list, 8000);
        // 15 + 2 = 17: the second page holds the two farthest events.
        assertEquals(17, list.getAdapter().getItemCount());

        list.scrollToPosition(0);
        layout(list, 8000);
        // Child 1 after scrolling back is 活动5, the second nearest.
        list.getChildAt(1).performClick();
        // The details screen is started for a result, so it shows up only in
        // getNextStartedActivityForResult.
        Intent opened = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(EventDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("活动5", ((Event) opened.getSerializableExtra("event")).getTitle());
    }

    /**
     * Measures at an exact width of 480 pixels and the given height, then lays out at the same
     * size, which makes the RecyclerView create and bind the visible rows.
     */
    static void layout(View list, int height) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, height);
    }
}
