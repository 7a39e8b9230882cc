package cn.bmob.app.pkball.ui.callback;

import cn.bmob.v3.listener.FindListener;

/**
 * 球队列表的查询回调：分页浏览和按名称搜索的结果都交给它。子类写明 T（查询由它得知表名）
 */
public abstract class TeamLoadCallback<T> extends FindListener<T> {
}
