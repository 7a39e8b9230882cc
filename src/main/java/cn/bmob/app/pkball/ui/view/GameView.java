/*
 * Callbacks that hand a game screen each category of games to show: open, upcoming, finished,
 * awaiting a score, challenge.
 */
package cn.bmob.app.pkball.ui.view;

import cn.bmob.app.pkball.model.entity.Game;

import java.util.List;

public interface GameView {

	//显示约战信息
	public void showPKGames(List<Game> games);
	//显示即将进行的约战信息
	public void showJiJiangJinXing(List<Game> games);
	//显示已完成的约战信息
	public void showZuiJingZhanji(List<Game> games);
	//显示需要你评分的约战
	public void showWaitScore(List<Game> games);
	//显示挑战赛信息
	public void showChallengeIn(List<Game> games);
	
}
