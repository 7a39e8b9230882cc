/*
 * Feeds a RecyclerView that mixes a fixed header view, section labels, team rows and player rows,
 * all taken from one list of BmobObject. getItemViewType picks the type from the position and the
 * item's runtime class. onCreateViewHolder inflates the matching layout, and bindDataToItemView
 * fills it by casting to Team or MyUser. Section rows are reported to PinnedHeaderItemDecoration
 * as pinned, so their labels stick while scrolling.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;
import cn.bmob.v3.BmobObject;

import java.util.List;

public class DiscoverAdapter extends BaseRecyclerViewAdapter<BmobObject, SparseArrayViewHolder>
        implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    /**
     * Any list item that is neither a Team nor a MyUser is treated as a section and labeled with
     * its table name.
     */
    public static final int TYPE_SECTION = 0;
    public static final int TYPE_DATA_TEAM = 1;
    public static final int TYPE_DATA_PLAYER = 2;

    /**
     * Supplied by the caller and wrapped as-is at position 0, so the same View instance always
     * backs the header holder.
     */
    private final View header;
    private static final int ITEM_VIEW_TYPE_HEADER = -1;

    public DiscoverAdapter(View header, List<BmobObject> mList) {
        super(mList);
        this.header = header;
    }

    /**
     * Only swaps the list reference; no change notification is sent from here.
     */
    public void setData(List<BmobObject> mList) {
        this.mList = mList;
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, BmobObject item) {
        // The type is read from the holder, so it matches what getItemViewType reported for this
        // position; the header type matches no branch and is never filled from item data.
        if (holder.getItemViewType() == TYPE_SECTION) {
            // A section row is disabled so it does not respond like a selectable data row.
            holder.itemView.setEnabled(false);
            holder.setText(R.id.section_label, item.getTableName());
        } else if (holder.getItemViewType() == TYPE_DATA_TEAM) {
            Team team = (Team) item;
            holder.setText(R.id.tv_name, team.getName());
            holder.setText(R.id.tv_zj, "战绩值：" + team.getRecord());
            if (!StringUtil.isEmpty(team.getAvatar())) {
                holder.setImageByUrl(R.id.iv_avatar, team.getAvatar());
            } else {
                holder.setImageResource(R.id.iv_avatar, R.mipmap.def_img);
            }
        } else if (holder.getItemViewType() == TYPE_DATA_PLAYER) {
            MyUser user = (MyUser) item;
            holder.setText(R.id.tv_name, user.getNickname());
            holder.setText(R.id.tv_zj, "积分值：" + user.getPkMoney());
            if (!StringUtil.isEmpty(user.getAvatar())) {
                holder.setCircleImgageByUrl(R.id.iv_avatar, user.getAvatar());
            } else {
                holder.setImageResource(R.id.iv_avatar, R.mipmap.def_avatar);
            }
        }
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        SparseArrayViewHolder holder;
        switch (viewType) {
            case ITEM_VIEW_TYPE_HEADER:
                holder = new SparseArrayViewHolder(header);
                break;
            case TYPE_DATA_TEAM: // 预览数据
                holder = new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_discover_team));
                break;
            case TYPE_DATA_PLAYER: // 预览数据
                holder = new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_discover_player));
                break;
            // TYPE_SECTION and any other unlisted type fall through to the section layout.
            default://分类
                holder = new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_discover_section));
                break;
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header regardless of the list contents. At any later position, a Team
        // yields type 1, a MyUser yields 2, and anything else yields 0.
        return isHeader(position) ? ITEM_VIEW_TYPE_HEADER
                :  getItem(position) instanceof Team ? TYPE_DATA_TEAM
                : getItem(position) instanceof MyUser ? TYPE_DATA_PLAYER : TYPE_SECTION;
    }

    @Override
    public boolean isPinnedViewType(int viewType) {
        // Only section rows are pinned; the header and data rows scroll with the list.
        return viewType == TYPE_SECTION;
    }

    public boolean isHeader(int position) {
        return position == 0;
    }
}
