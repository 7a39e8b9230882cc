/*
 * Lists a team's members with their avatar, display name and signature, marking the captain.
 * Tapping a row opens that player's details. For the user's own team, a chat button appears on
 * every member row except the current user's.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.ImageUtil;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;
import cn.bmob.app.pkball.ui.discovery.PlayerDetailsActivity;

import java.util.List;

/**
 * 球队成员：头像、名字、签名，队长带标志；点一行看球员详情。
 * 自己的球队（isOtherTeam 为 false）每个队友一行有聊天按钮。
 */
public class TeamPlayerAdapter extends BaseRecyclerViewAdapter<MyUser, SparseArrayViewHolder> {
    Context mContext;
    String mCaptainId;
    boolean isOtherTeam;

    public TeamPlayerAdapter(Context context, List<MyUser> data, String captainId, boolean isOtherTeam) {
        super(data);
        mContext = context;
        mCaptainId = captainId;
        this.isOtherTeam = isOtherTeam;
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_team_player));
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, final MyUser player) {
        holder.setText(R.id.tv_name, StringUtil.hidePhoneNumber(StringUtil.isEmpty(player.getNickname()) ? player.getUsername() : player.getNickname()));
        holder.setText(R.id.tv_sign, player.getSignature());
        // The captain is found by matching the player's objectId with the captain id given to the
        // constructor.
        holder.setVisible(R.id.iv_captain, player.getObjectId().equals(mCaptainId));
        if (!StringUtil.isEmpty(player.getAvatar())) {
            ImageUtil.showCircleImageByUrl(player.getAvatar(), R.mipmap.def_avatar, (ImageView) holder.getView(R.id.iv_avatar));
        } else {
            holder.setImageResource(R.id.iv_avatar, R.mipmap.def_avatar);
        }
        // The button is hidden for other teams and for the signed-in user's own row. Its click
        // listener is still attached, but it only matters while visible.
        holder.setVisible(R.id.btn_chat, !isOtherTeam && !BmobSupport.instance.isCurrentUser(mContext, player.getObjectId()));
        holder.setOnClickListener(R.id.btn_chat, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RongCloudUtils.openUserToUserChat(mContext, player);
            }
        });
        // The base onBindViewHolder runs this before attaching its own click listener. If one was
        // set with setOnItemClickListener, it replaces this one.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PlayerDetailsActivity.class);
                intent.putExtra("user", player);
                mContext.startActivity(intent);
            }
        });
    }
}
