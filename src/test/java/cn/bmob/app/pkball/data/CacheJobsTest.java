/*
 * Seeds the back end with cities, an area and two balls, runs App.initData, and checks what DBUtil
 * then reads from the greenDAO cache. A ball whose state is false never reaches the cache. A
 * second initData after the cache is filled does not fetch the new city. The second test delivers
 * a location fix through the app's listener before the city list has been delivered. The last test
 * covers DBUtil's history records, which are grouped by an integer type.
 */
package cn.bmob.app.pkball.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.bmob.app.greendao.AreaCache;
import cn.bmob.app.greendao.CityCache;
import cn.bmob.app.greendao.HistoryRecord;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.v3.datatype.BmobGeoPoint;

import com.baidu.location.BDLocation;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The cities, areas and balls App.initData caches in greenDAO, and the history records DBUtil keeps. */
@RunWith(RobolectricTestRunner.class)
public class CacheJobsTest extends DataTest {

    /**
     * BmobGeoPoint takes longitude first, so Guangzhou is (113.26, 23.13).
     */
    City city(String name, double longitude, double latitude) {
        City city = new City();
        city.setName(name);
        city.setLocation(new BmobGeoPoint(longitude, latitude));
        return save(city);
    }

    /**
     * The state flag decides whether initData caches the ball, as the 冰球 assertion shows.
     */
    Ball ball(String name, int code, boolean state) {
        Ball ball = new Ball();
        ball.setName(name);
        ball.setCode(code);
        ball.setColour("FF8800");
        ball.setState(state);
        return save(ball);
    }

    @Test
    public void citiesAreasAndBallsAreCachedAndReadBackByName() {
        City guangzhou = city("广州", 113.26, 23.13);
        Area tianhe = new Area();
        tianhe.setName("天河");
        tianhe.setCity(guangzhou);
        save(tianhe);
        Ball basketball = ball("篮球", 1, true);
        ball("冰球", 9, false);

        App.initData();
        deliver();
        DBUtil db = DBUtil.getInstance(context);
        CityCache city = db.getCityCacheByName("广州");
        assertEquals(guangzhou.getObjectId(), city.getName());
        assertEquals(guangzhou.getObjectId(), App.mCurrentCity.getName());
        AreaCache area = db.getAreaByCity("广州").get(0);
        assertEquals("天河", area.getCode());
        assertEquals(tianhe.getObjectId(), area.getName());
        assertEquals(Integer.valueOf(1), db.getBallCacheByName("篮球").getType());
        assertEquals("篮球", db.getBallCacheByCode(1).getCode());
        assertEquals("篮球", db.getBallCacheByObjectId(basketball.getObjectId()).getCode());
        assertNull(db.getBallCacheByName("冰球"));

        // A filled cache is not fetched again.
        city("深圳", 114.06, 22.54);
        // Shenzhen was saved after the first initData, and the count stays 1, so the filled cache
        // is kept rather than fetched again.
        App.initData();
        deliver();
        assertEquals(1, db.countAllCity());
    }

    @Test
    public void aFixBeforeTheFirstCityListKeepsTheLocatedCity() {
        city("广州", 113.26, 23.13);
        City shenzhen = city("深圳", 114.06, 22.54);
        // The located city is given as 深圳市, with the 市 suffix, while the saved name is 深圳; the
        // test still expects Shenzhen to become current. The finally block clears the property so
        // other tests never see it.
        System.setProperty("baidu.location.city", "深圳市");
        try {
            App.initData();
            // The fix is handled before deliver(), so it arrives before the city list comes back.
            App.getInstance().mMyLocationListener.onReceiveLocation(BDLocation.fromSettings(true));
            deliver();
            assertEquals(shenzhen.getObjectId(), App.mCurrentCity.getName());
        } finally {
            System.clearProperty("baidu.location.city");
        }
    }

    @Test
    public void historyRecordsAreKeptByTypeAndCleared() {
        DBUtil db = DBUtil.getInstance(context);
        db.insertRecord(new HistoryRecord("天河体育中心", 1));
        db.insertRecord(new HistoryRecord("越秀山", 1));
        db.insertRecord(new HistoryRecord("高手", 3));
        // Records of type 1 come back in insertion order; the type-3 record is kept apart.
        assertEquals(Arrays.asList("天河体育中心", "越秀山"), db.getRecords(1));
        assertTrue(db.containsRecord("高手", 3));
        // containsRecord matches on both text and type, so 高手 is found under 3 but not under 1.
        assertFalse(db.containsRecord("高手", 1));

        // Clearing type 1 leaves the type-3 record in place.
        db.clearRecords(1);
        assertEquals(Collections.emptyList(), db.getRecords(1));
        assertEquals(Arrays.asList("高手"), db.getRecords(3));
    }
}
