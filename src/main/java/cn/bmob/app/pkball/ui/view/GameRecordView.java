/*
 * Callbacks through which a record screen gets the user's teams and player or team games.
 */
package cn.bmob.app.pkball.ui.view;

import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.Team;

import java.util.List;

public interface GameRecordView {

	//显示我的球队
	void showMyTeams(List<Team> teams);
	//查看球员战绩
	void showPlayerStandings(List<Game> games);
	//查看球队战绩
	void showMyStandings_Team(List<Game> games);
}
