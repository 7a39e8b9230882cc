/*
 * Receives the SMS code check. A null exception means the code matched, so the activity's
 * bindPhoneToAccount runs; any exception, whatever its cause, gives one fixed toast.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.VerifySMSCodeListener;

/**
 * 验证码对了才把号码绑定到当前用户
 */
class VerifyCodeCallback extends VerifySMSCodeListener {
    final BindingPhoneActivity activity;

    VerifyCodeCallback(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void done(BmobException e) {
        if (e == null) {
            activity.bindPhoneToAccount();
        } else {
            activity.showToast("验证码错误");
        }
    }
}
