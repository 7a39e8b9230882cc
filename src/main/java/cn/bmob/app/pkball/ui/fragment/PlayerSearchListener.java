/*
 * Forwards each keyword from the header view's search callback to Fragment_discover_player.search,
 * together with the fragment it should act on.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.support.view.NearStadiumHeaderView;

class PlayerSearchListener implements NearStadiumHeaderView.OnSearchListener {
    final Fragment_discover_player fragment;

    PlayerSearchListener(Fragment_discover_player fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearch(String keyword) {
        Fragment_discover_player.search(fragment, keyword);
    }
}
