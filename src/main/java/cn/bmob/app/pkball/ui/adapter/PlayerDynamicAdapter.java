/*
 * Turns a member's OperateRecord entries into listitem_player_dynamic rows. Each row shows when
 * the action happened and a sentence built from the record type and its linked Event.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.view.ViewGroup;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.OperateRecord;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

/**
 * 成员动态
 */
public class PlayerDynamicAdapter extends BaseRecyclerViewAdapter<OperateRecord, SparseArrayViewHolder> {
    public PlayerDynamicAdapter(List<OperateRecord> datas) {
        super(datas);
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, OperateRecord data) {
        // Every space in the creation timestamp becomes a line break, so date and time sit on
        // separate lines.
        holder.setText(R.id.tv_date, data.getCreatedAt().replace(" ", "\n"));
        String content = "";
        // Types 1 and 3 quote the event title, type 2 describes a match, and any other type leaves
        // the content empty.
        switch (data.getType()) {
            case 1:
                content = "报名了活动 '" + data.getEvent().getTitle() + "'";
                break;
            case 2:
                // Builds '发起了 <host> VS <away> 的比赛', using '球队不存在' for a missing host team and '？'
                // for a missing away team.
                StringBuffer sb =new StringBuffer();
                sb.append("发起了 ");
                if( data.getEvent().getHostTeam() !=null){
                    sb.append(data.getEvent().getHostTeam().getName());
                }else{
                    sb.append("球队不存在");
                }
                sb.append(" VS ");
                if( data.getEvent().getAway() !=null){
                    sb.append(data.getEvent().getAway().getName());
                }else{
                    sb.append("？");
                }
                sb.append(" 的比赛");
                content = sb.toString();
                break;
            case 3:
                content = "发起了活动 '" + data.getEvent().getTitle() + "'";
                break;
        }
        holder.setText(R.id.tv_content, content);
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SparseArrayViewHolder(inflateItemView(parent, R.layout.listitem_player_dynamic));
    }
}
