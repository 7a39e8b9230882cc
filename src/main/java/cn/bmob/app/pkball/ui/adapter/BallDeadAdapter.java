/*
 * Recycler adapter for badge patterns. Each item shows an image whose resource id is the BallDead
 * id, a background from its colour, and a yellow frame when it is chosen.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.BallDead;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

/**
 * 球徽图案：图片是 BallDead 的 id，底色是它的 color，选中的外框为黄色
 */
public class BallDeadAdapter extends BaseRecyclerViewAdapter<BallDead, SparseArrayViewHolder> {
    private final Context mContext;

    public BallDeadAdapter(Context context, List<BallDead> balls) {
        super(balls);
        mContext = context;
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, BallDead ball) {
        // getId() must be a drawable resource id, because it is passed straight to
        // setImageResource.
        holder.setImageResource(R.id.iv_balldead, ball.getId());
        // A null colour falls back to transparent instead of unboxing null.
        holder.setBackgroundColor(R.id.iv_balldead, ball.getColor() == null ? Color.TRANSPARENT : ball.getColor());
        // Boolean.TRUE.equals treats a null ischoose as not chosen.
        holder.setBackgroundColor(R.id.fl_balldead, Boolean.TRUE.equals(ball.getIschoose())
                ? mContext.getResources().getColor(R.color.main_color_yellow) : Color.TRANSPARENT);
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_balldead));
    }
}
