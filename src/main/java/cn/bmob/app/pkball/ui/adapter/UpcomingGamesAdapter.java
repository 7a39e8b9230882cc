/*
 * Binds one Game to a row of the upcoming-games list through CommonAdapter's convert callback. For
 * games in state 5, TimeUtils.compareCurrentTime on the game date chooses between showing scores
 * and showing a vs mark, and PKBallUtil.isTeamGame chooses whether home and away names come from
 * teams or from players. Every game also gets its site name, a formatted time when a date exists,
 * and a sport label with a 20 dp icon for ball types 1 to 6.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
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
 * 即将进行的比赛列表
 */
public class UpcomingGamesAdapter extends CommonAdapter<Game>{

	/**
	 * The game list and row layout id are passed unchanged to CommonAdapter.
	 */
	public UpcomingGamesAdapter(Context context, List<Game> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, Game t) {
		
		TextView tv_tip = (TextView) holder.getView(R.id.tv_tip);
		TextView tv_yys = (TextView) holder.getView(R.id.tv_yys);
		TextView tv_site = (TextView) holder.getView(R.id.tv_site);
		TextView tv_time = (TextView) holder.getView(R.id.tv_time);

		//主队 
		TextView tv_homeTeam = (TextView) holder.getView(R.id.tv_homeTeam);;
		//客队
		TextView tv_awayTeam = (TextView) holder.getView(R.id.tv_awayTeam);

		//主队得分
		TextView tv_homeScore = (TextView) holder.getView(R.id.tv_homeScore);

		//客队得分
		TextView tv_awayScore = (TextView) holder.getView(R.id.tv_awayScore);
		
    	
		// Only state 5 sets the tip, the score and vs visibility, and the team names; rows in any
		// other state leave those views as they were.
		if(t.getState() == 5){
    		
    		// When compareCurrentTime returns true, the score block replaces the vs mark and the
    		// tip reads waiting for scoring; otherwise the vs mark shows and the tip reads
    		// upcoming.
    		if(TimeUtils.compareCurrentTime(t.getDate())){
    			
    			holder.getView(R.id.ll_score).setVisibility(View.VISIBLE);//得分
    			holder.getView(R.id.iv_vs).setVisibility(View.GONE);//vs
    			
    			tv_tip.setText("等待记分");
    			// Concatenating with an empty string turns each score into text for setText.
    			tv_homeScore.setText(t.getHomeScore()+"");
    			tv_awayScore.setText(t.getAwayScore()+"");
    		}else{

    			holder.getView(R.id.ll_score).setVisibility(View.GONE);//得分
    			holder.getView(R.id.iv_vs).setVisibility(View.VISIBLE);//vs
    			tv_tip.setText("即将进行");
    		}
    		
    		
    		// A team game names the teams. Otherwise the players' nicks are shown, and a missing
    		// opponent clears the away text.
    		if(PKBallUtil.isTeamGame(t)){
    			tv_homeTeam.setText(t.getHome().getName());
    			if(t.getAway() != null){
        			tv_awayTeam.setText(t.getAway().getName());
        		}else{
        			tv_awayTeam.setText("");
        		}
    		}else{
    			tv_homeTeam.setText(t.getHomePlayer().getNick());
				if(t.getAwayPlayer() != null){
					tv_awayTeam.setText(t.getAwayPlayer().getNick());
				}else{
					tv_awayTeam.setText("");
				}
    		}
    		
    	}
		
		tv_site.setText(t.getSiteName());

		
		// A null date leaves the time text unchanged.
		if(t.getDate() != null){
    		tv_time.setText(TimeUtils.getFormatTime(t.getDate(), "yyyy/MM/dd HH:mm"));
    	}
		
		// Basketball is the fallback icon, and an unmatched ball type also leaves the tv_yys text
		// as it was.
		Drawable drawable = mContext.getResources().getDrawable(R.drawable.goodball_basketball);
        
        switch (t.getBallType()) {
            case 1:
            	drawable = mContext.getResources().getDrawable(R.drawable.goodball_basketball);
            	tv_yys.setText("篮球");
                break;
            case 3:
            	drawable = mContext.getResources().getDrawable(R.drawable.goodball_badminton);
            	tv_yys.setText("羽毛球");
                break;
            case 2:
            	drawable = mContext.getResources().getDrawable(R.drawable.goodball_football);
            	tv_yys.setText("足球");
                break;
            case 4:
            	drawable = mContext.getResources().getDrawable(R.drawable.goodball_pingpang);
            	tv_yys.setText("乒乓球");
                break;
            case 5:
            	drawable = mContext.getResources().getDrawable(R.drawable.goodball_tennis);
            	tv_yys.setText("网球");
                break;
            case 6:
            	drawable = mContext.getResources().getDrawable(R.drawable.goodball_volleyball);
            	tv_yys.setText("排球");
                break;
            default:
                break;
        }
        
        // setCompoundDrawables needs explicit bounds, so 20 dp is converted to pixels for the
        // screen density.
        drawable.setBounds(0, 0, DensityUtil.dip2px(mContext, 20 ), DensityUtil.dip2px(mContext, 20 ));
        tv_yys.setCompoundDrawables(drawable, null, null, null);
        tv_yys.setCompoundDrawablePadding(5);
	}

}
