/*
 * Runs loadHotLabels again on the SelectNoteActivity it was created for when the retry view is
 * tapped.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;

/**
 * 热门标签加载失败后重试
 */
class LabelRetryClickListener implements View.OnClickListener {
    final SelectNoteActivity activity;

    LabelRetryClickListener(SelectNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.loadHotLabels();
    }
}
