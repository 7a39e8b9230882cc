/*
 * Delegates the click to ChooseBallDeadActivity.showPhotoChoice. The listener keeps no state of
 * its own.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;

/**
 * 不用现成的图案时，拍照或从相册选一张图做球徽
 */
class AddDeadClickListener implements View.OnClickListener {
    final ChooseBallDeadActivity activity;

    AddDeadClickListener(ChooseBallDeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showPhotoChoice();
    }
}
