/*
 * Shows stadiums as listitem_select_stadium rows with name, address and an icon, and keeps no
 * selection state.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

/**
 * 场馆adapter
 */
public class SelectStadiumAdapter extends BaseRecyclerViewAdapter<Stadium, SparseArrayViewHolder> {
    public SelectStadiumAdapter(List<Stadium> datas) {
        super(datas);
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, Stadium data) {
        holder.setText(R.id.tv_name, data.getName());
        holder.setText(R.id.tv_address, data.getAddress());
        // With an avatar URL the icon loads remotely. Otherwise the image is cleared, so a reused
        // row drops an old picture, and def_img is set as the background.
        if (!StringUtil.isEmpty(data.getAvatar())) {
            holder.setImageByUrl(R.id.iv_icon, data.getAvatar());
        }else{
            ((ImageView) holder.itemView.findViewById(R.id.iv_icon)).setImageDrawable(null);
            holder.setBackgroundResource(R.id.iv_icon, R.mipmap.def_img);
        }
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        // Each holder is inflated from listitem_select_stadium, which must contain tv_name,
        // tv_address and iv_icon.
        return new SparseArrayViewHolder(inflateItemView(parent,
                R.layout.listitem_select_stadium));
    }
}
