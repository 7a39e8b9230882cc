/*
 * Handles the result of a name search for players. On success it empties the fragment's shared
 * players list, refills it with the matches, and draws it through PlayerQueryListener.show. On
 * error it switches the state view to its error screen.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 按名字搜到的球员换掉列表里原来的行
 */
class PlayerKeywordQueryListener extends FindListener<MyUser> {
    final Fragment_discover_player fragment;

    PlayerKeywordQueryListener(Fragment_discover_player fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<MyUser> list) {
        fragment.players.clear();
        fragment.players.addAll(list);
        PlayerQueryListener.show(fragment);
    }

    @Override
    public void onError(int code, String msg) {
        fragment.multiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
    }
}
