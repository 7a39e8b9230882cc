/*
 * Chains the two saves of the preferences screen: saveStadiums runs only after the area update
 * succeeds, so a failed area save also skips the stadium save.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Context;

import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.v3.listener.UpdateListener;

/**
 * 偏好区域保存后接着保存偏好场馆
 */
class AreaUpdateListener extends UpdateListener {
    final Fragment_Preferences_two fragment;
    /** 保存完成时设置界面可能已经关闭，提示用应用的 Context */
    final Context context;

    AreaUpdateListener(Fragment_Preferences_two fragment) {
        this.fragment = fragment;
        // The application context is taken in the constructor, so the listener must be built while
        // the fragment is still attached.
        this.context = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void onSuccess() {
        fragment.saveStadiums();
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastUtil.showToast(context, "保存运动范围失败");
    }
}
