/*
 * Recycler adapter for the ball-type filter grid: each cell inflates listitem_filter_ball and
 * shows the BallCache code in tv_name.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

/**
 * 筛选用的球类格子：每格是球类名称（BallCache 的 code）
 */
public class FilterBallAdapter extends BaseRecyclerViewAdapter<BallCache, SparseArrayViewHolder> {
    Context mContext;

    public FilterBallAdapter(Context context, List<BallCache> data) {
        super(data);
        mContext = context;
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_filter_ball));
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, BallCache ball) {
        // The code is shown directly as the label, with no lookup to another name.
        holder.setText(R.id.tv_name, ball.getCode());
    }
}
