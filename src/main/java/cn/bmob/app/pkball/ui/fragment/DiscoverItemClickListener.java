/*
 * Turns a tap on the discover list into the team details screen, started for a result.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;

/**
 * 点一支球队打开它的详情；页眉行没有球队，点了不做事
 */
class DiscoverItemClickListener implements AdapterView.OnItemClickListener {
    final Fragment_discover_team fragment;

    DiscoverItemClickListener(Fragment_discover_team fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Rows that are not a Team, such as the header, give no item of that type and are ignored.
        if (item instanceof Team) {
            Intent intent = new Intent(fragment.getActivity(), TeamDetailsActivity.class);
            intent.putExtra("team", (Team) item);
            // 888 is the request code the fragment's onActivityResult redraws the rows for.
            fragment.startActivityForResult(intent, 888);
        }
    }
}
