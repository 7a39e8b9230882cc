/*
 * Declares how players are looked up, either nearby or by search, with results returned through an
 * OnPlayerListener.
 */
package cn.bmob.app.pkball.model;

import cn.bmob.app.pkball.presenter.listener.OnPlayerListener;

/**
 * 描述：球员相关
 */
public interface PlayerModel {

    /**
     * 获取附近的球员
     *
     * @param listener
     */
    void findNearPlayers(OnPlayerListener listener);

    void searchPlayer(int type, String str, OnPlayerListener listener);

}
