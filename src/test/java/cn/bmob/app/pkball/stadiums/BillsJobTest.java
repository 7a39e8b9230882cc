/*
 * Checks the user's order list, one order's details, and the balance and voucher screens. order()
 * writes a raw UserSiteOrder row through row() as JSON with Bmob pointer and date objects, price
 * 120, payWay 2 and one 1号场 charge at hour 9 for 60. The test first stores a Ball with code 1 and
 * calls App.initData(), so the details can name the ball. It then checks that only the signed-in
 * user's two orders are listed, newest first.
 */
package cn.bmob.app.pkball.stadiums;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.UserSiteOrder;
import cn.bmob.app.pkball.ui.me.BIllDetails;
import cn.bmob.app.pkball.ui.me.BalanceActivity;
import cn.bmob.app.pkball.ui.me.MyBillActivity;
import cn.bmob.app.pkball.ui.me.VoucherActivity;
import cn.bmob.app.pkball.ui.stadium.StadiumDetailsActivity;
import cn.bmob.app.pkball.support.utils.TimeUtils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's orders newest first, one order's details; balance and vouchers open. */
@RunWith(RobolectricTestRunner.class)
public class BillsJobTest extends StadiumTest {

    /** An order as PayActivity stores it: one court, 9 to 10 o'clock. */
    String order(String user, String stadium, String name, long time, int state) throws Exception {
        // orderNumber is "No." plus the time in ms, so each order's number differs and can be
        // asserted; orderTime is that time formatted by TimeUtils as the iso string.
        return row("UserSiteOrder", "{\"user\":{\"__type\":\"Pointer\",\"className\":\"_User\",\"objectId\":\"" + user + "\"},"
                + "\"stadium\":{\"__type\":\"Pointer\",\"className\":\"Stadium\",\"objectId\":\"" + stadium + "\"},"
                + "\"name\":\"" + name + "\",\"orderNumber\":\"No." + time + "\",\"price\":120,\"payWay\":2,\"state\":" + state + ","
                + "\"ballCode\":1,\"orderTime\":{\"__type\":\"Date\",\"iso\":\"" + TimeUtils.getTimeYYYY_MM_DD_HH_MM_SS(time) + "\"},"
                + "\"siteSellContent\":[{\"name\":\"1号场\",\"charge\":[{\"time\":9,\"price\":60}]}]}");
    }

    @Test
    public void ordersNewestFirstAndOneInDetail() throws Exception {
        Ball badminton = new Ball();
        badminton.setName("羽毛球");
        badminton.setCode(1);
        badminton.setState(true);
        save(badminton);
        // Runs after the Ball is saved, so it can see the new ball.
        App.initData();
        MyUser me = signUp("13800000061");
        Stadium stadium = new Stadium();
        stadium.setName("天河羽毛球馆");
        stadium.setBall(Arrays.asList(1));
        save(stadium);
        long now = System.currentTimeMillis();
        // Last week's order has state 1 and today's has state 0; the third belongs to another user
        // id and must not be listed.
        order(me.getObjectId(), stadium.getObjectId(), "上周的场", now - 7 * 86400000L, 1);
        order(me.getObjectId(), stadium.getObjectId(), "今天的场", now, 0);
        order("someoneElse", stadium.getObjectId(), "别人的场", now, 0);

        MyBillActivity bills = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        deliver();
        ListView list = (ListView) bills.findViewById(R.id.lv_orders);
        // Two rows, because the other user's order is filtered out.
        assertEquals(2, list.getCount());
        // Today's order comes first, being newer by 7 * 86400000 ms (seven days).
        assertEquals("今天的场", ((UserSiteOrder) list.getItemAtPosition(0)).getName());
        // populateItems makes the ListView create its child views, so getChildAt works.
        shadowOf(list).populateItems();
        // State 0 shows 交易失败.
        assertEquals("交易失败", ((TextView) list.getChildAt(0).findViewById(R.id.tv_payState)).getText().toString());

        // Position 1 is last week's order, state 1, which the details show as 交易成功.
        shadowOf(list).performItemClick(1);
        Intent open = shadowOf(bills).getNextStartedActivity();
        BIllDetails details = Robolectric.buildActivity(BIllDetails.class, open).setup().get();
        assertEquals("天河羽毛球馆", ((TextView) details.findViewById(R.id.tv_stadiumName)).getText().toString());
        assertEquals("No." + (now - 7 * 86400000L), ((TextView) details.findViewById(R.id.tv_orderNumber)).getText().toString());
        assertEquals("交易成功", ((TextView) details.findViewById(R.id.tv_payState)).getText().toString());
        // payWay 2 shows 微信客户端, and price 120 prints with one decimal as ￥120.0.
        assertEquals("微信客户端", ((TextView) details.findViewById(R.id.tv_payWay)).getText().toString());
        assertEquals("￥120.0", ((TextView) details.findViewById(R.id.tv_cost)).getText().toString());
        ListView lines = (ListView) details.findViewById(R.id.lv_order_detail);
        shadowOf(lines).populateItems();
        // Child 0 of the detail list names the ball and child 1 shows the slot, so hour 9 becomes
        // 09:00-10:00.
        assertEquals("羽毛球", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_ballName)).getText().toString());
        assertEquals("09:00-10:00", ((TextView) lines.getChildAt(1).findViewById(R.id.tv_One_time)).getText().toString());
        // Tapping the stadium title must open StadiumDetailsActivity.
        details.findViewById(R.id.rl_stadium_title).performClick();
        Intent stadiumPage = shadowOf(details).getNextStartedActivity();
        assertEquals(StadiumDetailsActivity.class.getName(), stadiumPage.getComponent().getClassName());

        // The balance and voucher screens only need to open and show their toolbar titles.
        BalanceActivity balance = Robolectric.buildActivity(BalanceActivity.class).setup().get();
        assertEquals("账户余额", ((TextView) balance.findViewById(R.id.tv_toolbar_title)).getText().toString());
        VoucherActivity vouchers = Robolectric.buildActivity(VoucherActivity.class).setup().get();
        assertEquals("优惠券", ((TextView) vouchers.findViewById(R.id.tv_toolbar_title)).getText().toString());
    }
}
