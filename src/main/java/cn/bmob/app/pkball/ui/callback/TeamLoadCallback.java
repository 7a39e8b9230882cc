package cn.bmob.app.pkball.ui.callback;

import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.v3.listener.FindListener;

/**
 * 球队列表的查询回调：分页浏览和按名称搜索的结果都交给它
 */
public abstract class TeamLoadCallback extends FindListener<Team> {
}
