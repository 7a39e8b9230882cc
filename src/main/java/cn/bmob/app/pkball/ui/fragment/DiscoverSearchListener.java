/*
 * Passes the keyword from the header's search box on to the fragment's searchTeams.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.support.view.NearStadiumHeaderView;

class DiscoverSearchListener implements NearStadiumHeaderView.OnSearchListener {
    final Fragment_discover_team fragment;

    DiscoverSearchListener(Fragment_discover_team fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSearch(String keyword) {
        fragment.searchTeams(keyword);
    }
}
