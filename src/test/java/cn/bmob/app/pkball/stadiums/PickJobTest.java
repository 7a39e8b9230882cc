/*
 * Covers the pickers: a place from the location fix, resident stadiums in two screen versions, a
 * stadium for a game from the store and from the search server, and a city from the cached list.
 * Each test builds its data, opens the screen, lets callbacks run with deliver() or by idling the
 * main looper, clicks rows or menu items and checks the result intent or app state. The stadiums()
 * helper saves three stadiums at one point in 广州 and one far away, and row() lays out a
 * RecyclerView so its view holders exist.
 */
package cn.bmob.app.pkball.stadiums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.me.ChoosePlaceActivity2;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.view.NearStadiumHeaderView;
import cn.bmob.app.pkball.ui.LocationActivity;
import cn.bmob.app.pkball.ui.me.SelectResidentStadiumActivity;
import cn.bmob.app.pkball.ui.me.SelectResidentStadiumActivity1;
import cn.bmob.app.pkball.ui.me.SelectStadiumActivity;
import cn.bmob.v3.datatype.BmobGeoPoint;

import com.dianping.api.DianpingApiServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a place, a city, resident stadiums and a stadium for a game. */
@RunWith(RobolectricTestRunner.class)
public class PickJobTest extends StadiumTest {

    @Test
    public void placeIsTheMapCentreFromTheLocationFix() {
        // The location fix address is fed through a system property and cleared in finally so
        // other tests do not inherit it.
        System.setProperty("baidu.location.address", "广东省广州市天河区体育西路");
        try {
            ChoosePlaceActivity2 activity = Robolectric.buildActivity(ChoosePlaceActivity2.class).setup().get();
            deliver();
            ListView list = (ListView) activity.findViewById(R.id.bmap_listview);
            // Populates the list's child views so getChildAt(0) can be read.
            shadowOf(list).populateItems();
            assertEquals(1, list.getAdapter().getCount());
            TextView address = (TextView) list.getChildAt(0).findViewById(R.id.adapter_baidumap_location_address);
            assertEquals("广东省广州市天河区体育西路", address.getText().toString());

            shadowOf(activity).clickMenuItem(R.id.action_ok);
            Intent result = shadowOf(activity).getResultIntent();
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertEquals("[位置]", result.getStringExtra(ChoosePlaceActivity2.NAME));
            assertEquals("广东省广州市天河区体育西路", result.getStringExtra(ChoosePlaceActivity2.ADDRESS));
            // Checked only within 0.01 of 23.129163.
            assertEquals(23.129163, result.getDoubleExtra(ChoosePlaceActivity2.LATITUDE, 0), 0.01);
        } finally {
            System.clearProperty("baidu.location.address");
        }
    }

    /** Stadiums near the location fix (广州), and one far away. */
    void stadiums() {
        // All three share one point near the location fix, so each counts as nearby; only 北京工人体育馆
        // is far.
        for (String name : new String[]{"天河体育馆", "越秀羽毛球馆", "黄埔篮球场"}) {
            Stadium stadium = new Stadium();
            stadium.setName(name);
            stadium.setAddress(name + "路1号");
            stadium.setBall(Arrays.asList(1));
            stadium.setLocation(new BmobGeoPoint(113.27, 23.13));
            save(stadium);
        }
        Stadium far = new Stadium();
        far.setName("北京工人体育馆");
        far.setBall(Arrays.asList(1));
        far.setLocation(new BmobGeoPoint(116.45, 39.93));
        save(far);
    }

    /**
     * Measures and lays out at a fixed 480 by 2000 so the RecyclerView binds view holders; without
     * a layout pass, findViewHolderForAdapterPosition returns null.
     */
    static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void residentStadiumsArePicked() {
        stadiums();
        SelectResidentStadiumActivity pick = Robolectric.buildActivity(SelectResidentStadiumActivity.class).setup().get();
        deliver();
        RecyclerView list = (RecyclerView) pick.findViewById(R.id.recyclerView);
        // Only the three nearby stadiums are listed; the far one is left out.
        assertEquals(3, list.getAdapter().getItemCount());
        ((CheckBox) row(list, 1).itemView.findViewById(R.id.checkbox)).performClick();
        shadowOf(pick).clickMenuItem(R.id.action_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // Checking row 1 returns just that stadium's name in the "names" list.
        assertEquals(Arrays.asList("越秀羽毛球馆"), shadowOf(pick).getResultIntent().getStringArrayListExtra("names"));

        // the other version: pages of all stadiums, a search among the nearby ones
        SelectResidentStadiumActivity1 pick1 = Robolectric.buildActivity(SelectResidentStadiumActivity1.class,
                new Intent(context, SelectResidentStadiumActivity1.class).putIntegerArrayListExtra("ballcodes", new ArrayList<>(Arrays.asList(1))))
                .setup().get();
        // This version first shows a page of all stadiums, far one included.
        deliver();
        RecyclerView list1 = ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView) pick1.findViewById(R.id.recyclerView)).mRecyclerView;
        cn.bmob.app.pkball.ui.adapter.ResidentStadiumAdapter adapter1 = (cn.bmob.app.pkball.ui.adapter.ResidentStadiumAdapter) list1.getAdapter();
        // 4 means all four saved stadiums; in the layout the first position is the search bar, so
        // row 4 is the last stadium.
        assertEquals(4, adapter1.getAdapterItemCount());// a page of all stadiums
        ((CheckBox) row(list1, 4).itemView.findViewById(R.id.checkbox)).performClick();// row 0 is the search bar
        // The search header is reached as the grandparent of the nearby-stadium label.
        NearStadiumHeaderView header = (NearStadiumHeaderView) ((ViewGroup) pick1.findViewById(R.id.tv_near_stadium).getParent()).getParent();
        ((EditText) header.findViewById(R.id.et_search)).setText("体育馆");
        // "体育馆" matches 天河体育馆 and 北京工人体育馆, but the search covers nearby stadiums only, so one row
        // is left.
        header.findViewById(R.id.iv_search).performClick();
        deliver();
        assertEquals("天河体育馆", adapter1.getData().get(0).getName());// the nearby one only
        assertEquals(1, adapter1.getAdapterItemCount());
        shadowOf(pick1).clickMenuItem(R.id.action_ok);
        // 北京工人体育馆 was checked before the search replaced the rows and is still returned.
        assertEquals(Arrays.asList("北京工人体育馆"), shadowOf(pick1).getResultIntent().getStringArrayListExtra("names"));
    }

    @Test
    public void stadiumForAGame() throws Exception {
        stadiums();
        SelectStadiumActivity pick = Robolectric.buildActivity(SelectStadiumActivity.class,
                new Intent(context, SelectStadiumActivity.class).putExtra("ballCode", 1)).setup().get();
        deliver();
        RecyclerView list = (RecyclerView) pick.findViewById(R.id.recyclerView);
        // For ball code 1 the three nearby stadiums are listed.
        assertEquals(3, list.getAdapter().getItemCount());
        ((EditText) pick.findViewById(R.id.et_search)).setText("篮球");
        // The search narrows the list to the one name containing "篮球".
        pick.findViewById(R.id.iv_search).performClick();
        deliver();
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).itemView.performClick();
        Intent result = shadowOf(pick).getResultIntent();
        assertEquals("黄埔篮球场", result.getStringExtra("address"));
        assertEquals(23.13, result.getDoubleExtra("latitude", 0), 1e-6);

        // the game screens' version picks a business from the search server
        File store = File.createTempFile("dianping", ".json");
        // Only business 7 is in a basketball category; business 8 is a swimming venue.
        Files.write(store.toPath(), ("[{\"business_id\":\"7\",\"name\":\"天河篮球公园\",\"city\":\"广州\",\"categories\":[\"篮球场\"]},"
                + "{\"business_id\":\"8\",\"name\":\"天河游泳馆\",\"city\":\"广州\",\"categories\":[\"游泳馆\"]}]").getBytes("UTF-8"));
        System.setProperty(DianpingApiServer.STORE, store.getPath());
        try {
            DianpingApiServer.start();
            signUp("13800000041").setCity("广州");
            cn.bmob.app.pkball.model.entity.MyUser me = cn.bmob.v3.BmobUser.getCurrentUser(context, cn.bmob.app.pkball.model.entity.MyUser.class);
            me.setCity("广州");
            // The current user's city is saved before the game picker opens.
            me.update(context, null);
            deliver();
            cn.bmob.app.pkball.ui.game.SelectStadiumActivity game = Robolectric.buildActivity(cn.bmob.app.pkball.ui.game.SelectStadiumActivity.class,
                    new Intent(context, cn.bmob.app.pkball.ui.game.SelectStadiumActivity.class).putExtra("ball", "篮球")).setup().get();
            ListView businesses = (ListView) game.findViewById(R.id.lv_list);
            // Polls until the adapter is set, sleeping 10 ms and idling the main looper 50 ms per
            // round, for at most 300 rounds.
            for (int i = 0; i < 300 && businesses.getAdapter() == null; i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            }
            // Filtering by the ball "篮球" leaves the single basketball business.
            assertEquals(1, businesses.getAdapter().getCount());
            shadowOf(businesses).performItemClick(0);
            assertEquals(Activity.RESULT_OK, shadowOf(game).getResultCode());
            // The picked business comes back as a Stadium extra carrying its business id.
            assertEquals("7", ((Stadium) shadowOf(game).getResultIntent().getSerializableExtra("select.stadium")).getBusinessId());
        } finally {
            System.clearProperty(DianpingApiServer.STORE);
            store.delete();
        }
    }

    @Test
    public void cityIsPickedFromTheCachedCities() {
        // Both cities share one location; the test checks picking by row, not by distance.
        for (String name : new String[]{"广州", "深圳"}) {
            City city = new City();
            city.setName(name);
            city.setLocation(new BmobGeoPoint(113.26, 23.13));
            save(city);
        }
        App.initData();
        deliver();
        LocationActivity pick = Robolectric.buildActivity(LocationActivity.class).setup().get();
        deliver();
        // The label shows the located city.
        assertEquals("广州市", ((TextView) pick.findViewById(R.id.tv_locationCity)).getText().toString());
        ListView cities = (ListView) pick.findViewById(R.id.lv_city);
        // Row 1 is the second city; row 2 is the footer under the list, and clicking it leaves the
        // selection unchanged.
        shadowOf(cities).performItemClick(1);
        shadowOf(cities).performItemClick(2);// the footer under the cities: nothing happens
        shadowOf(pick).clickMenuItem(R.id.action_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        // After confirming, the app's current city holds the second city's name.
        assertEquals("深圳", App.mCurrentCity.getCode());
    }
}
