/*
 * Walks PreferencesActivity through both of its steps with real back-end rows. The helpers store
 * balls, cities and areas through save(), and clickItem() taps a grid cell the way a user would.
 * Step one picks balls and their levels in dialogs. Step two opens MotionRangeActivity for a
 * result and feeds its areas back, while the stadium picker's answer is built by hand. Completing
 * awards coins, and a fresh log-in confirms that balls, codes, area, stadium and coins were stored
 * on the user.
 */
package cn.bmob.app.pkball.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.ui.me.MotionRangeActivity;
import cn.bmob.app.pkball.ui.me.PreferencesActivity;
import cn.bmob.app.pkball.ui.me.SelectResidentStadiumActivity;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobGeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Preferences in two steps, with the motion range picked on MotionRangeActivity. */
@RunWith(RobolectricTestRunner.class)
public class PreferencesTest extends AccountTest {

    /**
     * Every ball gets the same colour and state true; only the name and code vary, and the code is
     * what ballCodes and getGoodBall() later report.
     */
    Ball ball(String name, int code) {
        Ball ball = new Ball();
        ball.setName(name);
        ball.setCode(code);
        ball.setColour("FF7043");
        ball.setState(true);
        return save(ball);
    }

    City city(String name) {
        City city = new City();
        city.setName(name);
        city.setLocation(new BmobGeoPoint(113.3, 23.1));
        return save(city);
    }

    Area area(String name, City city) {
        Area area = new Area();
        area.setName(name);
        area.setCity(city);
        return save(area);
    }

    static void clickItem(GridView grid, int position) {
        // Builds the cell view from the adapter and passes the position as both position and id,
        // so clickItem(balls, 1) fires the grid's listener with (view, 1, 1).
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void ballsThenRangeAndStadiumsAreSavedToTheUser() {
        Ball basketball = ball("篮球", 1);
        Ball football = ball("足球", 2);
        ball("网球", 5);
        area("天河", city("广州"));
        Area nanshan = area("南山", city("深圳"));
        Stadium stadium = new Stadium();
        stadium.setName("天河体育中心");
        save(stadium);
        registered("13800000001", "Amy");
        logIn("13800000001", "secret");

        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        deliver();
        // step one: basketball at the first level, football at the second
        GridView balls = (GridView) preferences.findViewById(R.id.gv_preferences_ball);
        // All three saved balls are listed, tennis included, though only the first two are picked.
        assertEquals(3, balls.getAdapter().getCount());
        clickItem(balls, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_preferences_3_1).performClick();
        clickItem(balls, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_dialog_preferences_5_2).performClick();
        shadowOf(preferences).clickMenuItem(R.id.action_next);
        deliver();
        // Codes 1 and 2 come from basketball and football; tennis, code 5, is absent because it
        // was never clicked.
        assertEquals(Arrays.asList(1, 2), preferences.ballCodes);

        // step two: the motion range, Shenzhen's Nanshan
        preferences.findViewById(R.id.rl_preferences_movement_edit).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(preferences).getNextStartedActivityForResult();
        MotionRangeActivity range = Robolectric.buildActivity(MotionRangeActivity.class, opened.intent).setup().get();
        deliver();
        GridView cities = (GridView) range.findViewById(R.id.gv_montion_city);
        GridView areas = (GridView) range.findViewById(R.id.gv_montion_area);
        assertEquals(1, areas.getAdapter().getCount());
        clickItem(areas, 0);
        // The test relies on the cities being listed in creation order, so position 1 is Shenzhen.
        // Each city has one area, hence the count of 1 both before and after the switch.
        clickItem(cities, 1);
        assertEquals(1, areas.getAdapter().getCount());
        clickItem(areas, 0);
        shadowOf(range).clickMenuItem(R.id.action_save);
        List<Area> picked = (List<Area>) shadowOf(range).getResultIntent().getSerializableExtra("areas");
        assertEquals(1, picked.size());
        // Only Nanshan comes back, so the Tianhe pick made under the first city is not kept after
        // switching cities.
        assertEquals(nanshan.getObjectId(), picked.get(0).getObjectId());
        // Hands the range screen's result to PreferencesActivity as if that screen had returned,
        // which fills in the summary text checked next.
        shadowOf(preferences).receiveResult(opened.intent, Activity.RESULT_OK, shadowOf(range).getResultIntent());
        assertEquals("深圳  南山", text(preferences, R.id.tv_preferences_movement_result));

        // the stadium picker gets the ball codes and answers with the stadiums chosen
        preferences.findViewById(R.id.rl_preferences_stadium_edit).performClick();
        opened = shadowOf(preferences).getNextStartedActivityForResult();
        assertEquals(SelectResidentStadiumActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(Arrays.asList(1, 2), opened.intent.getIntegerArrayListExtra("ballcodes"));
        // SelectResidentStadiumActivity is never launched; its answer is built by hand as parallel
        // ids and names lists.
        shadowOf(preferences).receiveResult(opened.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("ids", new ArrayList<>(Arrays.asList(stadium.getObjectId())))
                .putStringArrayListExtra("names", new ArrayList<>(Arrays.asList("天河体育中心"))));
        assertEquals("天河体育中心", text(preferences, R.id.tv_preferences_stadium_result));

        shadowOf(preferences).clickMenuItem(R.id.action_complete);
        deliver();
        // The 30 coins named in this toast match the getPkMoney() value checked after the fresh
        // log-in.
        assertEquals("偏好设置完成,PK币+30", toast());
        assertTrue(preferences.isFinishing());
        BmobUser.logOut(context);
        logIn("13800000001", "secret");
        MyUser me = BmobUser.getCurrentUser(context, MyUser.class);
        // customBall holds object ids in pick order, while goodBall holds the codes of the same
        // two balls.
        assertEquals(Arrays.asList(basketball.getObjectId(), football.getObjectId()), me.getCustomBall());
        assertEquals(Arrays.asList(1, 2), me.getGoodBall());
        assertEquals(Arrays.asList(nanshan.getObjectId()), me.getCustomArea());
        assertEquals(Arrays.asList(stadium.getObjectId()), me.getCustomStadium());
        assertEquals(Integer.valueOf(30), me.getPkMoney());
    }
}
