/*
 * Applies one page of matches to the fragment: the rows are appended, the page advances and the
 * finished flag is set.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 一页比赛的结果：接到列表后面，不满一页（15 条）即到底
 */
class PkLoadCallback extends FindListener<Event> {
    final Fragment_pk_pkpage fragment;

    PkLoadCallback(Fragment_pk_pkpage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<Event> list) {
        // This callback never clears the list; every reply is appended after the rows already
        // there.
        fragment.events.addAll(list);
        fragment.adapter.notifyDataSetChanged();
        // The page moves on only when a reply succeeds, so a failed page is requested again on the
        // next load-more.
        fragment.page++;
        // For example 15 results leave the list open, while 9 results mark it as finished.
        fragment.finished = list.size() < 15;
        fragment.multiStateView.setViewState(fragment.events.isEmpty()
                ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
        fragment.listView.finishLoading();
    }

    @Override
    public void onError(int code, String msg) {
        // Rows already shown stay visible on error; the error view appears only when there is
        // nothing to show.
        if (fragment.events.isEmpty()) {
            fragment.multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
        fragment.listView.finishLoading();
    }
}
