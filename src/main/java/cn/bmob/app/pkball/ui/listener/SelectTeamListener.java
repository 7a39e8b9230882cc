/*
 * Callback for team selection, reporting a chosen Team or asking for one to be removed from a
 * layout.
 */
package cn.bmob.app.pkball.ui.listener;

import cn.bmob.app.pkball.model.entity.Team;

public interface SelectTeamListener {
    /**
     * 选中某支球队
     */
    public void selectTeam(Team teamInfo);

    /**
     * 从布局中删除某支球队
     */
    public void removeTeam(Team teamInfo);
}
