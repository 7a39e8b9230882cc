/*
 * Lists stadiums with checkboxes for picking several, and keeps the picks in two parallel lists of
 * object IDs and names that callers read through the getters. Each row's checked state is also
 * stored on its Stadium in the tableName field as '1' or '0'. This lets a recycled row show the
 * right box when it is bound again.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 场馆adapter
 */
public class SelectResidentStadiumAdapter extends BaseRecyclerViewAdapter<Stadium, SparseArrayViewHolder> {
    //记录选中的场馆
    List<String> selectIds = new ArrayList<>();
    /**
     * Names are added and removed in step with selectIds, and remove drops only the first equal
     * string.
     */
    List<String> selectNames = new ArrayList<>();

    public SelectResidentStadiumAdapter(List<Stadium> datas) {
        super(datas);
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, final Stadium data) {
        holder.setText(R.id.tv_name, data.getName());
        holder.setText(R.id.tv_address, data.getAddress());
        if (!StringUtil.isEmpty(data.getAvatar())) {
            holder.setImageByUrl(R.id.iv_icon, data.getAvatar());
        }else{
            ((ImageView) holder.getView(R.id.iv_icon)).setImageDrawable(null);
            holder.setBackgroundResource(R.id.iv_icon, R.mipmap.def_img);
        }
        final CheckBox cb = ((CheckBox) holder.getView(R.id.checkbox));
        // setChecked does not fire the click listener, so binding never alters the selection
        // lists.
        cb.setChecked("1".equals(data.getTableName()));
        cb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckBox cb =(CheckBox)v;
                // By the time onClick runs the box has already toggled, so isChecked gives the new
                // state.
                data.setTableName(cb.isChecked() ? "1" : "0");
                if (cb.isChecked()) {
                    selectIds.add(data.getObjectId());
                    selectNames.add(data.getName());
                } else {
                    selectIds.remove(data.getObjectId());
                    selectNames.remove(data.getName());
                }
            }
        });
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(
            ViewGroup parent, int viewType) {
        return new SparseArrayViewHolder(inflateItemView(parent,
                R.layout.listitem_check_stadium));
    }

    public List<String> getSelectIds(){
        // Returns the live list, not a copy, so later clicks keep changing what the caller holds.
        return selectIds;
    }

    public List<String> getSelectNames(){
        return selectNames;
    }
}
