/*
 * Forwards taps on the empty "my labels" hint to showAddLabelPopup on the SelectNoteActivity it
 * was built with.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;

/**
 * 还没有"我的标签"时，点提示添加
 */
class LabelEmptyClickListener implements View.OnClickListener {
    final SelectNoteActivity activity;

    LabelEmptyClickListener(SelectNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showAddLabelPopup();
    }
}
