/*
 * Walks court booking from the slot grid in BookStadiumActivity through OrderDetailsActivity and
 * PayActivity to WXPayEntryActivity, then reads the stored UserSiteOrder, SiteSellRecord and
 * NoServiceSiteSellRecord rows. courts() builds a stadium with two hourly-priced courts and one
 * slot already sold. cell() reaches into the TableFixHeaders grid, where -1 picks a header. day()
 * picks the "day" extra so that weekday or weekend prices apply. The static
 * WXAPIFactory.payErrCode decides the pay answer. Tests that set it to 0 put back -1 in finally,
 * the value the unpaid test relies on.
 */
package cn.bmob.app.pkball.stadiums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.NoServiceSiteSellRecord;
import cn.bmob.app.pkball.model.entity.SiteSellRecord;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.StadiumBall;
import cn.bmob.app.pkball.model.entity.UserSiteOrder;
import cn.bmob.app.pkball.ui.me.BindingPhoneActivity;
import cn.bmob.app.pkball.ui.me.BookStadiumActivity;
import cn.bmob.app.pkball.ui.me.ManualBookStadiumActivity;
import cn.bmob.app.pkball.ui.me.OrderDetailsActivity;
import cn.bmob.app.pkball.ui.me.PayActivity;
import cn.bmob.app.pkball.wxapi.WXPayEntryActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Booking free slots, confirming, paying; the pay stand-in answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BookJobTest extends StadiumTest {
    /**
     * Set by courts() or manualBookingIsStored and passed to the screens as the "stadium" extra.
     */
    Stadium stadium;

    /** A stadium with two badminton courts, 9 to 12 o'clock; court 1 is sold at 10 on the next weekday. */
    StadiumBall courts(MyUser buyer) throws Exception {
        // Saved first so the StadiumBall below can point at it.
        stadium = new Stadium();
        stadium.setName("天河羽毛球馆");
        stadium.setAddress("天河路1号");
        save(stadium);
        // Weekday charges are 60, 60 and 80 for hours 9, 10 and 11, and weekend charges 90, 90 and
        // 100; each entry covers the hour that starts at time.
        String prices = "[{\"time\":9,\"price\":60},{\"time\":10,\"price\":60},{\"time\":11,\"price\":80}]";
        String weekend = "[{\"time\":9,\"price\":90},{\"time\":10,\"price\":90},{\"time\":11,\"price\":100}]";
        String two = row("StadiumBallSite", "{\"name\":\"2号场\",\"charge\":" + prices + ",\"weekendCharge\":" + weekend + "}");
        String one = row("StadiumBallSite", "{\"name\":\"1号场\",\"charge\":" + prices + ",\"weekendCharge\":" + weekend + "}");
        // An unlocked (isLock 0) SiteSellRecord for court 1 at hour 10, dated now plus day(false)
        // days, marks that weekday slot sold.
        row("SiteSellRecord", "{\"isLock\":0,\"stadiumBallSite\":{\"__type\":\"Pointer\",\"className\":\"StadiumBallSite\",\"objectId\":\"" + one
                + "\"},\"sellTime\":{\"__type\":\"Date\",\"iso\":\"" + cn.bmob.app.pkball.support.utils.TimeUtils.getTimeYYYY_MM_DD_HH_MM_SS(System.currentTimeMillis() + day(false) * 86400000L)
                + "\"},\"charge\":[{\"time\":10,\"price\":60}]}");
        StadiumBall ball = new StadiumBall();
        ball.setStadium(stadium);
        ball.setBallCode(1);
        // The list holds 2号场 before 1号场, yet the grid heads column 0 with 1号场, so the column order
        // does not follow this list.
        ball.setStadiumBallSites(Arrays.asList(two, one));
        return save(ball);
    }

    static TextView cell(BookStadiumActivity book, int row, int column) {
        TableFixHeaders table = (TableFixHeaders) book.findViewById(R.id.tbf_sitePicker);
        // The table's first child holds the grid. Row and column are shifted by one because index
        // 0 in each is a header, so cell(-1, 0) is column 0's header and cell(1, -1) is the second
        // hour's label.
        ViewGroup grid = (ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(0);
        return (TextView) ((ViewGroup) grid.getChildAt(row + 1)).getChildAt(column + 1);
    }

    <T> List<T> all(BmobQuery<T> query, FindListener<T> listener, List<T> found) {
        // Runs the query, calls deliver() so the listener has filled found, and returns that same
        // list; found must be the list the listener appends to.
        query.findObjects(context, listener);
        deliver();
        return found;
    }

    /** Days from today (0 to 6) to the next weekday, or to the next Saturday. */
    static int day(boolean weekend) {
        // Starts from today and steps one day at a time until a day matches, so the result is 0 to
        // 6.
        Calendar day = Calendar.getInstance();
        for (int i = 0; ; i++, day.add(Calendar.DAY_OF_MONTH, 1)) {
            int d = day.get(Calendar.DAY_OF_WEEK);
            // For a weekend the day must be Saturday; otherwise it must be neither Saturday nor
            // Sunday. On a Saturday, day(true) is 0 and day(false) is 2 (Monday).
            if (weekend == (d == Calendar.SATURDAY) && (weekend || d != Calendar.SUNDAY)) {
                return i;
            }
        }
    }

    @Test
    public void bookConfirmAndPayLeavesTheOrderUnpaid() throws Exception {
        MyUser me = signUp("13800000051");
        StadiumBall ball = courts(me);
        Intent open = new Intent(context, BookStadiumActivity.class).putExtra("ball", ball).putExtra("stadium", stadium)
                .putExtra("day", day(false));
        BookStadiumActivity book = Robolectric.buildActivity(BookStadiumActivity.class, open).setup().get();
        deliver();
        // Column 0 is 1号场 and row 1 is the 10:00 hour, the slot sold in courts(), so it shows 已订.
        assertEquals("1号场", cell(book, -1, 0).getText().toString());
        assertEquals("10:00", cell(book, 1, -1).getText().toString());
        assertEquals("已订", cell(book, 1, 0).getText().toString());
        // Court 2 at 10:00 costs the weekday 60.
        assertEquals("¥60.0", cell(book, 1, 1).getText().toString());

        cell(book, 1, 0).performClick();// sold: nothing happens
        // Picks court 2 at 10 (60) and at 11 (80); court 1 at 9 is picked and then dropped, so the
        // total is 60 + 80 = 140.
        cell(book, 1, 1).performClick();
        cell(book, 2, 1).performClick();
        cell(book, 0, 0).performClick();
        cell(book, 0, 0).performClick();// picked again: dropped
        assertEquals("提交订单 ¥140.0", ((TextView) book.findViewById(R.id.bt_book)).getText().toString());
        // The second summary line shows the 11:00-12:00 pick on 2号场.
        assertEquals("11:00-12:00", ((TextView) book.findViewById(R.id.tv_bookTwoTime)).getText().toString());
        assertEquals("2号场", ((TextView) book.findViewById(R.id.tv_bookTwoSite)).getText().toString());

        // Submitting starts OrderDetailsActivity, which is built from the started intent.
        book.findViewById(R.id.bt_book).performClick();
        Intent confirm = shadowOf(book).getNextStartedActivity();
        OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, confirm).setup().get();
        assertEquals("天河羽毛球馆", ((TextView) order.findViewById(R.id.tv_stadium_name)).getText().toString());
        assertEquals("¥140.0", ((TextView) order.findViewById(R.id.tv_totalCost)).getText().toString());
        ListView lines = (ListView) order.findViewById(R.id.lv_order_detail);
        shadowOf(lines).populateItems();
        // The first order line is 10:00-11:00, the earlier of the two hours.
        assertEquals("10:00-11:00", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_Two_time1)).getText().toString());

        order.findViewById(R.id.bt_submit).performClick();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        // The pay click must start WXPayEntryActivity; building it sends the answer back to
        // PayActivity, which under payErrCode -1 shows 交易失败.
        pay.findViewById(R.id.bt_pay).performClick();
        deliver();
        Intent answer = shadowOf(pay).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        deliver();
        assertEquals("交易失败", ((TextView) pay.findViewById(R.id.tv_payState)).getText().toString());

        final List<UserSiteOrder> orders = new ArrayList<>();
        all(new BmobQuery<UserSiteOrder>(), new FindListener<UserSiteOrder>() {
            @Override public void onSuccess(List<UserSiteOrder> list) { orders.addAll(list); }
            @Override public void onError(int code, String msg) { }
        }, orders);
        // One order is saved with state 0 and price 140, with both hours grouped under 2号场 as one
        // content entry holding two charges.
        assertEquals(1, orders.size());
        assertEquals(0, orders.get(0).getState());
        assertEquals("交易失败", orders.get(0).getStateName());
        assertEquals(140f, orders.get(0).getPrice(), 0.001);
        assertEquals("2号场", orders.get(0).getSiteSellContent().get(0).name);
        assertEquals(2, orders.get(0).getSiteSellContent().get(0).charge.size());
        // unpaid: only the slot sold before is sold
        final List<SiteSellRecord> sold = new ArrayList<>();
        // The query has no filter, so it counts every SiteSellRecord in the store.
        assertEquals(1, all(new BmobQuery<SiteSellRecord>(), new FindListener<SiteSellRecord>() {
            @Override public void onSuccess(List<SiteSellRecord> list) { sold.addAll(list); }
            @Override public void onError(int code, String msg) { }
        }, sold).size());
    }

    /** Submits the order and pays it; the pay stand-in's answer reaches the pay screen. */
    static PayActivity submitAndPay(OrderDetailsActivity order) {
        // The same steps as the unpaid test; whether the order is paid depends on
        // WXAPIFactory.payErrCode at call time.
        order.findViewById(R.id.bt_submit).performClick();
        PayActivity pay = Robolectric.buildActivity(PayActivity.class, shadowOf(order).getNextStartedActivity()).setup().get();
        pay.findViewById(R.id.bt_pay).performClick();
        deliver();
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(pay).getNextStartedActivity()).setup();
        deliver();
        return pay;
    }

    @Test
    public void paidOrderSellsItsSlots() throws Exception {
        WXAPIFactory.payErrCode = 0;// a test alone may pay
        // finally puts payErrCode back to -1 even when an assertion fails, since the field is
        // static and seen by every test.
        try {
            MyUser me = signUp("13800000052");
            StadiumBall ball = courts(me);
            Intent open = new Intent(context, BookStadiumActivity.class).putExtra("ball", ball).putExtra("stadium", stadium)
                    .putExtra("day", day(false));
            BookStadiumActivity book = Robolectric.buildActivity(BookStadiumActivity.class, open).setup().get();
            deliver();
            // Picks court 1 at 9, a free weekday slot at 60.
            cell(book, 0, 0).performClick();
            book.findViewById(R.id.bt_book).performClick();
            OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
            PayActivity pay = submitAndPay(order);
            assertEquals("交易成功", ((TextView) pay.findViewById(R.id.tv_payState)).getText().toString());

            // the slot is sold now
            book = Robolectric.buildActivity(BookStadiumActivity.class, open).setup().get();
            // A fresh booking screen built from the same intent rereads the sold slots, so court 1
            // at 9 now shows 已订.
            deliver();
            assertEquals("已订", cell(book, 0, 0).getText().toString());
        } finally {
            WXAPIFactory.payErrCode = -1;
        }
    }

    @Test
    public void weekendPricesFourSlotsAtMostAndAPhoneFirst() throws Exception {
        MyUser me = signUp("13800000054");
        // An empty phone number makes the booking button open BindingPhoneActivity instead of the
        // order screen.
        me.setMobilePhoneNumber("");
        me.update(context, null);
        deliver();
        Intent open = new Intent(context, BookStadiumActivity.class).putExtra("ball", courts(me)).putExtra("stadium", stadium)
                .putExtra("day", day(true));
        BookStadiumActivity book = Robolectric.buildActivity(BookStadiumActivity.class, open).setup().get();
        deliver();
        // day(true) gives a Saturday, so court 1 at 9 shows the weekend 90 and court 2 at 11 shows
        // 100.
        assertEquals("¥90.0", cell(book, 0, 0).getText().toString());
        assertEquals("¥100.0", cell(book, 2, 1).getText().toString());
        // Five picks. The fifth, court 2 at 11, is refused with a toast, leaving court 1 at 9 and
        // 11 plus court 2 at 9 and 10: 90 + 100 + 90 + 90 = 370.
        for (int[] slot : new int[][]{{0, 0}, {2, 0}, {0, 1}, {1, 1}, {2, 1}}) {
            cell(book, slot[0], slot[1]).performClick();
        }
        assertEquals("一次最多预订4个时段", ShadowToast.getTextOfLatestToast());
        assertEquals("提交订单 ¥370.0", ((TextView) book.findViewById(R.id.bt_book)).getText().toString());
        book.findViewById(R.id.bt_book).performClick();
        assertEquals(BindingPhoneActivity.class.getName(), shadowOf(book).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aBallWithoutCodeIsBookedAsBadminton() throws Exception {
        MyUser me = signUp("13800000055");
        StadiumBall ball = courts(me);
        // The screen falls back to code 1 and the name 羽毛球 in the intent it starts.
        ball.setBallCode(null);
        Intent open = new Intent(context, BookStadiumActivity.class).putExtra("ball", ball).putExtra("stadium", stadium)
                .putExtra("day", day(false));
        BookStadiumActivity book = Robolectric.buildActivity(BookStadiumActivity.class, open).setup().get();
        deliver();
        cell(book, 0, 0).performClick();
        book.findViewById(R.id.bt_book).performClick();
        Intent confirm = shadowOf(book).getNextStartedActivity();
        // The default of 0 for getIntExtra tells an absent extra apart from the expected 1.
        assertEquals(1, confirm.getIntExtra("ballcode", 0));
        assertEquals("羽毛球", confirm.getStringExtra("ballType"));
    }

    @Test
    public void weekendOrderShowsAndSellsWeekendPrices() throws Exception {
        WXAPIFactory.payErrCode = 0;
        try {
            MyUser me = signUp("13800000056");
            Intent open = new Intent(context, BookStadiumActivity.class).putExtra("ball", courts(me)).putExtra("stadium", stadium)
                    .putExtra("day", day(true));
            BookStadiumActivity book = Robolectric.buildActivity(BookStadiumActivity.class, open).setup().get();
            deliver();
            cell(book, 0, 0).performClick();
            book.findViewById(R.id.bt_book).performClick();
            OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, shadowOf(book).getNextStartedActivity()).setup().get();
            ListView lines = (ListView) order.findViewById(R.id.lv_order_detail);
            shadowOf(lines).populateItems();
            // The order line shows 90.0 for a Saturday 9 o'clock slot, with no ¥ sign, unlike the
            // totals.
            assertEquals("90.0", ((TextView) lines.getChildAt(0).findViewById(R.id.tv_One_cost)).getText().toString());

            submitAndPay(order);
            final List<SiteSellRecord> sold = new ArrayList<>();
            BmobQuery<SiteSellRecord> mine = new BmobQuery<>();
            // Filters by buyer, so the record from courts(), which has no buyer field, is left
            // out.
            mine.addWhereEqualTo("buyer", me);
            all(mine, new FindListener<SiteSellRecord>() {
                @Override public void onSuccess(List<SiteSellRecord> list) { sold.addAll(list); }
                @Override public void onError(int code, String msg) { }
            }, sold);
            assertEquals(1, sold.size());
            // The sold record keeps the weekend price 90, not the weekday 60.
            assertEquals(90f, sold.get(0).getCharge().get(0).getPrice(), 0.001);
        } finally {
            WXAPIFactory.payErrCode = -1;
        }
    }

    @Test
    public void manualBookingIsStored() {
        signUp("13800000053");
        stadium = new Stadium();
        stadium.setName("越秀游泳馆");
        save(stadium);
        // Price, date text and chosen date arrive as extras; the price string "120" is later
        // stored as 120.
        Intent open = new Intent(context, ManualBookStadiumActivity.class).putExtra("stadium", stadium)
                .putExtra("price", "120").putExtra("date", "3月7日 09:00").putExtra("datechosed", new Date());
        ManualBookStadiumActivity manual = Robolectric.buildActivity(ManualBookStadiumActivity.class, open).setup().get();
        // The phone field is filled from the signed-up user's number.
        assertEquals("13800000053", ((EditText) manual.findViewById(R.id.et_phone)).getText().toString());
        manual.findViewById(R.id.btnSubmit).performClick();// no name yet
        ((EditText) manual.findViewById(R.id.et_name)).setText("李雷");
        // With a name set, the second submit saves the record and finishes the screen.
        manual.findViewById(R.id.btnSubmit).performClick();
        deliver();
        assertTrue(manual.isFinishing());
        final List<NoServiceSiteSellRecord> records = new ArrayList<>();
        all(new BmobQuery<NoServiceSiteSellRecord>(), new FindListener<NoServiceSiteSellRecord>() {
            @Override public void onSuccess(List<NoServiceSiteSellRecord> list) { records.addAll(list); }
            @Override public void onError(int code, String msg) { }
        }, records);
        assertEquals(1, records.size());
        assertEquals("李雷", records.get(0).getUserName());
        assertEquals(120f, records.get(0).getPrice(), 0.001);
        // The stored content starts with the stadium name followed by a space.
        assertTrue(records.get(0).getContent().startsWith("越秀游泳馆 "));
    }
}
