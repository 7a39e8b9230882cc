/*
 * Records which ball was tapped and opens its level options.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点一个球类，弹出它的水平选项
 */
class BallItemClickListener implements AdapterView.OnItemClickListener {
    final Fragment_Preferences_one fragment;

    BallItemClickListener(Fragment_Preferences_one fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes fragment.balls directly, so the grid must list the balls in the
        // same order as that list.
        fragment.selectedIndex = position;
        fragment.showPage(fragment.balls.get(position).getName());
    }
}
