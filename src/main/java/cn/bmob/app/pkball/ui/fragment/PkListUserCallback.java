/*
 * Shows the current user's rank from the number of players ranked above them.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 本期积分比当前用户高的球员数加一，就是他的名次
 */
class PkListUserCallback extends FindListener<MyUser> {
    final Fragment_pk_listpage fragment;

    PkListUserCallback(Fragment_pk_listpage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<MyUser> list) {
        // For example 4 higher players give rank 5, and an empty list gives rank 1.
        fragment.userRanking.setText(String.valueOf(list.size() + 1));
        fragment.handler.sendEmptyMessage(PkListHandler.MSG_LOADED);
    }

    @Override
    public void onError(int code, String msg) {
        // On error the previous rank text stays, but the part still counts as finished.
        fragment.handler.sendEmptyMessage(PkListHandler.MSG_LOADED);
    }
}
