/*
 * Receives the stadium query for SearchResultActivity, fills its stadiums list, refreshes the
 * adapter and sets the MultiStateView.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 搜索结果放进列表；没有结果显示空视图，出错显示可重试的出错视图
 */
class SearchResultCallback extends FindListener<Stadium> {
    final SearchResultActivity activity;

    SearchResultCallback(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Stadium> list) {
        // SearchResultItemClickListener reads this list by position, so it is refilled in place to
        // stay in step with what the adapter shows.
        activity.stadiums.clear();
        activity.stadiums.addAll(list);
        activity.adapter.notifyDataSetChanged();
        activity.multiStateView.setViewState(list.isEmpty() ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void onError(int code, String msg) {
        // An error only changes the view state; any earlier results stay in the list.
        activity.multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }
}
