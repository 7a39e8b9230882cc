/*
 * Reports only failures of the preferred-stadium save, with a toast built on the application
 * context captured at construction.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Context;

import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.v3.listener.UpdateListener;

/**
 * 偏好场馆保存失败时提示
 */
class StadiumSaveListener extends UpdateListener {
    /** 保存完成时设置界面可能已经关闭，提示用应用的 Context */
    final Context context;

    StadiumSaveListener(Fragment_Preferences_two fragment) {
        // The fragment must be attached when this is constructed, because getActivity() is read
        // here.
        this.context = fragment.getActivity().getApplicationContext();
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(int code, String msg) {
        ToastUtil.showToast(context, "保存偏好场馆失败");
    }
}
