/*
 * Callbacks for the profile screen: user info, game and win counts, and the user's teams.
 */
package cn.bmob.app.pkball.ui.view;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;

import java.util.List;

public interface MeView {

	//显示用户信息
	public void showMyInfo(MyUser user);
	//显示战绩
	public void showMyStandings(int gingZhi,int winCount);
	//显示我的球队信息
	public void showMyTeam(List<Team> teams);
	
}
