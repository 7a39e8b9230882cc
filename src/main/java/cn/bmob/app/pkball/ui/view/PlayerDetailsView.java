/*
 * Callbacks for a player detail screen, each delivering one part: the user, their teams, and their
 * moments.
 */
package cn.bmob.app.pkball.ui.view;

import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;

import java.util.List;

public interface PlayerDetailsView {

	//显示玩家信息
	public void showPlayerInfo(MyUser user);
	
	//显示玩家的球队
	public void showPlayerTeams(List<Team> teams);
	
	//显示玩家的酷拍
	public void showPlayerKupai(List<Moments> moments);
}
