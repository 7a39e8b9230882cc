/*
 * Fills one row of the game list (layout listitem_game) from a Game. The match state decides
 * whether the row shows the score block, the vs marker or the apply marker, and which status tip
 * appears. The side names come from the teams when PKBallUtil.isTeamGame says so, and otherwise
 * from the players' nicks. The ball type picks the icon background.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.support.utils.PKBallUtil;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;

import java.util.List;

public class GamesAdapter extends CommonAdapter<Game> {

	public GamesAdapter(Context context, List<Game> mDatas) {
		super(context, mDatas, R.layout.listitem_game);
	}

	@Override
	public void convert(ViewHolder holder, final Game item) {
		TextView tv_homeName = holder.getView(R.id.tv_homeTeam);
		TextView tv_awayName = holder.getView(R.id.tv_awayTeam);
		TextView tv_site = holder.getView(R.id.tv_site);
		TextView tv_time = holder.getView(R.id.tv_time);
		TextView tv_homeScore = holder.getView(R.id.tv_homeScore);
		TextView tv_awayScore = holder.getView(R.id.tv_awayScore);
		ImageView tv_ballType = holder.getView(R.id.iv_ballType);
		TextView tv_tip = holder.getView(R.id.tv_tip);
		View ll_score = holder.getView(R.id.ll_score);
		View iv_vs = holder.getView(R.id.iv_vs);
		View iv_apply = holder.getView(R.id.iv_apply);
		// Only the state 1 branch hides the away name and shows the apply marker, so both are
		// reset here first. Without this, views that last showed a sign-up game would keep its
		// apply marker and its blank away name.
		iv_apply.setVisibility(View.GONE);
		tv_awayName.setVisibility(View.VISIBLE);

		// 比赛状态（1：报名中；5：等待记分；6：比赛结束）
		if (item.getState() == 5) {
			// In state 5 the result of TimeUtils.compareCurrentTime on the game date picks the
			// look. True shows the score block, the current scores and "等待记分"; false hides the
			// scores and shows the vs marker with "即将进行".
			boolean flag = TimeUtils.compareCurrentTime(item.getDate());
			if (flag) {
				ll_score.setVisibility(View.VISIBLE);
				iv_vs.setVisibility(View.GONE);
				tv_tip.setText("等待记分");
				// The int scores become text by appending "", so a score of 3 is shown as "3".
				tv_homeScore.setText(item.getHomeScore() + "");
				tv_awayScore.setText(item.getAwayScore() + "");
			} else {
				ll_score.setVisibility(View.GONE);
				iv_vs.setVisibility(View.VISIBLE);
				tv_tip.setText("即将进行");
			}
		} else if (item.getState() == 6) {
			ll_score.setVisibility(View.VISIBLE);
			iv_vs.setVisibility(View.GONE);
			tv_tip.setText("比赛结束");

			tv_homeScore.setText(item.getHomeScore() + "");
			tv_awayScore.setText(item.getAwayScore() + "");

		} else if (item.getState() == 1) {
			// This branch leaves the score block and the vs marker as they were. It changes only
			// the apply marker, the tip and the away name.
			iv_apply.setVisibility(View.VISIBLE);
			tv_tip.setText("报名中");
			tv_awayName.setVisibility(View.GONE);

		}

		// Team games take names from the home and away teams, other games from the players' nicks.
		// When there is no away side, the away text is cleared.
		if (PKBallUtil.isTeamGame(item)) {
			tv_homeName.setText(item.getHome().getName());
			if (item.getAway() != null) {
				tv_awayName.setText(item.getAway().getName());
			} else {
				tv_awayName.setText("");
			}
		} else {

			tv_homeName.setText(item.getHomePlayer().getNick());
			if (item.getAwayPlayer() != null) {
				tv_awayName.setText(item.getAwayPlayer().getNick());
			} else {
				tv_awayName.setText("");
			}
		}

		tv_site.setText(item.getSiteName());
		tv_time.setText(TimeUtils.getFormatTime(item.getDate(),
				"yyyy/MM/dd HH:mm"));
		// Values 1 to 6 map to the basketball, football, badminton, ping-pong, tennis and
		// volleyball icons. Any other value leaves the background the view already had.
		switch (item.getBallType()) {
		case 1:
			tv_ballType
					.setBackgroundResource(R.drawable.ball_basketball_checked);
			break;
		case 2:
			tv_ballType.setBackgroundResource(R.drawable.ball_football_checked);
			break;
		case 3:
			tv_ballType
					.setBackgroundResource(R.drawable.ball_badminton_checked);
			break;
		case 4:
			tv_ballType.setBackgroundResource(R.drawable.ball_pingpong_checked);
			break;
		case 5:
			tv_ballType.setBackgroundResource(R.drawable.ball_tennis_checked);
			break;
		case 6:
			tv_ballType
					.setBackgroundResource(R.drawable.ball_volleyball_checked);
			break;
		}
	}

}
