/*
 * Lists the user's other teams with one row layout that shows each team's name and avatar. The
 * Context passed to the constructor is kept so that the row's operating button can open that
 * team's group chat through RongCloudUtils.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

public class MyOtherTeamAdapter extends BaseRecyclerViewAdapter<Team,SparseArrayViewHolder> {

    Context mContext;
    View.OnClickListener mBtnOnClickListener;

    public MyOtherTeamAdapter(Context context, List<Team> dataSet, View.OnClickListener btnOnClickListener) {
        super(dataSet);
        this.mContext = context;
        this.mBtnOnClickListener = btnOnClickListener;
    }

    /**
     * A row with no avatar URL gets the default image as its view background instead of its image.
     */
    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, final Team item) {
        holder.setText(R.id.tv_name,item.getName());
        if(!StringUtil.isEmpty(item.getAvatar())){
            holder.setImageByUrl(R.id.iv_avatar,item.getAvatar());
        }else{
            ((ImageView) holder.itemView.findViewById(R.id.iv_avatar)).setImageDrawable(null);
            holder.setBackgroundResource(R.id.iv_avatar,R.mipmap.def_img);
        }
        // 打开球队群聊
        holder.setOnClickListener(R.id.btn_operating, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener captures this row's final item, so each button opens the chat for
                // its own team.
                RongCloudUtils.openGroupChat(mContext,item);
            }
        });
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        return new SparseArrayViewHolder(inflateItemView(viewGroup,R.layout.listitem_my_other_team));
    }
}
