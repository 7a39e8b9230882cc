/*
 * Process-wide holder for the PayActivity currently taking a payment, so code without a reference
 * to that activity can reach it.
 */
package cn.bmob.app.pkball.support.utils.manager;

import cn.bmob.app.pkball.ui.me.PayActivity;

/**
 * 记住正在支付的 PayActivity，微信支付结果回来时交给它
 */
public class ActivityTracker {
    private static final ActivityTracker instance = new ActivityTracker();
    private PayActivity payActivity;

    public static ActivityTracker getInstance() {
        return instance;
    }

    public PayActivity getPayActivity() {
        // Returns null until setPayActivity is called. Setting it again replaces the previous
        // activity.
        return payActivity;
    }

    public void setPayActivity(PayActivity payActivity) {
        this.payActivity = payActivity;
    }
}
