package cn.bmob.app.pkball.stadiums;

import static cn.bmob.app.pkball.stadiums.StadiumData.deliver;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.me.ChoosePlaceActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 5: picking a place, a city, resident stadiums and a stadium for a game. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickJobTest {

    @Test
    public void placeIsTheMapCentreFromTheLocationFix() {
        System.setProperty("baidu.location.address", "广东省广州市天河区体育西路");
        try {
            ChoosePlaceActivity2 activity = Robolectric.buildActivity(ChoosePlaceActivity2.class).setup().get();
            deliver();
            ListView list = (ListView) activity.findViewById(R.id.bmap_listview);
            shadowOf(list).populateItems();
            assertEquals(1, list.getAdapter().getCount());
            TextView address = (TextView) list.getChildAt(0).findViewById(R.id.adapter_baidumap_location_address);
            assertEquals("广东省广州市天河区体育西路", address.getText().toString());

            shadowOf(activity).clickMenuItem(R.id.action_ok);
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("[位置]", result.getStringExtra(ChoosePlaceActivity2.NAME));
            assertEquals("广东省广州市天河区体育西路", result.getStringExtra(ChoosePlaceActivity2.ADDRESS));
            assertEquals(23.129163, result.getDoubleExtra(ChoosePlaceActivity2.LATITUDE, 0), 0.01);
        } finally {
            System.clearProperty("baidu.location.address");
        }
    }
}
