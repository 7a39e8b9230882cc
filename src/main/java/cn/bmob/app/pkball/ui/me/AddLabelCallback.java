/*
 * Passes every name from the add-label popup to SelectNoteActivity.addLabels in a single call, as
 * the same array.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.support.view.AddLabelPopup;

/**
 * 新输入的标签加进"我的标签"
 */
class AddLabelCallback implements AddLabelPopup.OnAddLabelListener {
    final SelectNoteActivity activity;

    AddLabelCallback(SelectNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAddLabels(String[] names) {
        activity.addLabels(names);
    }
}
