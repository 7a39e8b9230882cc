/*
 * Ends the binding screen once the user update returns. Both outcomes return RESULT_OK through the
 * shared finish helper, so the caller must read the "binding" extra, not the result code, to know
 * whether the binding worked.
 */
package cn.bmob.app.pkball.ui.me;

import android.app.Activity;
import android.content.Intent;

import cn.bmob.v3.listener.UpdateListener;

/**
 * 号码存到用户后带着结果关闭：结果里 "binding" 为 1 是绑定成功，0 是失败
 */
class BindUserCallback extends UpdateListener {
    final BindingPhoneActivity activity;
    final Intent intent;

    BindUserCallback(BindingPhoneActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onSuccess() {
        finish(1);
    }

    @Override
    public void onFailure(int code, String msg) {
        finish(0);
    }

    private void finish(int binding) {
        intent.putExtra("binding", binding);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
