/*
 * Binds Game entries to a layout chosen by the caller, which must contain all seven view ids
 * looked up in convert. For games in state 1 it fills the home side, either a team or a single
 * player as decided by PKBallUtil.isTeamGame, and sets a status tip. For every game it sets the
 * site name, the formatted time, and a ball-type label with an icon.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.support.utils.DensityUtil;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.PKBallUtil;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import com.tandong.sa.n.b.d_2;

import java.util.List;

/**
 * 比赛列表adapter
 * 
 */
public class PKGamesAdapter extends CommonAdapter<Game> {

    /**
     * Unlike the other list adapters, the layout id comes from the caller, so the same binding
     * serves any layout that has the same view ids.
     */
    public PKGamesAdapter(Context context, List<Game> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder helper, Game item) {
        TextView tv_tip = helper.getView(R.id.tv_tip);
        TextView tv_yys = helper.getView(R.id.tv_yys);
        TextView tv_left_name = helper.getView(R.id.tv_LeftName);
        ImageView iv_teamIcon = helper.getView(R.id.iv_teamIcon);
        CircleImageView iv_playerIcon = helper.getView(R.id.iv_playerIcon);
        TextView tv_address = helper.getView(R.id.tv_site);
        TextView tv_time = helper.getView(R.id.tv_time);
        // Only state 1 sets the name, icons and tip. For any other state those views keep whatever
        // they last showed.
        if (item.getState() == 1) {
            // 如果是球队比赛
            if (PKBallUtil.isTeamGame(item)) {
                tv_left_name.setText(item.getHome().getName());// 设置球队名称
                // In the team branch the team icon is shown and the player icon hidden, and the
                // individual branch does the reverse, so a state-1 row shows exactly one of the
                // two.
                iv_teamIcon.setVisibility(View.VISIBLE);
                iv_playerIcon.setVisibility(View.GONE);
                if (item.getHome() != null) {
                    if (!StringUtils.isEmpty(item.getHome().getAvator())) {
                        d_2.a().a(item.getHome().getAvator(), iv_teamIcon,
                                ImageLoadOptions.getOptions(R.drawable.default_team_icon));
                    } else {
                        iv_teamIcon.setImageResource(R.drawable.default_team_icon);
                    }
                }
            } else {
                // 如果是个人比赛
                iv_teamIcon.setVisibility(View.GONE);
                iv_playerIcon.setVisibility(View.VISIBLE);
                // With no home player, the name and player icon are left unchanged. A null or
                // empty avatar shows profile_headphoto.
                if (item.getHomePlayer() != null) {
                    tv_left_name.setText(item.getHomePlayer().getNick());// 设置个人昵称
                    if (!StringUtils.isEmpty(item.getHomePlayer().getAvatar())) {
                        d_2.a().a(
                                item.getHomePlayer().getAvatar(),
                                iv_playerIcon,
                                ImageLoadOptions.getOptions(R.drawable.profile_headphoto));
                    } else {
                        iv_playerIcon.setImageResource(R.drawable.profile_headphoto);
                    }
                }
            }
            // 设置提示语
            if (TimeUtils.compareCurrentTime(item.getDate())) {// 比赛已经过期
                tv_tip.setText("已过期");
            } else if (item.getWaiting() != null && item.getWaiting().size() > 3) {
                tv_tip.setText("Hot");// 设置PK热度，当前warting的人数大于3就表示为热门比赛
            } else {
                tv_tip.setText("PK吧");
            }
        }
        tv_address.setText(item.getSiteName()); // 设置比赛场地
        // A null date leaves tv_time unchanged. Otherwise the pattern gives year/month/day
        // followed by a 24-hour hour and minute.
        if (item.getDate() != null) {
            tv_time.setText(TimeUtils.getFormatTime(item.getDate(), "yyyy/MM/dd HH:mm"));
        }
        // For a ballType outside 1 to 6 the icon falls back to basketball, but tv_yys gets no
        // text.
        Drawable nav_up = mContext.getResources().getDrawable(R.drawable.goodball_basketball);
        switch (item.getBallType()) {
        case 1:
            nav_up = mContext.getResources().getDrawable(R.drawable.goodball_basketball);
            tv_yys.setText("篮球");
            break;
        case 2:
            nav_up = mContext.getResources().getDrawable(R.drawable.goodball_football);
            tv_yys.setText("足球");
            break;
        case 3:
            nav_up = mContext.getResources().getDrawable(R.drawable.goodball_badminton);
            tv_yys.setText("羽毛球");
            break;
        case 4:
            nav_up = mContext.getResources().getDrawable(R.drawable.goodball_pingpang);
            tv_yys.setText("乒乓球");
            break;
        case 5:
            nav_up = mContext.getResources().getDrawable(R.drawable.goodball_tennis);
            tv_yys.setText("网球");
            break;
        case 6:
            nav_up = mContext.getResources().getDrawable(R.drawable.goodball_volleyball);
            tv_yys.setText("排球");
            break;
        }
        // The 20 dp bounds must be set before setCompoundDrawables, which draws with the
        // drawable's existing bounds.
        nav_up.setBounds(0, 0, DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20));
        tv_yys.setCompoundDrawables(nav_up, null, null, null);
        tv_yys.setCompoundDrawablePadding(5);
    }

}
