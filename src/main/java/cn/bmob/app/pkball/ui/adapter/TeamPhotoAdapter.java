/*
 * Shows a list of photo URL strings, loading each one into the iv_photo view of a
 * listitem_team_photo row through the holder's URL loader.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.view.ViewGroup;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

public class TeamPhotoAdapter extends BaseRecyclerViewAdapter<String, SparseArrayViewHolder> {
    public TeamPhotoAdapter(List<String> data) {
        super(data);
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, String data) {
        holder.setImageByUrl(R.id.iv_photo,data);
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // All rows share one layout, so the view type is not used.
        return new SparseArrayViewHolder(inflateItemView(viewGroup, R.layout.listitem_team_photo));
    }
}
