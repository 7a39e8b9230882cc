/*
 * Handles one page of the resident stadium list: it clears the list on page 0, appends the
 * results, advances pageIndex, clears isLoading, ends the refresh animation and shows the empty or
 * content state. An error clears isLoading and shows the error state without touching the list or
 * pageIndex.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 一页场馆（每页 15 个）：第一页替换列表，之后的追加；不满一页时不再加载更多
 */
class StadiumsLoadCallback extends FindListener<Stadium> {
    final SelectResidentStadiumActivity1 activity;

    StadiumsLoadCallback(SelectResidentStadiumActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Stadium> list) {
        if (activity.pageIndex == 0) {
            activity.stadiums.clear();
        }
        activity.stadiums.addAll(list);
        activity.adapter.notifyDataSetChanged();
        // pageIndex counts the pages received, so after the first page it is 1 and
        // StadiumRefreshListener starts allowing load-more.
        activity.pageIndex++;
        activity.isLoading = false;
        // A page under 15 is taken as the last. For example, 15 and then 7 results give 22
        // stadiums with load-more off, while a page of exactly 15 keeps it on, so the next load
        // may bring an empty page.
        if (list.size() < 15) {
            activity.recyclerView.disableLoadmore();
        }
        activity.recyclerView.ptrFrame.refreshComplete();
        // The state follows the whole list, not this page, so an empty later page still shows
        // content.
        activity.multiStateView.setViewState(activity.stadiums.isEmpty()
                ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void onError(int code, String msg) {
        activity.isLoading = false;
        activity.recyclerView.ptrFrame.refreshComplete();
        activity.multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }
}
