/*
 * Applies one page of fun matches to the fragment. It sets the next page number and the finished
 * flag, switches the state view and stops the list's loading indicator.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.model.entity.Fun;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 一页趣味赛的结果：第一页替换列表，其后接在后面；每条配一张随机的本球类横幅，不满一页（15 条）即到底
 */
class FunLoadCallback extends FindListener<Fun> {
    final Fragment_pk_funpage fragment;
    /**
     * 请求时的页码：第 0 页的结果总是替换列表，先后到两次也不会重复
     */
    final int page;

    FunLoadCallback(Fragment_pk_funpage fragment) {
        this.fragment = fragment;
        // The page is captured at request time, because fragment.page may change before the reply
        // arrives.
        this.page = fragment.page;
    }

    @Override
    public void onSuccess(List<Fun> list) {
        if (page == 0) {
            fragment.funs.clear();
        }
        // One index is taken per result, so indices[i] below always exists for item i.
        int[] indices = fragment.pickRandomIndices(0, 6, list.size());
        for (int i = 0; i < list.size(); i++) {
            Fun fun = list.get(i);
            // A match with no ball falls back to ball 0 when its banner is chosen.
            fun.banner = fragment.getBannerResId(fun.getBall() == null ? 0 : fun.getBall(), indices[i]);
        }
        fragment.funs.addAll(list);
        fragment.adapter.notifyDataSetChanged();
        // The next page comes from the captured value, not an increment: if two page-0 replies
        // arrive, both leave the page at 1.
        fragment.page = page + 1;
        // A full page of 15 leaves more to load; for example 7 results mark the list as finished.
        if (list.size() < 15) {
            fragment.finished = true;
        }
        fragment.multiStateView.setViewState(fragment.funs.isEmpty()
                ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
        fragment.listView.finishLoading();
    }

    @Override
    public void onError(int code, String msg) {
        // Rows already shown stay visible on error; the error view appears only when there is
        // nothing to show.
        if (fragment.funs.isEmpty()) {
            fragment.multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
        }
        fragment.listView.finishLoading();
    }
}
