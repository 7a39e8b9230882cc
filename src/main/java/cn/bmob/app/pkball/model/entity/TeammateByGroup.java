/*
 * Holds one group in a grouped teammate list: the team's name, its captain's objectId, the ball
 * code and the member users. getGroupCount gives how many child rows the group shows.
 */
package cn.bmob.app.pkball.model.entity;

import java.util.List;

/**
 * 按球队分组的队友：一组一个球队，组内每行一名队友。
 */
public class TeammateByGroup extends Entity {
    private String teamName;// 队名
    private String captain;// 队长 objectId
    private Integer ballType;// 球类代码
    private List<MyUser> teammates;// 队友

    public String getTeamName() {
        return teamName;
    }

    public void setTeamName(String teamName) {
        this.teamName = teamName;
    }

    public String getCaptain() {
        return captain;
    }

    public void setCaptain(String captain) {
        this.captain = captain;
    }

    public Integer getBallType() {
        return ballType;
    }

    public void setBallType(Integer ballType) {
        this.ballType = ballType;
    }

    public List<MyUser> getTeammates() {
        return teammates;
    }

    public void setTeammates(List<MyUser> teammates) {
        this.teammates = teammates;
    }

    /**
     * 组内的行数，每名队友一行。
     */
    public int getGroupCount() {
        // A null list counts as zero rows, so a group whose teammates were never set shows no
        // children.
        return teammates == null ? 0 : teammates.size();
    }
}
