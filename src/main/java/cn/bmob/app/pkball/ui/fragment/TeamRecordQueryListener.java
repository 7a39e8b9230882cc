/*
 * Replaces the fragment's events list with the query result, redraws the adapter and sets the
 * state view to empty, content or error. There is no paging, so every success is a full reload and
 * every error leaves the old rows in the list.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

class TeamRecordQueryListener extends FindListener<Event> {
    final Fragment_TeamRecord fragment;

    TeamRecordQueryListener(Fragment_TeamRecord fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Event> list) {
        fragment.events.clear();
        fragment.events.addAll(list);
        fragment.adapter.notifyDataSetChanged();
        fragment.multiStateView.setViewState(list.isEmpty() ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
    }

    @Override
    public void onError(int code, String msg) {
        fragment.multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }
}
