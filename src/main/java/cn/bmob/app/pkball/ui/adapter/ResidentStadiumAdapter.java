/*
 * Shows a load-more list of venues, each with a checkbox. Checked venues are tracked in two
 * parallel lists, one of ids and one of names. Both lists grow and shrink together, so the same
 * index refers to the same venue in each. Callers read the result through getSelectedIds and
 * getSelectedNames.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseUltimateRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.UltimateRecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 可勾选的场馆列表（可加载更多）：记下勾选的场馆 id 和名称
 */
public class ResidentStadiumAdapter extends BaseUltimateRecyclerViewAdapter<Stadium, UltimateRecyclerViewHolder> {
    /**
     * Parallel to selectedNames: entry i in one belongs with entry i in the other. The lists are
     * kept in the order venues were checked.
     */
    private final List<String> selectedIds = new ArrayList<>();
    private final List<String> selectedNames = new ArrayList<>();

    public ResidentStadiumAdapter(Context context, List<Stadium> data) {
        super(data);
    }

    @Override
    protected void bindDataToItemView(UltimateRecyclerViewHolder holder, final Stadium data) {
        // 只绑定场馆行，不绑定头部和“加载更多”
        if (holder.getItemViewType() != 0) {
            return;
        }
        holder.setText(R.id.tv_name, data.getName());
        holder.setText(R.id.tv_address, data.getAddress());
        if (!StringUtil.isEmpty(data.getAvatar())) {
            holder.setImageByUrl(R.id.iv_icon, data.getAvatar());
        } else {
            holder.setImageResource(R.id.iv_icon, R.mipmap.def_img);
        }
        CheckBox checkBox = (CheckBox) holder.getView(R.id.checkbox);
        // The checked state is restored from selectedIds on every bind, so recycled rows do not
        // carry over another venue's tick.
        checkBox.setChecked(selectedIds.contains(data.getObjectId()));
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click has already flipped the checkbox, so isChecked reports the new state.
                if (((CheckBox) v).isChecked()) {
                    selectedIds.add(data.getObjectId());
                    selectedNames.add(data.getName());
                } else {
                    // The name is removed by the id's index before the id itself is removed.
                    // Reversing these two lines would make indexOf return -1.
                    selectedNames.remove(selectedIds.indexOf(data.getObjectId()));
                    selectedIds.remove(data.getObjectId());
                }
            }
        });
    }

    @Override
    public UltimateRecyclerViewHolder getViewHolder(View view) {
        return new UltimateRecyclerViewHolder(view);
    }

    @Override
    public UltimateRecyclerViewHolder onCreateViewHolder(ViewGroup parent) {
        return new UltimateRecyclerViewHolder(inflateItemView(parent, R.layout.listitem_check_stadium));
    }

    /**
     * Returns the live list, not a copy, so later ticks show up in it.
     */
    public List<String> getSelectedIds() {
        return selectedIds;
    }

    public List<String> getSelectedNames() {
        return selectedNames;
    }
}
