/*
 * Fills the activity's hotLabels list from a Bmob query, then sets the hot-label MultiStateView to
 * content, empty or error.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.Label;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 这个球类的热门标签：已选的标为选中后显示
 */
class LabelsLoadCallback extends FindListener<Label> {
    final SelectNoteActivity activity;

    LabelsLoadCallback(SelectNoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Label> list) {
        activity.hotLabels.clear();
        // markSelectedLabels(true) runs only after the list is replaced, so the marks land on the
        // fresh label objects before the adapter redraws.
        activity.hotLabels.addAll(list);
        activity.markSelectedLabels(true);
        activity.hotLabelAdapter.notifyDataSetChanged();
        activity.hotLabelsView.setViewState(list.isEmpty()
                ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void onError(int code, String msg) {
        activity.hotLabelsView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }
}
