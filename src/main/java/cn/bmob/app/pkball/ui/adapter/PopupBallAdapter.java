/*
 * Shows each cached ball type in the venue page's ball filter popup as a single text row.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;

import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import java.util.List;

/**
 * 场馆页球类筛选的弹出列表
 */
public class PopupBallAdapter extends CommonAdapter<BallCache> {

    public PopupBallAdapter(Context context, List<BallCache> datas) {
        super(context, datas, R.layout.listitem_popup);
    }

    @Override
    public void convert(ViewHolder holder, BallCache item) {
        // The row text is the ball type's code field.
        holder.setText(R.id.tv_name, item.getCode());
    }
}
