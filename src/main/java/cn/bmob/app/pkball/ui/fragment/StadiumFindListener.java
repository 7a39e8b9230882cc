/*
 * Shows the names of the queried stadiums in the second preferences step, hiding the placeholder
 * text view and showing the result view. Errors leave both views unchanged.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.view.View;

import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 显示用户已有偏好场馆的名称，两个空格隔开
 */
class StadiumFindListener extends FindListener<Stadium> {
    final Fragment_Preferences_two fragment;

    StadiumFindListener(Fragment_Preferences_two fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Stadium> list) {
        // Each name gets two trailing spaces, and trim() removes only the last pair, so names A
        // and B give "A  B". An empty list still hides the placeholder and shows an empty result.
        StringBuilder sb = new StringBuilder();
        for (Stadium stadium : list) {
            sb.append(stadium.getName()).append("  ");
        }
        fragment.stadiumText.setVisibility(View.GONE);
        fragment.stadiumResult.setVisibility(View.VISIBLE);
        fragment.stadiumResult.setText(sb.toString().trim());
    }

    @Override
    public void onError(int code, String msg) {
    }
}
