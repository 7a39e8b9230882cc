/*
 * Fills the player ranking and switches its state view. Every reply, good or bad, counts as one
 * finished part for PkListHandler.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 本期积分最高的球员排行榜
 */
class PkListPlayersCallback extends FindListener<MyUser> {
    final Fragment_pk_listpage fragment;

    PkListPlayersCallback(Fragment_pk_listpage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<MyUser> list) {
        // The list is cleared before adding, so a refresh replaces the old rows instead of
        // repeating them.
        fragment.players.clear();
        fragment.players.addAll(list);
        fragment.playerAdapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            fragment.playerEmptyText.setText("还没有球员上榜");
            fragment.playerState.setViewState(MultiStateView.VIEW_STATE_EMPTY);
        } else {
            fragment.playerState.setViewState(MultiStateView.VIEW_STATE_CONTENT);
        }
        // The message is sent on both success and error, so the refresh header can always close
        // once all four parts report.
        fragment.handler.sendEmptyMessage(PkListHandler.MSG_LOADED);
    }

    @Override
    public void onError(int code, String msg) {
        // On error the old rows are kept, and only the section's state view changes.
        fragment.playerState.setViewState(MultiStateView.VIEW_STATE_ERROR);
        fragment.handler.sendEmptyMessage(PkListHandler.MSG_LOADED);
    }
}
