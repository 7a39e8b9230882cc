/*
 * Binds one game record to a list row: team or player names, venue, time, and for finished games
 * the score and an ended tip. State 5 shows a VS mark in place of the score, and state 6 shows the
 * score. Other states leave those views as they were.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.support.utils.PKBallUtil;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import java.util.List;

/**
 * 功能: 比赛适配器
 */
public class GameRecordAdapter extends CommonAdapter<Game> {

    public GameRecordAdapter(Context context, List<Game> data) {
        super(context, data, R.layout.listitem_game);
    }

    @Override
    public void convert(ViewHolder viewHolder, Game game) {
        TextView tvHomeTeam = viewHolder.getView(R.id.tv_homeTeam);
        TextView tvAwayTeam = viewHolder.getView(R.id.tv_awayTeam);
        TextView tvSite = viewHolder.getView(R.id.tv_site);
        TextView tvTime = viewHolder.getView(R.id.tv_time);
        TextView tvHomeScore = viewHolder.getView(R.id.tv_homeScore);
        TextView tvAwayScore = viewHolder.getView(R.id.tv_awayScore);
        TextView tvTip = viewHolder.getView(R.id.tv_tip);
        // Cleared first so a reused row does not keep an older tip; only state 6 sets it again.
        tvTip.setText("");

        if(game.getState() == 5){
            viewHolder.getView(R.id.ll_score).setVisibility(View.GONE);
            viewHolder.getView(R.id.iv_vs).setVisibility(View.VISIBLE);
        }else if(game.getState() == 6){
            viewHolder.getView(R.id.ll_score).setVisibility(View.VISIBLE);
            viewHolder.getView(R.id.iv_vs).setVisibility(View.GONE);
            //比赛结束
            tvTip.setText("比赛结束");
            // Appending an empty string turns each score into text before it reaches setText.
            tvHomeScore.setText(game.getHomeScore() + "");
            tvAwayScore.setText(game.getAwayScore() + "");
        }

        if(PKBallUtil.isTeamGame(game) ){
            tvHomeTeam.setText(game.getHome().getName());
            // Before an opponent joins, the away side is null, and the away name is cleared.
            if(game.getAway() != null){
                tvAwayTeam.setText(game.getAway().getName());
            }else{
                tvAwayTeam.setText("");
            }
        }else {
            tvHomeTeam.setText(game.getHomePlayer().getNick());
            // Single games use player nicknames, with the same empty away label before an opponent
            // joins.
            if(game.getAwayPlayer() != null){
                tvAwayTeam.setText(game.getAwayPlayer().getNick());
            }else{
                tvAwayTeam.setText("");
            }
        }

        tvSite.setText(game.getSiteName());
        // The format leaves out the year, showing only month, day, hour and minute.
        tvTime.setText(TimeUtils.getFormatTime(game.getDate(), "MM/dd HH:mm"));
    }

}
