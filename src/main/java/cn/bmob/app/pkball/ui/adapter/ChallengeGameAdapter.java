/*
 * Binds one challenge game to a list row: the two side names, a status tip, the venue, the time
 * and a labelled ball-type icon. Team games show team names and other games show player nicknames.
 * The tip depends first on whether the game time has passed, then on the game state.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.support.utils.DensityUtil;
import cn.bmob.app.pkball.support.utils.PKBallUtil;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import java.util.List;

/**
 *  描述: 挑战的比赛适配器
 */
public class ChallengeGameAdapter extends CommonAdapter<Game> {

    /**
     * The row layout is chosen by the caller rather than fixed here.
     */
    public ChallengeGameAdapter(Context context, List<Game> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder viewHolder, Game game) {

        TextView tvTip = viewHolder.getView(R.id.tv_tip);
        TextView tvYys = viewHolder.getView(R.id.tv_yys);
        TextView tvSite = viewHolder.getView(R.id.tv_site);
        TextView tvTime = viewHolder.getView(R.id.tv_time);
        TextView tvHomeTeam = viewHolder.getView(R.id.tv_homeTeam);
        TextView tvAwayTeam = viewHolder.getView(R.id.tv_awayTeam);

        // For team games the away label comes from the waiting team, otherwise from the waiting
        // player's nickname.
        if(PKBallUtil.isTeamGame(game)){
            tvHomeTeam.setText(game.getHome().getName());
            tvAwayTeam.setText(game.getWaitingSingle().getName());
        }else {
            tvHomeTeam.setText(game.getHomePlayer().getNick());
            tvAwayTeam.setText(game.getWaitingSinglePlayer().getNick());
        }

        // The expired tip takes priority over any state; state 3 shows inviting, state 7 shows
        // challenging, and other states do not set the tip here.
        if(TimeUtils.compareCurrentTime(game.getDate())){
            tvTip.setText("已过期");
        }else {
            //判断比赛状态
            if(game.getState() == 3){
                tvTip.setText("邀请中");
            }else if(game.getState() == 7){
                tvTip.setText("挑战中");
            }
        }

        tvSite.setText(game.getSiteName());
        // Without a date the time text is not set.
        if(game.getDate() != null){
            tvTime.setText(TimeUtils.getFormatTime(game.getDate(), "yyyy/MM/dd HH:mm"));
        }

        // Starts from the basketball icon so that a ball type outside 1 to 6 still has a drawable
        // to size below, though its label is not set.
        Drawable drawable = mContext.getResources().getDrawable(R.drawable.goodball_basketball);
        switch (game.getBallType()){
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.goodball_basketball);
                tvYys.setText("篮球");
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.goodball_football);
                tvYys.setText("足球");
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.goodball_badminton);
                tvYys.setText("羽毛球");
                break;
            case 4:
                drawable = mContext.getResources().getDrawable(R.drawable.goodball_pingpang);
                tvYys.setText("乒乓球");
                break;
            case 5:
                drawable = mContext.getResources().getDrawable(R.drawable.goodball_tennis);
                tvYys.setText("网球");
                break;
            case 6:
                drawable = mContext.getResources().getDrawable(R.drawable.goodball_volleyball);
                tvYys.setText("排球");
                break;
            default:

                break;
        }

        // setCompoundDrawables draws with the bounds already on the drawable, so they must be set
        // first; here they form a 20dp square converted to pixels.
        drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 20), DensityUtil.dip2px(mContext, 20));//第一0是距左边距离，第二0是距上边距离，20分别是长宽
        tvYys.setCompoundDrawables(drawable, null, null,null);
        // The padding value is in pixels, not dp.
        tvYys.setCompoundDrawablePadding(5);
    }

}
