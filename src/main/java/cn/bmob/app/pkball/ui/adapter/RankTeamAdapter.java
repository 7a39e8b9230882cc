/*
 * Fills the team ranking list with each team's place, badge, name and record value.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

/**
 * 球队排行榜：名次、队徽、队名和战绩值
 */
public class RankTeamAdapter extends BaseRecyclerViewAdapter<Team, SparseArrayViewHolder> {

    public RankTeamAdapter(Context context, List<Team> teams) {
        super(teams);
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, Team team) {
        // The place is the team's first index in the list plus one, so the list order is the
        // ranking.
        holder.setText(R.id.tv_rank, String.valueOf(mList.indexOf(team) + 1));
        // The default badge is set first, so a recycled row never keeps another team's image. A
        // non-null avatar URL then replaces it.
        holder.setImageResource(R.id.iv_avatar, R.mipmap.team_default);
        if (team.getAvatar() != null) {
            holder.setImageByUrl(R.id.iv_avatar, team.getAvatar());
        }
        holder.setText(R.id.tv_name, team.getName());
        // A null record is shown as 0.
        holder.setText(R.id.tv_score, String.valueOf(team.getRecord() == null ? 0 : team.getRecord()));
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_rank));
    }
}
