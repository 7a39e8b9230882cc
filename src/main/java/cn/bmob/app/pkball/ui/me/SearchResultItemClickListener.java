/*
 * Opens StadiumDetailsActivity for the tapped search result, passing the stadium as the "stadium"
 * extra.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.bmob.app.pkball.ui.stadium.StadiumDetailsActivity;

/**
 * 点搜索结果打开场馆详情
 */
class SearchResultItemClickListener implements AdapterView.OnItemClickListener {
    final SearchResultActivity activity;

    SearchResultItemClickListener(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, StadiumDetailsActivity.class);
        // The position indexes activity.stadiums directly, so the list must hold exactly the rows
        // shown, with nothing placed before them.
        intent.putExtra("stadium", activity.stadiums.get(position));
        activity.startActivity(intent);
    }
}
