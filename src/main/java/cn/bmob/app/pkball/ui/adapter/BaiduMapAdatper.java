/*
 * Renders a list of PoiInfo search results as rows of name and address, with a check icon on one
 * row. The marked row is the one whose position equals selectPosition. setSelection only stores
 * that index and triggers no redraw here, so the mark moves only when rows are bound again.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

/**
 * 地图适配器
 */
public class BaiduMapAdatper extends CommonAdapter<PoiInfo> {

    /**
     * Defaults to 0, so the first row is marked before any call to setSelection; an index outside
     * the list leaves the icon hidden on every row.
     */
    private int selectPosition;

    public BaiduMapAdatper(Context context, List<PoiInfo> datas, int layoutId) {
        super(context, datas, layoutId);
    }


    @Override
    public void convert(ViewHolder holder, PoiInfo item, int position) {
        TextView tvName = (TextView) holder.getView(R.id.adapter_baidumap_location_name);
        TextView tvAddress = (TextView) holder.getView(R.id.adapter_baidumap_location_address);
        ImageView iv = (ImageView) holder.getView(R.id.adapter_baidumap_location_checked);

        // Visibility is set in both branches so a row never keeps an icon state left from an
        // earlier bind.
        if (position == selectPosition) {
            iv.setVisibility(View.VISIBLE);
        } else {
            iv.setVisibility(View.GONE);
        }

        tvName.setText(item.name);
        tvAddress.setText(item.address);

    }

    public void setSelection(int position) {
        this.selectPosition = position;
    }
}
