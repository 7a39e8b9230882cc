/*
 * Lists Team rows in listitem_team with the checkbox made visible, and reports checks through
 * SelectTeamListener. The constructor builds mCheckStateMap with one unchecked entry per position.
 * convert restores each checkbox from that map and installs a listener that toggles the entry and
 * calls selectTeam or removeTeam with the team at that position. Each row also shows the name,
 * member count, avatar or default icon, and a ball-type icon left of the name.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.DensityUtil;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;
import cn.bmob.app.pkball.ui.listener.SelectTeamListener;

import com.tandong.sa.n.b.d_2;

import java.util.HashMap;
import java.util.List;

public class SelectTeamAdapter extends CommonAdapter<Team> {

    /**
     * Notified with the Team at the clicked position whenever its checkbox toggles.
     */
    SelectTeamListener mListener;

    /**
     * Position-to-checked map, filled only for positions 0 to size-1 of the list given to the
     * constructor.
     */
    HashMap<Integer, Boolean> mCheckStateMap;

    public SelectTeamAdapter(Context context, List<Team> datas, SelectTeamListener listener) {
        super(context, datas, R.layout.listitem_team);
        this.mListener = listener;
        mCheckStateMap = new HashMap<Integer, Boolean>();
        // Each team starts unchecked; 2 teams give {0=false, 1=false}.
        for (int i = 0; i < datas.size(); i++) {
            mCheckStateMap.put(i, false);
        }
    }

    @Override
    public void convert(final ViewHolder holder, Team item) {
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        TextView tvName = holder.getView(R.id.tv_teamName);
        TextView tvSubTitle = holder.getView(R.id.tv_subtitle);
        CheckBox cbCheck = holder.getView(R.id.cb_check);
        // A null player list counts as 0, so the subtitle reads 成员0人.
        int playerSize = item.getPlayer() != null ? item.getPlayer().size() : 0; // 成员数量
        tvName.setText(item.getName());
        tvSubTitle.setText("成员" + playerSize + "人"); // 设置球队副标题，成员数量
        // A null or empty avatar string skips the d_2 call and sets default_team_icon.
        if (!StringUtils.isEmpty(item.getAvator())) {
            d_2.a().a(item.getAvator(), ivIcon,
                    ImageLoadOptions.getOptions(R.drawable.default_team_icon));
        } else {
            ivIcon.setImageResource(R.drawable.default_team_icon);
        }

        cbCheck.setVisibility(View.VISIBLE);
        // The state is reapplied from the map on every bind, so the checkbox reflects this
        // position rather than its previous state.
        cbCheck.setChecked(mCheckStateMap.get(holder.getPosition()));
        cbCheck.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // put stores false and returns the old value, so a previously checked team stays
                // false and is removed. An unchecked one is set to true just below and selected.
                boolean behavior = mCheckStateMap.put(holder.getPosition(), false);
                if (behavior) {
                    mCheckStateMap.put(holder.getPosition(), false);
                    mListener.removeTeam(mDatas.get(holder.getPosition()));
                } else {
                    mCheckStateMap.put(holder.getPosition(), true);
                    mListener.selectTeam(mDatas.get(holder.getPosition()));
                }
            }
        });

        // Basketball is the fallback so any ballType outside 1 to 6 still yields a drawable for
        // setBounds.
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
        // The bounds must be set before setCompoundDrawables, which draws with the drawable's
        // existing bounds; 20 dp gives a square icon.
        nav_up.setBounds(0, 0, DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20));
        tvName.setCompoundDrawables(nav_up, null, null, null);
        tvName.setCompoundDrawablePadding(5);
    }
}
