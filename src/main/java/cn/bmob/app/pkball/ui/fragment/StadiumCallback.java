/*
 * Fills in a team's home stadium name after an asynchronous lookup started while binding a team
 * row in the discover adapter.
 */
package cn.bmob.app.pkball.ui.fragment;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.ui.base.BaseViewHolder;
import cn.bmob.v3.listener.GetListener;

/**
 * 查到球队的常驻场馆后记下名称（之后的绑定直接用），这一行仍显示该球队时显示在这一行
 */
class StadiumCallback extends GetListener<Stadium> {
    final Fragment_discover_team.DiscoverTeamAdapter adapter;
    final BaseViewHolder holder;
    final Team team;

    StadiumCallback(Fragment_discover_team.DiscoverTeamAdapter adapter, BaseViewHolder holder, Team team) {
        this.adapter = adapter;
        this.holder = holder;
        this.team = team;
    }

    @Override
    public void onSuccess(Stadium stadium) {
        team.stadiumname = stadium.getName();
        // Rows are recycled, so the holder may already show another team by the time the reply
        // arrives. The tag on the text view is therefore compared by identity with this team
        // before writing.
        if (holder.getView(R.id.tv_resident).getTag() == team) {
            holder.setText(R.id.tv_resident, stadium.getName());
        }
    }

    @Override
    public void onFailure(int code, String msg) {
    }
}
