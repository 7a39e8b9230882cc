/*
 * Binds each Ball to a text cell from listitem_preferences and colours the cell by selection
 * state. A ball counts as selected when pkMoney is non-zero.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.ui.base.BaseListAdapter;
import cn.bmob.app.pkball.ui.base.BaseViewHolder;

import java.util.List;

/**
 * 偏好设置第一步的球类网格（GridView）：选中的球类（pkMoney 不为 0）高亮。
 * 与 ui.adapter.BallGridAdapter（RecyclerView 的球类关注网格）同名，各有各的调用者
 */
public class BallGridAdapter extends BaseListAdapter<Ball> {

    public BallGridAdapter(Context context, List<Ball> balls) {
        super(context, balls, R.layout.listitem_preferences);
    }

    @Override
    public void bindItem(BaseViewHolder holder, Ball item, int position, View view) {
        TextView textView = holder.getView(R.id.tv_item_preferences);
        textView.setText(item.getName());
        // Both branches set the background and the text colour. Cells are reused while scrolling,
        // so a reused cell would otherwise keep the highlight of its last ball.
        if (item.pkMoney != 0) {
            textView.setBackgroundResource(R.drawable.preferences_focus);
            textView.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            textView.setBackgroundResource(R.drawable.preferences_nofocus);
            textView.setTextColor(mContext.getResources().getColor(R.color.md_grey_600));
        }
    }
}
