/*
 * Fills each stadium row from listitem_stadium with name, phone, sports, address, picture and
 * distance through the shared CommonAdapter and ViewHolder binding.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.View;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.common.DaZhongDianPingSupport;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import java.util.List;

/**
 * 球场信息的adapter
 */
public class StadiumsAdapter extends CommonAdapter<Stadium> {

    public StadiumsAdapter(Context context, List<Stadium> datas) {
        super(context, datas, R.layout.listitem_stadium);
    }

    @Override
    public void convert(ViewHolder viewHolder, Stadium item) {

        viewHolder.setText(R.id.tv_stadiumName, item.getName());
        // Visibility is set in both branches because rows are recycled, so a hidden phone line
        // must be shown again for the next stadium that has one.
        if (StringUtils.isEmpty(item.getTel())) {
            viewHolder.getView(R.id.tv_tel).setVisibility(View.GONE);
        } else {
            viewHolder.getView(R.id.tv_tel).setVisibility(View.VISIBLE);
            viewHolder.setText(R.id.tv_tel, item.getTel());
        }

        viewHolder.setText(R.id.tv_sports, item.getSports());
        viewHolder.setText(R.id.tv_address, item.getAddress());

        // A stadium without a picture gets the default stadium image.
        if (!StringUtils.isEmpty(item.getPic())) {
            viewHolder.setImageByUrl(R.id.iv_icon, item.getPic());
        } else {
            viewHolder.setImageResource(R.id.iv_icon, R.drawable.def_stadium);
        }

        // The distance is turned into display text by DaZhongDianPingSupport.trans.
        viewHolder.setText(R.id.tv_location, DaZhongDianPingSupport.trans(item.getDistance()));
    }

}
