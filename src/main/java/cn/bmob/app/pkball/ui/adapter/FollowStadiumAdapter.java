/*
 * Shows a sectioned list of stadiums in which header rows and data rows share one list. A row is a
 * header when its name is "你已关注" or "附近俱乐部", and a data row records its section in its tableName
 * field. The header view type is reported as pinned to PinnedHeaderItemDecoration. The action icon
 * moves a stadium between sections by building a copy tagged with the other section.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

public class FollowStadiumAdapter extends BaseRecyclerViewAdapter<Stadium, SparseArrayViewHolder> implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    public FollowStadiumAdapter(List<Stadium> data) {
        super(data);
    }

    public static final int TYPE_SECTION = 0;
    public static final int TYPE_DATA = 1;

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Headers use the section layout and data rows use the follow-row layout; the ids bound
        // below must exist in the matching layout.
        return viewType == TYPE_SECTION ? new SparseArrayViewHolder(inflateItemView(parent, R.layout.adapter_example_section)) : new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_follow_team));
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, final Stadium stadium) {
        if (holder.getItemViewType() == TYPE_SECTION) {
            // Disabling the header view keeps section rows from acting like data rows.
            holder.itemView.setEnabled(false);
            holder.setText(R.id.section_label, stadium.getName());
        } else {
            holder.setText(R.id.tv_name, stadium.getName());
            holder.setText(R.id.tv_address, stadium.getAddress());
            // The section comes from tableName, not from the row's position: "你已关注" rows show the
            // cancel icon, all others the add icon.
            if ("你已关注".equals(stadium.getTableName())) {
                holder.setImageResource(R.id.iv_action, R.mipmap.cancel);
            } else {
                holder.setImageResource(R.id.iv_action, R.mipmap.add);
            }
            if (!StringUtil.isEmpty(stadium.getAvatar())) {
                holder.setImageByUrl(R.id.iv_avatar, stadium.getAvatar());
            } else {
                holder.setImageResource(R.id.iv_avatar, R.mipmap.def_img);
            }
            holder.setOnClickListener(R.id.iv_action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeItem(stadium);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The type is decided by name alone, so a stadium named exactly "你已关注" or "附近俱乐部" would
        // render as a header.
        return "你已关注".equals(getItem(position).getName()) || "附近俱乐部".equals(getItem(position).getName()) ? TYPE_SECTION : TYPE_DATA;
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        return viewType == TYPE_SECTION;
    }

    @Override
    public int getItemCount() {
        // The count includes header rows, since headers are ordinary items in mList.
        return mList.size();
    }

    final void changeItem(Stadium stadium) {
        // The copy carries over only name, id, avatar, address and ball; any other field of the
        // original is not moved to the new row.
        Stadium stadiumNew = new Stadium();
        stadiumNew.setName(stadium.getName());
        stadiumNew.setObjectId(stadium.getObjectId());
        stadiumNew.setAvatar(stadium.getAvatar());
        stadiumNew.setAddress(stadium.getAddress());
        stadiumNew.setBall(stadium.getBall());
        if ("你已关注".equals(stadium.getTableName())) {//取消关注
            stadiumNew.setTableName("附近俱乐部");
            // Unfollow appends the copy at the end and then removes the original; with [你已关注, A,
            // 附近俱乐部, B], unfollowing A gives [你已关注, 附近俱乐部, B, A'].
            addItem(stadiumNew, mList.size());
            mList.remove(stadium);
            notifyDataSetChanged();
        } else {//关注
            stadiumNew.setTableName("你已关注");
            removeItem(stadium);
            // Follow inserts the copy at position 1, just under a header at position 0; with
            // [你已关注, A, 附近俱乐部, B], following B gives [你已关注, B', A, 附近俱乐部].
            addItem(stadiumNew, 1);
        }
    }
}
