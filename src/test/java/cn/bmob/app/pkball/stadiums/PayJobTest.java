package cn.bmob.app.pkball.stadiums;

import static cn.bmob.app.pkball.stadiums.StadiumData.deliver;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.SiteSellRecord;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.StadiumBallSite;
import cn.bmob.app.pkball.model.entity.StadiumBallSiteTime;
import cn.bmob.app.pkball.model.entity.UserSiteOrder;
import cn.bmob.app.pkball.ui.me.PayActivity;
import cn.bmob.app.pkball.wxapi.WXPayEntryActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.FindListener;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Job 6, paying: PayActivity opened as OrderDetailsActivity opens it, WeChat's answer through WXPayEntryActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PayJobTest {
    final Application context = RuntimeEnvironment.getApplication();
    final List<UserSiteOrder> orders = new ArrayList<>();
    final List<SiteSellRecord> sold = new ArrayList<>();

    PayActivity pay() throws Exception {
        MyUser user = StadiumData.signUp(context, "13800000011");
        Stadium stadium = new Stadium();
        stadium.setName("天河羽毛球馆");
        StadiumData.save(context, stadium);
        StadiumData.row(context, "StadiumBallSite", "{\"name\":\"1号场\",\"charge\":[{\"time\":9,\"price\":60},{\"time\":10,\"price\":80}]}");
        final List<StadiumBallSite> sites = new ArrayList<>();
        new BmobQuery<StadiumBallSite>().findObjects(context, new FindListener<StadiumBallSite>() {
            @Override public void onSuccess(List<StadiumBallSite> list) { sites.addAll(list); }
            @Override public void onError(int code, String msg) { }
        });
        deliver();
        SiteSellRecord record = new SiteSellRecord();
        ArrayList<StadiumBallSiteTime> charge = new ArrayList<>();
        charge.add(sites.get(0).getCharge().get(1));
        record.setCharge(charge);
        record.setIsLock(0);
        Calendar date = Calendar.getInstance();
        record.setSellTime(new BmobDate(date.getTime()));
        record.setBuyer(user);
        record.setStadiumBallSite(sites.get(0));
        Intent intent = new Intent(context, PayActivity.class)
                .putExtra("stadium", stadium).putExtra("ballcode", 1)
                .putExtra("records", new SiteSellRecord[]{record}).putExtra("sites", new ArrayList<>(sites))
                .putExtra("date", date).putExtra("ballType", "羽毛球").putExtra("cost", 80f);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        activity.findViewById(R.id.bt_pay).performClick();
        deliver();
        // WeChat answers by opening the app's pay entry screen
        Intent answer = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        deliver();
        BmobQuery<UserSiteOrder> withStadium = new BmobQuery<>();
        withStadium.include("stadium");
        withStadium.findObjects(context, new FindListener<UserSiteOrder>() {
            @Override public void onSuccess(List<UserSiteOrder> list) { orders.addAll(list); }
            @Override public void onError(int code, String msg) { }
        });
        new BmobQuery<SiteSellRecord>().findObjects(context, new FindListener<SiteSellRecord>() {
            @Override public void onSuccess(List<SiteSellRecord> list) { sold.addAll(list); }
            @Override public void onError(int code, String msg) { }
        });
        deliver();
        return activity;
    }

    @Test
    public void unpaidOrderIsStoredAndSaysSo() throws Exception {
        PayActivity activity = pay();
        assertEquals("交易失败", ((TextView) activity.findViewById(R.id.tv_payState)).getText().toString());
        assertEquals(1, orders.size());
        UserSiteOrder order = orders.get(0);
        assertEquals(0, order.getState());
        assertEquals(80f, order.getPrice(), 0.001);
        assertEquals("天河羽毛球馆", order.getStadium().getName());
        assertEquals("1号场", order.getSiteSellContent().get(0).name);
        assertEquals(10, order.getSiteSellContent().get(0).charge.get(0).getTime());
        // unpaid: the slot is not sold
        assertTrue(sold.isEmpty());
    }

    @Test
    public void paidOrderSellsItsSlots() throws Exception {
        WXAPIFactory.payErrCode = 0;
        try {
            PayActivity activity = pay();
            assertEquals("交易成功", ((TextView) activity.findViewById(R.id.tv_payState)).getText().toString());
            assertEquals(1, orders.get(0).getState());
            assertEquals(1, sold.size());
            assertEquals(sold.get(0).getObjectId(), orders.get(0).getSiteSellRecord().get(0));
        } finally {
            WXAPIFactory.payErrCode = -1;
        }
    }
}
