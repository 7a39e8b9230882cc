/*
 * Passes each keyword from the header view's search bar, unchanged and including empty ones, to
 * searchStadiums on SelectResidentStadiumActivity1.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.support.view.NearStadiumHeaderView;

/**
 * 顶部搜索栏的关键字交给页面搜索（空关键字恢复分页列表）
 */
class NearStadiumSearchListener implements NearStadiumHeaderView.OnSearchListener {
    final SelectResidentStadiumActivity1 activity;

    NearStadiumSearchListener(SelectResidentStadiumActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onSearch(String keyword) {
        activity.searchStadiums(keyword);
    }
}
