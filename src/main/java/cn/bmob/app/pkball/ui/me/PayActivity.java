/*
 * Builds an unsaved UserSiteOrder from the intent extras and shows its name and price. The pay
 * button saves the order and then sends a WeChat PayReq. The activity registers itself with
 * ActivityTracker in onCreate so outside code can reach getPayment, updatePayState and
 * handlePaySuccess, and onDestroy unregisters it only if it is still the tracked instance. The
 * SiteSellRecord array is saved only by handlePaySuccess; once every save succeeds, the ids go
 * onto the order before its state is saved.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.OneSiteOrderInfo;
import cn.bmob.app.pkball.model.entity.SiteSellRecord;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.UserSiteOrder;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.support.utils.manager.ActivityTracker;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 支付订单：由 OrderDetailsActivity 打开，点“微信支付”时保存订单（UserSiteOrder）并发起微信支付；
 * 支付结果由 WXPayEntryActivity 经 ActivityTracker 交回（getPayment().setState、updatePayState、handlePaySuccess）。
 * 支付成功后才保存各场地的销售记录。
 */
public class PayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These are the sell records to save after a successful payment, copied from the "records"
     * extra.
     */
    private SiteSellRecord[] records;
    private UserSiteOrder payment;
    private TextView stateView;
    private Button payButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        // The activity is registered before initData so the tracker can reach it at once;
        // onDestroy clears the registration.
        ActivityTracker.getInstance().setPayActivity(this);
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Stadium stadium = (Stadium) intent.getSerializableExtra("stadium");
        // The extra is read as Object[] and copied into a typed array; System.arraycopy throws
        // ArrayStoreException if any element is not a SiteSellRecord.
        Object[] sent = (Object[]) intent.getSerializableExtra("records");
        records = new SiteSellRecord[sent.length];
        System.arraycopy(sent, 0, records, 0, sent.length);
        Calendar date = (Calendar) intent.getSerializableExtra("date");

        payment = new UserSiteOrder();
        payment.setUser(BmobUser.getCurrentUser(this, MyUser.class));
        payment.setStadium(stadium);
        // If the ballcode or cost extra is missing, it falls back to 0.
        payment.setBallcode(intent.getIntExtra("ballcode", 0));
        // For example, stadium "X", ballType "篮球" and a date of 5 March give the name "X 篮球场
        // 03-05".
        payment.setName(stadium.getName() + " " + intent.getStringExtra("ballType") + "场 "
                + TimeUtils.getFormatTime(new BmobDate(date.getTime()), "MM-dd"));
        payment.setPrice(intent.getFloatExtra("cost", 0));
        payment.setPayWay(2);
        // 每个场地一条订单内容，含它的各时段
        ArrayList<OneSiteOrderInfo> contents = new ArrayList<>();
        // Records are grouped by site name: records for the same site merge into one
        // OneSiteOrderInfo, and its charge list collects their slots in record order. Two records
        // for site "A" and one for "B" give two entries.
        for (SiteSellRecord record : records) {
            OneSiteOrderInfo info = null;
            // The inner loop has no break, but an entry is added only when no match exists, so
            // each name appears once in contents.
            for (OneSiteOrderInfo c : contents) {
                if (c.name.equals(record.getStadiumBallSite().getName())) {
                    info = c;
                }
            }
            if (info == null) {
                info = new OneSiteOrderInfo();
                info.name = record.getStadiumBallSite().getName();
                info.charge = new ArrayList<>();
                contents.add(info);
            }
            info.charge.addAll(record.getCharge());
        }
        payment.setSiteSellContent(contents);
    }

    @Override
    protected void initViews() {
        setToolbarTitle("支付订单", (TextView) findViewById(R.id.tv_toolbar_title));
        ((TextView) findViewById(R.id.tv_orderName)).setText(payment.getName());
        ((TextView) findViewById(R.id.tv_cost)).setText("¥" + payment.getPrice());
        stateView = (TextView) findViewById(R.id.tv_payState);
        payButton = (Button) findViewById(R.id.bt_pay);
        payButton.setOnClickListener(this);
    }

    public UserSiteOrder getPayment() {
        return payment;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_pay) {
            // The button is disabled so a second tap cannot save a second order; only a failed
            // save re-enables it.
            payButton.setEnabled(false);
            // The order number is TimeUtils.getNowDate() followed by four digits from 1000 to
            // 9999, because Math.random() * 9000 + 1000 lies in [1000, 10000) and the int cast
            // truncates it.
            payment.setOrderNumber(TimeUtils.getNowDate() + (int) (Math.random() * 9000 + 1000));
            payment.setOrderTime(new BmobDate(new Date()));
            // The pay request is sent only from the save callback because it uses the objectId
            // that the save assigns.
            payment.save(this, new SaveListener() {
                @Override
                public void onSuccess() {
                    sendPayReq();
                }

                @Override
                public void onFailure(int code, String msg) {
                    payButton.setEnabled(true);
                    ToastUtil.show(PayActivity.this, "订单提交失败：" + msg);
                }
            });
        }
    }

    private void sendPayReq() {
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        api.registerApp("YOUR_WECHAT_APP_ID");
        PayReq req = new PayReq();
        req.appId = "YOUR_WECHAT_APP_ID";
        req.prepayId = payment.getOrderNumber();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = payment.getObjectId();
        // The timestamp is in whole seconds since the epoch.
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        api.sendReq(req);
    }

    /**
     * 显示并保存订单的支付状态
     */
    public void updatePayState() {
        // The label shows the state name; the button stays disabled while the state is 1 and is
        // enabled for any other value.
        stateView.setText(payment.getStateName());
        payButton.setEnabled(payment.getState() != 1);
        // A failed save only shows a toast; the label already shows the new state.
        payment.update(this, new UpdateListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(int code, String msg) {
                ToastUtil.show(PayActivity.this, "订单状态保存失败：" + msg);
            }
        });
    }

    /**
     * 支付成功：保存各场地的销售记录，订单记下它们
     */
    public void handlePaySuccess() {
        // Ids are collected as the saves complete, so they are in completion order. The order is
        // updated only when the count reaches records.length; with 3 records, the third success
        // triggers it. After any failure, updatePayState is not reached from here.
        final ArrayList<String> ids = new ArrayList<>();
        for (final SiteSellRecord record : records) {
            record.save(this, new SaveListener() {
                @Override
                public void onSuccess() {
                    ids.add(record.getObjectId());
                    if (ids.size() == records.length) {
                        payment.setSiteSellRecord(ids);
                        updatePayState();
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    ToastUtil.show(PayActivity.this, "场地预订失败：" + msg);
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Another PayActivity may have registered since, so the tracker is cleared only while it
        // still points to this instance.
        if (ActivityTracker.getInstance().getPayActivity() == this) {
            ActivityTracker.getInstance().setPayActivity(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
