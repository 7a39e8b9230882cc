/*
 * Checks Fragment_Stadium's list against stadiums saved across two cities and two areas. After
 * App.initData() loads the saved data, the tab shows 广州 as its city and only that city's stadiums.
 * The helpers save a stadium with a city, area and ball codes, read names from StadiumAdapter2,
 * and pick a popup row before delivering the answer. Filters stack in the order they are chosen.
 * The ball filter is therefore reset to row 0 before the area filter is tested. The sort picked
 * last leaves the area filter's result in place.
 */
package cn.bmob.app.pkball.stadiums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.ui.adapter.StadiumAdapter2;
import cn.bmob.app.pkball.ui.fragment.Fragment_Stadium;
import cn.bmob.v3.datatype.BmobGeoPoint;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stadium tab lists the current city's stadiums, filtered by ball and area, as the popups choose. */
@RunWith(RobolectricTestRunner.class)
public class StadiumTabJobTest extends StadiumTest {

    /**
     * Every stadium gets the same location, so only city, area and ball codes tell them apart;
     * with no codes the ball list is empty.
     */
    Stadium stadium(String name, City city, Area area, Integer... balls) {
        Stadium stadium = new Stadium();
        stadium.setName(name);
        stadium.setCity(city);
        stadium.setArea(area);
        stadium.setBall(Arrays.asList(balls));
        stadium.setLocation(new BmobGeoPoint(113.3, 23.13));
        return save(stadium);
    }

    /**
     * Reads names straight from the adapter's data, in adapter order, rather than from laid-out
     * rows, so rows not yet drawn still count.
     */
    List<String> shown(Fragment_Stadium tab) {
        StadiumAdapter2 adapter = (StadiumAdapter2) ((UltimateRecyclerView) tab.getView()
                .findViewById(R.id.ultimate_recycler_view)).getAdapter();
        List<String> names = new ArrayList<>();
        for (Stadium s : adapter.getData()) {
            names.add(s.getName());
        }
        return names;
    }

    /** Opens a filter popup and picks its row. */
    void pick(Fragment_Stadium tab, int filter, int row) {
        tab.getView().findViewById(filter).performClick();
        // Takes the application's newest popup window, so each pick must open its popup right
        // before reading it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Each filter popup's rows are looked up under the same id lv2.
        ListView list = (ListView) popup.getContentView().findViewById(R.id.lv2);
        shadowOf(list).performItemClick(row);
        // deliver() lets the filtered query's answer arrive before the caller reads the list.
        deliver();
    }

    @Test
    public void listsTheCitysStadiumsByBallAndArea() {
        City guangzhou = new City();
        guangzhou.setName("广州");
        guangzhou.setLocation(new BmobGeoPoint(113.26, 23.13));
        save(guangzhou);
        City shenzhen = new City();
        shenzhen.setName("深圳");
        shenzhen.setLocation(new BmobGeoPoint(114.06, 22.54));
        save(shenzhen);
        Area tianhe = new Area();
        tianhe.setName("天河");
        tianhe.setCity(guangzhou);
        save(tianhe);
        Area yuexiu = new Area();
        yuexiu.setName("越秀");
        yuexiu.setCity(guangzhou);
        save(yuexiu);
        Ball badminton = new Ball();
        badminton.setName("羽毛球");
        // Codes 1 and 13 are the values passed to stadium() below to say which balls each stadium
        // has.
        badminton.setCode(1);
        badminton.setState(true);
        save(badminton);
        Ball basketball = new Ball();
        basketball.setName("篮球");
        basketball.setCode(13);
        basketball.setState(true);
        save(basketball);
        stadium("天河体育馆", guangzhou, tianhe, 1, 13);
        stadium("越秀羽毛球馆", guangzhou, yuexiu, 1);
        // Same ball codes as 天河体育馆 but in 深圳 with no area, so it appears only if the city filter
        // fails.
        stadium("深圳湾体育中心", shenzhen, null, 1, 13);
        // initData() is called after every row is saved, and deliver() lets its back-end answers
        // arrive before the tab is made.
        App.initData();
        deliver();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment_Stadium tab = new Fragment_Stadium();
        // commitNow() attaches the fragment at once, so getView() is not null in the assertions
        // right after.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        deliver();
        // The shown city is 广州, and the list holds its two stadiums in save order but not the 深圳
        // one.
        assertEquals("广州", ((TextView) tab.getView().findViewById(R.id.tv_city)).getText().toString());
        assertEquals(Arrays.asList("天河体育馆", "越秀羽毛球馆"), shown(tab));

        pick(tab, R.id.ll_ball, 2);// 全部球类、羽毛球、篮球
        assertEquals("篮球", ((TextView) tab.getView().findViewById(R.id.tv_ball)).getText().toString());
        // Only 天河体育馆 has code 13, so the basketball filter drops 越秀羽毛球馆.
        assertEquals(Arrays.asList("天河体育馆"), shown(tab));

        // Row 0 resets the ball filter, so the area result below depends on the area alone.
        pick(tab, R.id.ll_ball, 0);
        pick(tab, R.id.ll_area, 2);// 全部区域、天河、越秀
        assertEquals("越秀", ((TextView) tab.getView().findViewById(R.id.tv_area)).getText().toString());
        assertEquals(Arrays.asList("越秀羽毛球馆"), shown(tab));

        // With one stadium left, this checks that picking row 2 of the sequence popup sets
        // tv_sequence and keeps the area filter's result.
        pick(tab, R.id.ll_sequence, 2);
        assertEquals("可预订", ((TextView) tab.getView().findViewById(R.id.tv_sequence)).getText().toString());
        assertEquals(Arrays.asList("越秀羽毛球馆"), shown(tab));
    }
}
