/*
 * Receives WeChat pay results: initData registers the app id and hands the launching intent to the
 * WeChat API, which calls back onReq or onResp on this activity. onResp turns a pay response's
 * error code into a toast and a result of 1, 0 or -1. It writes that result into the PayActivity
 * kept by ActivityTracker, then closes itself whatever the response. If reaching PayActivity
 * throws, the screen closes with a failure toast instead.
 */
package cn.bmob.app.pkball.wxapi;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.support.utils.manager.ActivityTracker;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.me.PayActivity;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxpayentry);
        initData();
        initViews();
    }

    @Override
    protected void initData() {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // This activity is passed as the handler, so results come back through onReq and onResp.
        msgApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void initViews() {
        setToolbarTitle("微信支付结果", (TextView) this.findViewById(R.id.tv_toolbar_title));

    }

    @Override
    protected void initContent() {

    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onReq(BaseReq req) {
        L.d("支付请求：");
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // For example, errCode -2 shows the cancel toast and notifies -1; codes other than 0,
            // -1 and -2 show nothing and leave PayActivity untouched.
            switch (resp.errCode) {
                case 0:
                    showMessage("支付成功");
                    notifyPayResult(1);
                    break;
                case -1:
                    showMessage("支付出现错误 " + resp.errCode + " " + resp.errStr);
                    notifyPayResult(0);
                    break;
                case -2:
                    showMessage("用户取消支付");
                    notifyPayResult(-1);
                    break;
                default:
                    break;
            }
        }
        // Runs for every response, pay or not, so this screen never stays open after a result.
        finish();
    }

    /**
     * 通知PayActivity支付结果
     *
     * @param result 0-失败；1-成功；-1-取消
     */
    private void notifyPayResult(int result) {
        try {
            PayActivity payActivity = ActivityTracker.getInstance().getPayActivity();
            // The state is stored before updatePayState is called; only a result of 1 goes on to
            // handlePaySuccess.
            payActivity.getPayment().setState(result);
            payActivity.updatePayState();
            switch (result) {
                case 0:
                    break;
                case 1:
                    payActivity.handlePaySuccess();
                    break;
                case -1:
                    break;
            }
        } catch (Exception e) {
            finishActivity(this);
            ToastUtil.show(this, "加载失败,稍后再试..");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            this.finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
