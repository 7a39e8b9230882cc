package cn.bmob.app.pkball.ui.view;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.Team;

import java.util.List;

/**
 * Discovery页面信息控制接口类
 * 
 */
public interface DiscoveryView {
	
	/** 显示球员列表 */
	void showPlayers(List<MyUser> list);
	
	/** 显示球馆列表 */
	void showStadiums(List<Stadium> list);
	
	/** 显示球队列表 */
	void showTeams(List<Team> list);
	
}
