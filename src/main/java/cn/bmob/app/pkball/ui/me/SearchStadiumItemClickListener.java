/*
 * Routes taps in the search-history list: a history entry starts a search with its text, and
 * anything past the entries asks to clear.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点一条搜索记录即按它搜索；点列表底部的“清空搜索记录”先确认
 */
class SearchStadiumItemClickListener implements AdapterView.OnItemClickListener {
    final SearchStadiumActivity activity;

    SearchStadiumItemClickListener(SearchStadiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any position at or beyond histories.size() counts as the clear row; with 3 histories,
        // position 3 opens the clear dialog.
        if (position < activity.histories.size()) {
            activity.startSearch(activity.histories.get(position));
        } else {
            activity.showClearDialog(activity);
        }
    }
}
