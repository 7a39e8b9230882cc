/*
 * Handles taps in the "my labels" grid: the last cell opens the add-label popup, and any other
 * cell is passed with its myLabels entry to HotLabelItemClickListener.toggle.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import cn.bmob.app.pkball.model.entity.Label;

/**
 * 点"我的标签"：最后一格是添加按钮，其余的选中或取消
 */
class MyLabelItemClickListener implements AdapterView.OnItemClickListener {
    final SelectNoteActivity activity;

    MyLabelItemClickListener(SelectNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last cell is the add button, so a position maps onto myLabels only when it is below
        // getCount() - 1.
        if (position == parent.getCount() - 1) {
            activity.showAddLabelPopup();
        } else {
            HotLabelItemClickListener.toggle(activity, activity.myLabels.get(position));
            ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
        }
    }
}
