/*
 * Binds nearby Team entries to listitem_team_create_chat rows. These match the team list rows but
 * use checked-style ball icons and add a button on each row that opens CreateGroupChatActivity.
 * convert sets the button listener, the name, the member-count subtitle and the avatar or default
 * icon. It then picks the ball icon by ballType and attaches it to the left of the name.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.DensityUtil;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;
import cn.bmob.app.pkball.ui.chat.CreateGroupChatActivity;

import com.tandong.sa.n.b.d_2;

import java.util.List;

/**
 * 附近的球队列表的adapter
 * 
 */
public class NearTeamsAdapter extends CommonAdapter<Team> {

    public NearTeamsAdapter(Context context, List<Team> datas) {
        // This layout must provide btn_createGroupChat in addition to the icon, name and subtitle
        // views.
        super(context, datas, R.layout.listitem_team_create_chat);
    }

    @Override
    public void convert(ViewHolder helper, Team item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvName = helper.getView(R.id.tv_teamName);
        TextView tvSubTitle = helper.getView(R.id.tv_subtitle);
        // A new listener replaces the old one on each bind, so a reused row never keeps a stale
        // one. The click passes nothing about this row's team to the activity.
        Button btn_createGroupChat = helper.getView(R.id.btn_createGroupChat);
        // 创建团队聊天室
        btn_createGroupChat.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CreateGroupChatActivity.class);
                // Starting an activity from a Context that is not an Activity throws unless
                // FLAG_ACTIVITY_NEW_TASK is set. The flag lets mContext be an application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
        tvName.setText(item.getName());
        // A null player list counts as zero members, for example 成员0人, and 5 players give 成员5人.
        tvSubTitle.setText("成员" + (item.getPlayer() != null ? item.getPlayer().size() : 0) + "人");
        // A null or empty avatar string skips the d_2 call and shows default_team_icon.
        if (!StringUtils.isEmpty(item.getAvator())) {
            d_2.a().a(item.getAvator(), ivIcon,
                    ImageLoadOptions.getOptions(R.drawable.default_team_icon));
        } else {
            ivIcon.setImageResource(R.drawable.default_team_icon);
        }
        // The checked basketball icon is the fallback for any ballType outside 1 to 6, so nav_up
        // is never null below.
        Drawable nav_up = mContext.getResources().getDrawable(R.drawable.ball_basketball_checked);
        switch (item.getBallType()) {
        case 1:
            nav_up = mContext.getResources().getDrawable(R.drawable.ball_basketball_checked);
            break;
        case 2:
            nav_up = mContext.getResources().getDrawable(R.drawable.ball_football_checked);
            break;
        case 3:
            nav_up = mContext.getResources().getDrawable(R.drawable.ball_badminton_checked);
            break;
        case 4:
            nav_up = mContext.getResources().getDrawable(R.drawable.ball_pingpong_checked);
            break;
        case 5:
            nav_up = mContext.getResources().getDrawable(R.drawable.ball_tennis_checked);
            break;
        case 6:
            nav_up = mContext.getResources().getDrawable(R.drawable.ball_volleyball_checked);
            break;
        }
        // setCompoundDrawables uses the bounds already on the drawable, so the 20 dp square must
        // be set before attaching it.
        nav_up.setBounds(0, 0, DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20));
        tvName.setCompoundDrawables(nav_up, null, null, null);
        tvName.setCompoundDrawablePadding(5);
    }
}
