/*
 * Binds each Team to a listitem_team row: the team name, a member-count subtitle, the avatar or a
 * default team icon, and a ball-type icon drawn to the left of the name. The constructor hands the
 * list and layout to CommonAdapter, and convert fills one row's views from one Team, using the
 * base class's mContext for resources.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.DensityUtil;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import com.tandong.sa.n.b.d_2;

import java.util.List;

/**
 * 我所在的球队列表
 * 
 */
public class MyTeamsAdapter extends CommonAdapter<Team> {

    public MyTeamsAdapter(Context context, List<Team> datas) {
        // The row layout is fixed here, so callers pass only the context and the teams.
        super(context, datas, R.layout.listitem_team);
    }

    @Override
    public void convert(ViewHolder helper, Team item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvName = helper.getView(R.id.tv_teamName);
        TextView tvSubTitle = helper.getView(R.id.tv_subtitle);
        tvName.setText(item.getName());
        // A null player list counts as zero, so a team with 3 players shows 成员3人 and a team with
        // no list shows 成员0人.
        tvSubTitle.setText("成员" + (item.getPlayer() != null ? item.getPlayer().size() : 0) + "人");
        // A null or empty avatar string skips the d_2 call and sets default_team_icon directly.
        if (!StringUtils.isEmpty(item.getAvator())) {
            d_2.a().a(item.getAvator(), ivIcon,
                    ImageLoadOptions.getOptions(R.drawable.default_team_icon));
        } else {
            ivIcon.setImageResource(R.drawable.default_team_icon);
        }
        // Basketball is assigned first so that a ballType outside 1 to 6 still leaves a drawable,
        // and setBounds below never runs on null.
        Drawable nav_up = mContext.getResources().getDrawable(R.drawable.goodball_basketball);
        switch (item.getBallType()) {
        case 1:
            nav_up = mContext.getResources().getDrawable(R.drawable.goodball_basketball);
            break;
        case 2:
            nav_up = mContext.getResources().getDrawable(R.drawable.goodball_football);
            break;
        case 3:
            nav_up = mContext.getResources().getDrawable(R.drawable.goodball_badminton);
            break;
        case 4:
            nav_up = mContext.getResources().getDrawable(R.drawable.goodball_pingpang);
            break;
        case 5:
            nav_up = mContext.getResources().getDrawable(R.drawable.goodball_tennis);
            break;
        case 6:
            nav_up = mContext.getResources().getDrawable(R.drawable.goodball_volleyball);
            break;
        }
        // setCompoundDrawables draws with the drawable's current bounds, so the 20 dp square from
        // DensityUtil.dip2px must be set first or the icon has no size.
        nav_up.setBounds(0, 0, DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20));
        tvName.setCompoundDrawables(nav_up, null, null, null);
        tvName.setCompoundDrawablePadding(5);
    }

}
