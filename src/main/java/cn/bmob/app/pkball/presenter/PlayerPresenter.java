/*
 * Declares a nearby-player lookup, whose results go either to a DiscoveryView or to an
 * OnPlayerListener, and a player search that reports to the given listener.
 */
package cn.bmob.app.pkball.presenter;

import cn.bmob.app.pkball.presenter.listener.OnPlayerListener;
import cn.bmob.app.pkball.ui.view.DiscoveryView;

public interface PlayerPresenter {

    /**
     * 获取附近的人
     */
    void findNearPlayers(DiscoveryView discoveryView);

    /**
     * 获取附近的人
     */
    void findNearPlayers(OnPlayerListener listener);

    /**
     * 搜索用户
     * @param condition   查询条件
     */
    void searchPlayer(int iPlayer, String condition, OnPlayerListener iPlayerListener);

}
