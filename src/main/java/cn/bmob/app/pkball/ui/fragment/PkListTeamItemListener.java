/*
 * Opens the details of a team tapped in the ranking list.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Intent;
import android.view.View;

import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;

/**
 * 点击排行榜上的球队：看球队详情
 */
class PkListTeamItemListener implements OnItemClickListener<Team> {
    final Fragment_pk_listpage fragment;

    PkListTeamItemListener(Fragment_pk_listpage fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view, Team team) {
        Intent intent = new Intent(fragment.getActivity(), TeamDetailsActivity.class);
        intent.putExtra("team", team);
        // It is started without a result, so the ranking is not refreshed on return.
        fragment.startActivity(intent);
    }
}
