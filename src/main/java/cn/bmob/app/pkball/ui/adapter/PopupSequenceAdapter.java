/*
 * Shows each sort option string in the venue page's sort popup as a single row.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import java.util.List;

/**
 * 场馆页排序筛选的弹出列表
 */
public class PopupSequenceAdapter extends CommonAdapter<String> {

    public PopupSequenceAdapter(Context context, List<String> datas) {
        super(context, datas, R.layout.listitem_popup);
    }

    @Override
    public void convert(ViewHolder holder, String item) {
        // The string is shown exactly as given.
        holder.setText(R.id.tv_name, item);
    }
}
