/*
 * Renders Team entities into listitem_team rows showing the name, the address, the player count, a
 * captain or member label, the avatar and a sport icon. The stored Context is used both for
 * reading colour resources and for asking BmobSupport whether the team's captain is the signed-in
 * user. The base adapter calls bindDataToItemView for each row.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;

import java.util.List;

public class TeamAdapter extends BaseRecyclerViewAdapter<Team, SparseArrayViewHolder> {

    /**
     * Kept for resource lookups and the current-user check during binding, so it must be set
     * before the first bind.
     */
    Context mContext;

    public TeamAdapter(Context context, List<Team> data) {
        super(data);
        mContext = context;
    }

    @Override
    protected void bindDataToItemView(SparseArrayViewHolder holder, Team data) {
        holder.setText(R.id.tv_name, data.getName());
        holder.setText(R.id.tv_stadium, data.getAddress());
        // The count is the size of the player list followed by "人"; for example, three players
        // show as "3人".
        holder.setText(R.id.tv_PlayerCount, data.getPlayer().size() + "人");
        // The label reads "队长" in the bar colour when the current user is this team's captain, and
        // "成员" otherwise.
        if (BmobSupport.instance.isCurrentUser(mContext, data.getCaptain())) {
            holder.setTextColor(R.id.tv_CaptainOrPlayer, mContext.getResources().getColor(R.color.bar_color));
            holder.setText(R.id.tv_CaptainOrPlayer, "队长");
        } else {
            holder.setText(R.id.tv_CaptainOrPlayer, "成员");
        }
        if (!StringUtil.isEmpty(data.getAvatar())) {
            holder.setImageByUrl(R.id.iv_avatar, data.getAvatar());
        } else {
            // The image is cleared first, so the default picture shows through as the view's
            // background instead of as its image content.
            holder.setImageResource(R.id.iv_avatar, 0);
            holder.setBackgroundResource(R.id.iv_avatar, R.mipmap.def_img);
        }
        // Keywords are tested in this order and the first match wins; a name containing none of
        // them clears the ball icon.
        String ball=data.getBall().getName();
        if(ball.contains("篮球")){
            holder.setImageResource(R.id.iv_ball,R.mipmap.basketball);
        }else if(ball.contains("网球")){
            holder.setImageResource(R.id.iv_ball,R.mipmap.tennis);
        }else if(ball.contains("足球")){
            holder.setImageResource(R.id.iv_ball,R.mipmap.football);
        }else if(ball.contains("乒乓球")){
            holder.setImageResource(R.id.iv_ball,R.mipmap.pingpang);
        }else if(ball.contains("羽毛球")){
            holder.setImageResource(R.id.iv_ball,R.mipmap.badminton);
        }else if(ball.contains("壁球")){
            holder.setImageResource(R.id.iv_ball,R.mipmap.squash);
        }else if(ball.contains("游泳")){
            holder.setImageResource(R.id.iv_ball,R.mipmap.swimming);
        }else{
            holder.setImageResource(R.id.iv_ball,0);
        }
    }

    @Override
    public SparseArrayViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type argument is ignored because all team rows share one layout.
        return new SparseArrayViewHolder(inflateItemView(viewGroup, R.layout.listitem_team));
    }
}
