/*
 * Applies the same team-row logic as FindTeamAdapter on the Ultimate base adapter, which creates
 * holders from a parent and also from a bare view through getViewHolder. Binding fills a row only
 * when its view type is 0, and rows of any other type are left untouched. It reads and writes the
 * same static App.applyForTeamIds, so an application made through either adapter shows as "已申请" in
 * both.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseUltimateRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.UltimateRecyclerViewHolder;

import java.util.List;

public class FindTeamAdapter2 extends BaseUltimateRecyclerViewAdapter<Team, UltimateRecyclerViewHolder> {
    Context mContext;
    boolean isLogin;
    MyUser mCurrentUser;

    @Override
    public UltimateRecyclerViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every holder made from a parent inflates the team row layout, whatever view type is
        // being bound.
        return new UltimateRecyclerViewHolder(inflateItemView(parent, R.layout.listitem_find_team));
    }

    @Override
    protected void bindDataToItemView(UltimateRecyclerViewHolder holder, final Team team) {
        // Only view type 0 holds team data; other types pass through this method unchanged.
        if (holder.getItemViewType() == 0) {
            holder.setText(R.id.tv_name, team.getName());
            holder.setText(R.id.tv_resident, team.getAddress());
            // Requires a non-null player list; its size is the member count shown.
            holder.setText(R.id.tv_people, team.getPlayer().size() + "人");
            if (!StringUtil.isEmpty(team.getAvatar())) {
                holder.setImageByUrl(R.id.iv_avatar, team.getAvatar());
            } else {
                holder.setImageResource(R.id.iv_avatar, R.mipmap.def_img);
            }
            if (isLogin) {
                // Checked before membership, so a team joined here shows "已申请" after the redraw
                // instead of "进入群聊".
                if (App.applyForTeamIds.contains(team.getObjectId())) {
                    holder.setBackgroundResource(R.id.btn_join, R.mipmap.button_k);
                    holder.setTextColor(R.id.btn_join, mContext.getResources().getColor(R.color.bar_color));
                    holder.setText(R.id.btn_join, "已申请");
                } else if (team.getPlayer().contains(mCurrentUser.getObjectId())) {
                    holder.setBackgroundResource(R.id.btn_join, R.mipmap.button_k);
                    holder.setTextColor(R.id.btn_join, mContext.getResources().getColor(R.color.bar_color));
                    holder.setText(R.id.btn_join, "进入群聊");
                } else {
                    holder.setBackgroundResource(R.id.btn_join, R.drawable.button_selector_red);
                    holder.setTextColor(R.id.btn_join, mContext.getResources().getColor(R.color.white));
                    holder.setText(R.id.btn_join, "加入");
                }
            } else {
                holder.setVisible(R.id.btn_join, false);
            }
            holder.setOnClickListener(R.id.btn_join, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (((Button) v).getText().equals("加入")) {
                        //发送通知
                        RongCloudUtils.sendMessageApplyForTeam(mContext, team);
                        // Updates the team's local player list, so the member count shown goes up
                        // by one on the next bind, for example from 3人 to 4人.
                        team.getPlayer().add(mCurrentUser.getObjectId());
                        App.applyForTeamIds.add(team.getObjectId());
                        // Redraws every row so the clicked row switches to "已申请".
                        notifyDataSetChanged();
                    } else if (((Button) v).getText().equals("进入群聊")) {
                        RongCloudUtils.openGroupChat(mContext, team);
                    }
                }
            });
        }
    }

    public FindTeamAdapter2(Context context, List<Team> data) {
        super(data);
        this.mContext = context;
        isLogin = BmobSupport.instance.isLogin(mContext);
        if (isLogin) {
            mCurrentUser = BmobSupport.instance.getCurrentUser(mContext);
        }
    }

    @Override
    public UltimateRecyclerViewHolder getViewHolder(View view) {
        return new UltimateRecyclerViewHolder(view);
    }
}
