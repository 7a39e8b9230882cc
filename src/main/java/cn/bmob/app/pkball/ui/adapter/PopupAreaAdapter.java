/*
 * Shows each cached area in the venue page's area filter popup as a single text row.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;

import cn.bmob.app.greendao.AreaCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import java.util.List;

/**
 * 场馆页区域筛选的弹出列表
 */
public class PopupAreaAdapter extends CommonAdapter<AreaCache> {

    public PopupAreaAdapter(Context context, List<AreaCache> datas) {
        super(context, datas, R.layout.listitem_popup);
    }

    @Override
    public void convert(ViewHolder holder, AreaCache item) {
        // The row text is the area's code field.
        holder.setText(R.id.tv_name, item.getCode());
    }
}
