/*
 * After the preferred ball types are saved, stores a fresh copy of the chosen codes on the hosting
 * PreferencesActivity, so later edits to the caller's list do not reach it. The fragment must be
 * hosted by PreferencesActivity for the cast to hold. A failed save only shows a short toast.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.ui.me.PreferencesActivity;
import cn.bmob.v3.listener.UpdateListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 偏好球类保存后，把选中的球类代码交给设置界面（第二步选场馆时用）
 */
class PreferencesSaveCallback extends UpdateListener {
    final Fragment_Preferences_one fragment;
    final List<Integer> ballCodes;

    PreferencesSaveCallback(Fragment_Preferences_one fragment, List<Integer> ballCodes, int count) {
        this.fragment = fragment;
        this.ballCodes = ballCodes;
    }

    @Override
    public void onSuccess() {
        ((PreferencesActivity) fragment.getActivity()).ballCodes = new ArrayList<>(ballCodes);
    }

    @Override
    public void onFailure(int code, String msg) {
        fragment.showShortToast("保存偏好球类失败");
    }
}
