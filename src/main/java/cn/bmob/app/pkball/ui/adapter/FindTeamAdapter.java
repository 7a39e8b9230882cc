/*
 * Renders teams as rows with name, address, member count, avatar and a join button. For a
 * logged-in user the label is "已申请" when the team id is in the app-wide App.applyForTeamIds,
 * "进入群聊" when the user's id is in the team's player list, and "加入" otherwise. Clicking "加入" sends
 * an application message, adds the user to the team's local player list, records the team id and
 * redraws all rows.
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
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

public class FindTeamAdapter extends BaseRecyclerViewAdapter<Team, SparseArrayViewHolder> {
    Context mContext;
    boolean isLogin;
    MyUser mCurrentUser;


    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_find_team));
    }

    public void setData(List<Team> data) {
        mList = data;
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, final Team team) {
        holder.setText(R.id.tv_name, team.getName());
        holder.setText(R.id.tv_resident, team.getAddress());
        // Member count is the size of the player list, so getPlayer() must not be null for any
        // bound team.
        holder.setText(R.id.tv_people, team.getPlayer().size() + "人");
        if (!StringUtil.isEmpty(team.getAvatar())) {
            holder.setImageByUrl(R.id.iv_avatar, team.getAvatar());
        } else {
            holder.setImageResource(R.id.iv_avatar, R.mipmap.def_img);
        }
        if (isLogin) {
            // The applied check comes first, so a team joined from this button shows "已申请", not
            // "进入群聊", even though the user's id was also added to its player list.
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
                // The join branch uses mCurrentUser without checking isLogin; it is reached
                // through the "加入" label, which binding sets only when logged in.
                if (((Button) v).getText().equals("加入")) {
                    //发送通知
                    RongCloudUtils.sendMessageApplyForTeam(mContext, team);
                    // Adding the id locally raises the displayed count after the redraw; a team
                    // showing 5人 shows 6人.
                    team.getPlayer().add(mCurrentUser.getObjectId());
                    // App.applyForTeamIds is static and shared, so the applied state carries over
                    // to other adapters and screens that read it.
                    App.applyForTeamIds.add(team.getObjectId());
                    notifyDataSetChanged();
                } else if (((Button) v).getText().equals("进入群聊")) {
                    RongCloudUtils.openGroupChat(mContext, team);
                }
            }
        });
    }

    public FindTeamAdapter(Context context, List<Team> data) {
        super(data);
        this.mContext = context;
        isLogin = BmobSupport.instance.isLogin(mContext);
        if (isLogin) {
            mCurrentUser = BmobSupport.instance.getCurrentUser(mContext);
        }
    }
}
