/*
 * Shows teams split into two sections, each opened by a header row whose name is "你已关注" (followed)
 * or "附近球队" (nearby teams); every other row is a team. getItemViewType sorts rows into headers and
 * teams by name alone, and onCreateViewHolder and bindDataToItemView both branch on that result.
 * Header rows are marked as pinned for PinnedHeaderItemDecoration. Tapping a team's action icon
 * makes changeItem move a copy of the team into the other section by changing its table name and
 * editing the shared mList.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

public class FollowTeamAdapter2 extends BaseRecyclerViewAdapter<Team,SparseArrayViewHolder> implements PinnedHeaderItemDecoration.PinnedHeaderAdapter{

    public FollowTeamAdapter2(List<Team> dataSet) {
        super(dataSet);
    }

    public static final int TYPE_SECTION = 0;
    public static final int TYPE_DATA = 1;

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, final Team item) {
        // Header rows are disabled so they take no taps, and only their label is filled.
        if (holder.getItemViewType() == TYPE_SECTION) {
            holder.itemView.setEnabled(false);
            holder.setText(R.id.section_label, item.getName());
        } else {
            holder.setText(R.id.tv_name,item.getName());
            holder.setText(R.id.tv_address,item.getAddress());
            // The table name records which section a team sits in: followed teams get the cancel
            // icon and the rest get the add icon.
            if("你已关注".equals(item.getTableName())){
                holder.setImageResource(R.id.iv_action,R.mipmap.cancel);
            }else{
                holder.setImageResource(R.id.iv_action,R.mipmap.add);
            }
            if(!StringUtil.isEmpty(item.getAvatar())){
                holder.setImageByUrl(R.id.iv_avatar,item.getAvatar());
            }else{
                holder.setImageResource(R.id.iv_avatar,R.mipmap.def_img);
            }
            // 切换关注状态
            holder.setOnClickListener(R.id.iv_action, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    changeItem(item);
                }
            });
        }
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup viewGroup, int type){
        if (type == TYPE_SECTION) {
            return new SparseArrayViewHolder(inflateItemView(viewGroup,R.layout.adapter_example_section));
        }else {
            return new SparseArrayViewHolder(inflateItemView(viewGroup, R.layout.listitem_follow_team));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any team whose own name equals one of the two header labels would also be treated as a
        // header.
        return !"你已关注".equals(getItem(position).getName()) && !"附近球队".equals(getItem(position).getName()) ? TYPE_DATA : TYPE_SECTION;
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        return viewType == TYPE_SECTION;
    }

    @Override
    public Team getItem(int i){
        return super.getItem(i);
    }


    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Builds a new Team that copies only the name, objectId, avatar, address and ball, so no other
     * field is carried over. A followed team is appended at the end of the list and the original
     * is removed. A nearby team is removed and the copy is inserted at index 1, just below the row
     * at index 0.
     */
    final void changeItem(Team item) {
        Team su =new Team();
        su.setName(item.getName());
        su.setObjectId(item.getObjectId());
        su.setAvatar(item.getAvatar());
        su.setAddress(item.getAddress());
        su.setBall(item.getBall());
        if("你已关注".equals(item.getTableName())) {
            su.setTableName("附近球队");
            // Passing mList.size() as the position appends the copy. The original is then removed
            // straight from mList, so notifyDataSetChanged redraws the whole list.
            addItem(su,mList.size());
            mList.remove(item);
            notifyDataSetChanged();
        }else{
            su.setTableName("你已关注");
            removeItem(item);
            addItem(su, 1);
        }
    }
}
