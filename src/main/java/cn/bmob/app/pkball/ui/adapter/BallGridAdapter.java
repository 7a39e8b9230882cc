/*
 * Shows ball types from a list of BallCache entries as grid cells, each colored from its logo hex
 * value and labeled with its code. The constructor reads the current user's custom ball names
 * once. Each bind then checks the item's name against that list to show or hide a selected mark.
 * The cell icon is chosen by matching the code against a fixed set of string literals.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

/**
 * 球类选择适配器
 */
public class BallGridAdapter extends BaseRecyclerViewAdapter<BallCache, SparseArrayViewHolder> {

    private Context mContext;
    int[] colors;
    List<String> customBalls;

    public BallGridAdapter(Context mContext, List<BallCache> mList) {
        super(mList);
        this.mContext = mContext;
        colors = mContext.getResources().getIntArray(R.array.ball_colors);
        // Captured once at construction, so later changes to the user's custom balls show up only
        // in a newly built adapter; a null or empty list skips the selected-mark step on every
        // bind.
        customBalls = BmobSupport.instance.getCurrentUser(mContext).getCustomBall();
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, BallCache item) {
        holder.setText(R.id.tv_ball, item.getCode());
        // getLogo must hold a six- or eight-digit hex color without the leading hash; for example
        // logo "FF8800" becomes "#FF8800", and any other form makes Color.parseColor throw
        // IllegalArgumentException.
        holder.setBackgroundColor(R.id.rootLayout, Color.parseColor("#" + item.getLogo()));

        // When no custom balls are stored, iv_selected keeps whatever visibility the layout or a
        // previous bind gave it.
        if (customBalls != null && customBalls.size() > 0) {
            if (customBalls.contains(item.getName())) {
                holder.getView(R.id.iv_selected).setVisibility(View.VISIBLE);
            } else {
                holder.getView(R.id.iv_selected).setVisibility(View.GONE);
            }
        }

        // A code that matches none of the literals leaves iv_ball unchanged.
        if ("\u7bee\u7403".equals(item.getCode())) {
            holder.setImageResource(R.id.iv_ball, R.mipmap.basketball_waite);
        } else if ("\u7f51\u7403".equals(item.getCode())) {
            holder.setImageResource(R.id.iv_ball, R.mipmap.tennis_waite);
        } else if ("\u8db3\u7403".equals(item.getCode())) {
            holder.setImageResource(R.id.iv_ball, R.mipmap.football_waite);
        } else if ("\u6e38\u6cf3".equals(item.getCode())) {
            holder.setImageResource(R.id.iv_ball, R.mipmap.swimming_waite);
        } else if ("\u4e52\u4e53\u7403".equals(item.getCode())) {
            holder.setImageResource(R.id.iv_ball, R.mipmap.pingpang_waite);
        } else if ("\u7fbd\u6bdb\u7403".equals(item.getCode())) {
            holder.setImageResource(R.id.iv_ball, R.mipmap.badminton_waite);
        } else if ("\u58c1\u7403".equals(item.getCode())) {
            holder.setImageResource(R.id.iv_ball, R.mipmap.squash_waite);
        }
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SparseArrayViewHolder(inflateItemView(parent, R.layout.griditem_ball));
    }

}
