/*
 * Fills the venue search results with each venue's name, address and picture. When showArea is
 * set, the city and area names come before the address.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import java.util.List;

/**
 * 场馆搜索结果：名称、地址、图片；showArea 时地址前加上城市和区域
 */
public class SearchResultAdapter extends CommonAdapter<Stadium> {
    private final boolean showArea;

    public SearchResultAdapter(Context context, List<Stadium> datas, boolean showArea) {
        super(context, datas, R.layout.listitem_stadium);
        this.showArea = showArea;
    }

    @Override
    public void convert(ViewHolder holder, Stadium item) {
        holder.setText(R.id.tv_name, item.getName());
        String area = "";
        // The prefix is added only when both the city and the area are present. For example, city
        // A and area B give "AB " before the address.
        if (showArea && item.getCity() != null && item.getArea() != null) {
            area = item.getCity().getName() + item.getArea().getName() + " ";
        }
        holder.setText(R.id.tv_address, area + item.getAddress());
        // An empty avatar URL shows the default picture. Otherwise the image is loaded from the
        // URL.
        if (!StringUtil.isEmpty(item.getAvatar())) {
            holder.setImageByUrl(R.id.iv_icon, item.getAvatar());
        } else {
            holder.setImageResource(R.id.iv_icon, R.mipmap.def_img);
        }
    }
}
