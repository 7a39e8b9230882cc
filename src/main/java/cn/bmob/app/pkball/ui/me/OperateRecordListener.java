/*
 * Drives PlayerDynamicActivity's MultiStateView through the player's operation-record query. It
 * shows loading when the query starts, content with a new PlayerDynamicAdapter when records come
 * back, empty when the list has none, and error on failure. The error state's retry view runs the
 * query again through PlayerDynamicActivity.onClick.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.OperateRecord;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.PlayerDynamicAdapter;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;

import java.util.List;

class OperateRecordListener implements OnObjectsResultListener<OperateRecord> {

    final PlayerDynamicActivity activity;

    OperateRecordListener(PlayerDynamicActivity activity) {
        this.activity = activity;
    }

    @Override public void onStart() {
        activity.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
    }

    @Override public void onSuccess(List<OperateRecord> records) {
        // An empty list only switches to the empty state and leaves any earlier adapter attached
        // to the RecyclerView.
        if (records.size() > 0) {
            activity.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
            activity.mRecyclerView.setAdapter(new PlayerDynamicAdapter(records));
        } else {
            activity.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        }
    }

    @Override public void onFailure(int errorCode, String errorMsg) {
        activity.mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }

    /**
     * Nothing to do here, because onSuccess and onFailure have already set the final view state.
     */
    @Override public void onEnd() {

    }
}
