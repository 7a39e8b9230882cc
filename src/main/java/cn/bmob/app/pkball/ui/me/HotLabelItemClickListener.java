/*
 * Toggles the tapped hot label in the activity's chosen labels and redraws the hot label grid. The
 * static toggle accepts any Label, not only hot ones.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;
import android.widget.AdapterView;

import cn.bmob.app.pkball.model.entity.Label;

/**
 * 点热门标签：选中或取消
 */
class HotLabelItemClickListener implements AdapterView.OnItemClickListener {
    final SelectNoteActivity activity;

    HotLabelItemClickListener(SelectNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        toggle(activity, activity.hotLabels.get(position));
        activity.hotLabelAdapter.notifyDataSetChanged();
    }

    /**
     * 已选（按名称）的取消，否则加进选中的标签；color 1 表示选中
     */
    static void toggle(SelectNoteActivity activity, Label label) {
        // The lookup is by name, so a label whose name is already chosen is removed instead of
        // added twice. The entry removed is the one at that index, which may be a different object
        // from label.
        int index = activity.indexOfLabel(label.getName());
        if (index >= 0) {
            activity.labels.remove(index);
            label.color = null;
        } else {
            activity.labels.add(label);
            label.color = 1;
        }
    }
}
