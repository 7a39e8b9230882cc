/*
 * Exercises the two stadium detail screens end to end under Robolectric. The first test saves
 * balls, a stadium and per-ball court records, then drives the stored-stadium screen through its
 * tabs, follow toggle, call, map and booking actions. The other three open the business-id screen
 * against a local search server: one with a store file holding one business, one with no store,
 * and one pointed at a port where nothing listens. Tests that set system properties restore them
 * in finally blocks so later tests see the defaults.
 */
package cn.bmob.app.pkball.stadiums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.StadiumBall;
import cn.bmob.app.pkball.support.common.DaZhongDianPingSupport;
import cn.bmob.app.pkball.ui.discovery.BNavigatorActivity;
import cn.bmob.app.pkball.ui.game.GameDetailsActivity;
import cn.bmob.app.pkball.ui.stadium.StadiumDetailsActivity;
import cn.bmob.app.pkball.ui.stadium.StadiumLocationActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.GetListener;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.navisdk.BaiduNaviManager;
import com.dianping.api.DianpingApiServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Stadium details, both versions. */
@RunWith(RobolectricTestRunner.class)
public class DetailsJobTest extends StadiumTest {

    /**
     * Reads a user back from the store so assertions see saved state, not the in-memory object.
     * The callback writes into a final list because an anonymous class cannot assign a local; if
     * the query fails the list stays empty and get(0) throws IndexOutOfBoundsException.
     */
    MyUser stored(String id) {
        final List<MyUser> user = new ArrayList<>();
        new BmobQuery<MyUser>().getObject(context, id, new GetListener<MyUser>() {
            @Override public void onSuccess(MyUser u) { user.add(u); }
            @Override public void onFailure(int code, String msg) { }
        });
        deliver();
        return user.get(0);
    }

    @Test
    public void followCallMapAndBooking() {
        MyUser me = signUp("13800000021");
        // Saves one ball per code, 1 and 13, each with its own name, so the tab titles can be
        // checked by position.
        for (int code : new int[]{1, 13}) {
            Ball ball = new Ball();
            ball.setName(code == 1 ? "羽毛球" : "篮球");
            ball.setCode(code);
            ball.setState(true);
            save(ball);
        }
        // Runs only after both balls are saved.
        App.initData();
        Stadium stadium = new Stadium();
        stadium.setName("天河体育馆");
        stadium.setTel("020-38790000");
        stadium.setAddress("天河路299号");
        stadium.setLocation(new BmobGeoPoint(113.33, 23.14));
        // The order of these codes sets the tab order: code 1 is tab 0 and code 13 is tab 1, as
        // the assertion on tab 1's title shows.
        stadium.setBall(Arrays.asList(1, 13));
        save(stadium);
        // One court record per ball code with different infrastructure text, so switching tabs
        // visibly changes the shown value.
        for (int code : new int[]{1, 13}) {
            StadiumBall courts = new StadiumBall();
            courts.setStadium(stadium);
            courts.setBallCode(code);
            courts.setInfrastructure(code == 1 ? "室外塑胶" : "室内木地板");
            save(courts);
        }

        Intent open = new Intent(context, StadiumDetailsActivity.class).putExtra("stadium", stadium);
        StadiumDetailsActivity details = Robolectric.buildActivity(StadiumDetailsActivity.class, open).setup().get();
        // Checked before any deliver(), so the phone number must come straight from the stadium
        // extra.
        assertEquals("020-38790000", ((TextView) details.findViewById(R.id.tv_tel)).getText().toString());
        deliver();// the first ball's info, loaded on opening
        assertEquals("室外塑胶", ((TextView) details.findViewById(R.id.tv_infrastructure)).getText().toString());
        TabLayout tabs = (TabLayout) details.findViewById(R.id.tabLayout);
        assertEquals("篮球", tabs.getTabAt(1).getText().toString());
        // Selecting tab 1 switches to ball code 13; its record appears only after deliver().
        tabs.getTabAt(1).select();
        deliver();
        assertEquals("室内木地板", ((TextView) details.findViewById(R.id.tv_infrastructure)).getText().toString());

        // The follow button toggles: the first click adds this stadium's id to the user's list,
        // the second removes it, and each state is read back from the store.
        details.findViewById(R.id.fab_follow).performClick();
        deliver();
        assertEquals("已关注", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList(stadium.getObjectId()), stored(me.getObjectId()).getCustomStadium());
        details.findViewById(R.id.fab_follow).performClick();
        deliver();
        assertEquals("取消关注", ShadowToast.getTextOfLatestToast());
        assertTrue(stored(me.getObjectId()).getCustomStadium().isEmpty());

        details.findViewById(R.id.rl_tel).performClick();
        // The phone row starts an activity whose data is the "tel:" scheme plus the stored number.
        assertEquals("tel:020-38790000", shadowOf(details).getNextStartedActivity().getDataString());

        // The navigation intent is replayed into a real map screen to check where the map is
        // centred.
        details.findViewById(R.id.btn_navigation).performClick();
        Intent map = shadowOf(details).getNextStartedActivity();
        StadiumLocationActivity location = Robolectric.buildActivity(StadiumLocationActivity.class, map).setup().get();
        LatLng centre = ((MapView) location.findViewById(R.id.bmap_View)).getMap().getMapStatus().target;
        // The geo point was built as (113.33, 23.14), so 23.14 must come out as latitude and
        // 113.33 as longitude.
        assertEquals(23.14, centre.latitude, 1e-6);
        assertEquals(113.33, centre.longitude, 1e-6);

        details.findViewById(R.id.btn_booking).performClick();
        assertEquals("该场馆暂未开放订场功能，敬请期待。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void businessOpenedByIdFromTheSearchServer() throws Exception {
        // The single business is written to a temp file that the local search server reads through
        // the STORE property.
        File store = File.createTempFile("dianping", ".json");
        Files.write(store.toPath(), ("[{\"business_id\":\"6001\",\"name\":\"英东体育馆\",\"branch_name\":\"天河店\","
                + "\"address\":\"天河路299号\",\"telephone\":\"020-87654321\",\"city\":\"广州\","
                + "\"latitude\":23.14,\"longitude\":113.33}]").getBytes("UTF-8"));
        System.setProperty(DianpingApiServer.STORE, store.getPath());
        try {
            DianpingApiServer.start();
            Intent open = new Intent(context, cn.bmob.app.pkball.ui.discovery.StadiumDetailsActivity.class)
                    .putExtra("From", GameDetailsActivity.class.getName()).putExtra("BusinessId", "6001");
            cn.bmob.app.pkball.ui.discovery.StadiumDetailsActivity details = Robolectric.buildActivity(
                    cn.bmob.app.pkball.ui.discovery.StadiumDetailsActivity.class, open).setup().get();
            TextView name = (TextView) details.findViewById(R.id.tv_name);
            // Polls for up to 200 rounds of 10 ms, about two seconds, letting the server thread
            // answer and posted callbacks run, until the name field is filled.
            for (int i = 0; i < 200 && name.getText().length() == 0; i++) {
                Thread.sleep(10);
                deliver();
            }
            // The shown name joins the name and branch_name as name(branch).
            assertEquals("英东体育馆(天河店)", name.getText().toString());
            assertEquals("天河路299号", ((TextView) details.findViewById(R.id.tv_address)).getText().toString());

            details.findViewById(R.id.btn_call).performClick();
            assertEquals("tel:020-87654321", shadowOf(details).getNextStartedActivity().getDataString());
            details.findViewById(R.id.btn_gps).performClick();
            Intent route = shadowOf(details).getNextStartedActivity();
            // The GPS button starts navigation with the business name and its latitude as the
            // destination.
            assertEquals(BNavigatorActivity.class.getName(), route.getComponent().getClassName());
            assertEquals("英东体育馆(天河店)", route.getStringExtra(BaiduNaviManager.END_NAME));
            assertEquals(23.14, route.getDoubleExtra(BaiduNaviManager.END_LATITUDE, 0), 1e-6);
        } finally {
            // Cleared and deleted even on failure, so later tests start with no store.
            System.clearProperty(DianpingApiServer.STORE);
            store.delete();
        }
    }

    @Test
    public void unknownBusinessIsReported() throws Exception {
        // The server is started with no STORE property, so the lookup of business 6001 finds
        // nothing.
        DianpingApiServer.start();// no store: no businesses
        Intent open = new Intent(context, cn.bmob.app.pkball.ui.discovery.StadiumDetailsActivity.class)
                .putExtra("From", GameDetailsActivity.class.getName()).putExtra("BusinessId", "6001");
        Robolectric.buildActivity(cn.bmob.app.pkball.ui.discovery.StadiumDetailsActivity.class, open).setup();
        // Polls for up to 300 rounds of 10 ms until any toast exists, then checks it is the
        // failure message.
        for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(10);
            deliver();
        }
        assertEquals("获取场馆详情失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unreachableSearchServerIsReported() throws Exception {
        // Keeps the previous API address so the finally block can restore it exactly, or clear it
        // if it was unset.
        String url = System.getProperty(DaZhongDianPingSupport.API_URL);
        // Binding to port 0 gets a free port from the system; closing the socket before the screen
        // opens leaves no server on that port.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        System.setProperty(DaZhongDianPingSupport.API_URL, "http://localhost:" + closed.getLocalPort() + "/v1/");
        closed.close();
        try {
            Intent open = new Intent(context, cn.bmob.app.pkball.ui.discovery.StadiumDetailsActivity.class)
                    .putExtra("From", GameDetailsActivity.class.getName()).putExtra("BusinessId", "6001");
            Robolectric.buildActivity(cn.bmob.app.pkball.ui.discovery.StadiumDetailsActivity.class, open).setup();
            for (int i = 0; i < 300 && ShadowToast.getTextOfLatestToast() == null; i++) {
                Thread.sleep(10);
                deliver();
            }
            assertEquals("获取场馆详情失败", ShadowToast.getTextOfLatestToast());
        } finally {
            if (url == null) {
                System.clearProperty(DaZhongDianPingSupport.API_URL);
            } else {
                System.setProperty(DaZhongDianPingSupport.API_URL, url);
            }
        }
    }
}
