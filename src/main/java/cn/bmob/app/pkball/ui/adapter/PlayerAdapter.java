/*
 * Fills the player ranking list with each user's place, round avatar, display name and
 * current-period points.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

/**
 * 球员排行榜：名次、头像、昵称和本期积分
 */
public class PlayerAdapter extends BaseRecyclerViewAdapter<MyUser, SparseArrayViewHolder> {

    public PlayerAdapter(Context context, List<MyUser> players) {
        super(players);
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, MyUser player) {
        // The rank is the item's first index in the list plus one, so the list must already be
        // sorted. The third entry shows 3.
        holder.setText(R.id.tv_rank, String.valueOf(mList.indexOf(player) + 1));
        holder.setCircleImgageByUrl(R.id.iv_avatar, player.getAvatar());
        // The nickname is used when present, otherwise the username. Either one goes through
        // hidePhoneNumber before display.
        String name = StringUtil.isEmpty(player.getNickname()) ? player.getUsername() : player.getNickname();
        holder.setText(R.id.tv_name, StringUtil.hidePhoneNumber(name));
        // A null period score is shown as 0.
        holder.setText(R.id.tv_score, String.valueOf(player.getPkMoneyTemp() == null ? 0 : player.getPkMoneyTemp()));
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_rank));
    }
}
