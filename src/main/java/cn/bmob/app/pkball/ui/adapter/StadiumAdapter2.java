/*
 * Binds Stadium entities into listitem_stadium rows of an UltimateRecyclerView list: the base
 * adapter hands each data item to bindDataToItemView, which fills the name, the address and an
 * icon that is loaded from the avatar URL or falls back to a bundled default image.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseUltimateRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.UltimateRecyclerViewHolder;

import java.util.List;

public class StadiumAdapter2 extends BaseUltimateRecyclerViewAdapter<Stadium, UltimateRecyclerViewHolder> {

    public StadiumAdapter2(List<Stadium> data) {
        super(data);
    }

    @Override
    protected void bindDataToItemView(UltimateRecyclerViewHolder holder, Stadium data) {
        // Only rows whose view type is 0 are filled; rows of any other type are left exactly as
        // inflated.
        if (holder.getItemViewType() == 0) {
            holder.setText(R.id.tv_name, data.getName());
            holder.setText(R.id.tv_address, data.getAddress());
            if (!StringUtil.isEmpty(data.getAvatar())) {
                holder.setImageByUrl(R.id.iv_icon, data.getAvatar());
            } else {
                // The default image is set explicitly so that a recycled row does not keep the
                // icon of the stadium it showed before.
                holder.setImageResource(R.id.iv_icon, R.mipmap.def_img);
            }
        }
    }

    @Override
    public UltimateRecyclerViewHolder getViewHolder(View view) {
        return new UltimateRecyclerViewHolder(view);
    }

    @Override
    public UltimateRecyclerViewHolder onCreateViewHolder(ViewGroup parent) {
        // Every row uses the same layout, inflated against the parent for its layout params but
        // not attached to it.
        return new UltimateRecyclerViewHolder(inflateItemView(parent, R.layout.listitem_stadium));
    }
}
