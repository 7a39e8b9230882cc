/*
 * Callbacks for picking teams in a match: the user's teams, away teams, and away players.
 */
package cn.bmob.app.pkball.ui.view;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;

import java.util.List;

public interface SelectTeamView {

	//显示我的球队列表
	void showMyTeam(List<Team> myTeams);
	//显示客队球队列表
	void showAwayTeam(List<Team> awayTeams);
	//显示客队球员列表
	void showAwayPlayer(List<MyUser> awayPlayers);
	
	
	
}
