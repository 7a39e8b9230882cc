/*
 * Handles a tap on a badge pattern. It stores the pattern's id as ballResId for drawing the badge
 * and redraws the pattern list.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;

import cn.bmob.app.pkball.model.entity.BallDead;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;

/**
 * 点选一个球徽图案：只有它标为选中，它的图片用来画球徽
 */
class BallSelectListener implements OnItemClickListener<BallDead> {
    final ChooseBallDeadActivity activity;

    BallSelectListener(ChooseBallDeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view, BallDead ball) {
        for (BallDead item : activity.balls) {
            // The comparison is by reference, so the tapped object must be one of the instances in
            // activity.balls.
            item.setIschoose(item == ball);
        }
        activity.ballResId = ball.getId();
        activity.ballAdapter.notifyDataSetChanged();
    }
}
