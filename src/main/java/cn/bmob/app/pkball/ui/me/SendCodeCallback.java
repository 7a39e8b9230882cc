/*
 * Looks up the phone number with a Bmob user query before any SMS code is sent.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 绑定手机前查这个号码：已有用户用它时不能再绑定，否则发送验证码
 */
class SendCodeCallback extends FindListener<MyUser> {
    final BindingPhoneActivity activity;

    SendCodeCallback(BindingPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<MyUser> list) {
        // A single matching user blocks binding; an empty result calls sendSmsCode with
        // activity.phoneNumber.
        if (list.size() > 0) {
            activity.showToast("该手机号已被绑定");
        } else {
            activity.sendSmsCode(activity.phoneNumber);
        }
    }

    @Override
    public void onError(int code, String msg) {
        // A query error only shows a toast, and no code is sent.
        activity.showToast("发送验证码失败，请重试");
    }
}
