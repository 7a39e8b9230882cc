/*
 * Reports the result of the Bmob SMS-code request; on success it focuses the code input and starts
 * the activity's SendCodeTimer.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.RequestSMSCodeListener;

/**
 * 验证码发出后等 60 秒才能再发
 */
class RequestSmsCallback extends RequestSMSCodeListener {
    final BindingPhoneActivity activity;

    RequestSmsCallback(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(Integer smsId, BmobException e) {
        if (e == null) {
            activity.showToast("验证码已发送");
            activity.codeInput.requestFocus();
            // One timer, 60000 ms long with a tick every 1000 ms, is created on the first success;
            // later sends call start() on the same instance.
            if (activity.sendCodeTimer == null) {
                activity.sendCodeTimer = activity.new SendCodeTimer(60000, 1000);
            }
            activity.sendCodeTimer.start();
        } else {
            activity.showToast("发送验证码失败：" + e.getMessage());
        }
    }
}
