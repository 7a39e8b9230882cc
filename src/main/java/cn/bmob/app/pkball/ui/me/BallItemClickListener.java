/*
 * Handles a tap on a colour swatch. It records the colour as bgColor, redraws the swatches and
 * recolours the badge images through setBallColor.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点选一种底色：只有它标为选中，所有球徽图案换成这个底色
 */
class BallItemClickListener implements AdapterView.OnItemClickListener {
    final ChooseBallDeadActivity activity;

    BallItemClickListener(ChooseBallDeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Single selection is kept by rewriting every flag. For example, tapping position 2 of 4
        // leaves only index 2 chosen.
        for (int i = 0; i < activity.colors.size(); i++) {
            activity.colors.get(i).chosen = i == position;
        }
        activity.bgColor = activity.colors.get(position).color;
        activity.colorAdapter.notifyDataSetChanged();
        activity.setBallColor(activity.bgColor);
    }
}
