/*
 * Bmob row shared by activities and matches, told apart by type. A match links a host Team and an
 * away Team with their scores. Both kinds carry a ball code, a venue, a time window, a capacity
 * and the sign-ups. Sign-ups are kept as plain objectId strings rather than pointers, so showing
 * them takes a second lookup by id. TeamModel.findTeamByObjectIds and
 * UserModel.findUserByObjectIds serve that lookup.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobGeoPoint;
import java.util.List;

/**
 * 活动/比赛表 Event：type 1 活动、2 比赛；state 见 Constants.EVENT_STATE_*；报名者存为 objectId 列表。
 */
public class Event extends BmobObject {
    /**
     * Boxed, and null when unset, so compare with equals or unbox only after a null check.
     */
    private Integer type;// 1 活动，2 比赛
    private Integer state;// 状态
    private String title;// 标题
    private MyUser founder;// 发起人
    /**
     * Team pointers. Just as TeamRepository includes ball, city and captain, a query must include
     * hostTeam and away to get more than their objectIds.
     */
    private Team hostTeam;// 主队
    private Team away;// 客队
    /**
     * Both scores stay null until a score is stored, so unboxing them into int before then throws
     * NullPointerException.
     */
    private Integer hostScore;// 主队比分
    private Integer awayScore;// 客队比分
    /**
     * A ball code, compared with Ball.getCode(), not a Ball objectId.
     */
    private Integer ball;// 球类代码
    private Stadium stadium;// 场馆
    /**
     * site and address are plain text kept beside the stadium pointer.
     */
    private String site;// 场地
    private String address;// 地址
    private BmobGeoPoint location;// 位置
    private BmobDate startTime;// 开始时间
    private BmobDate endTime;// 结束时间
    /**
     * Capacity; it is an Integer, so null means no value was given.
     */
    private Integer numbered;// 人数上限
    private List<String> player;// 报名的球员或球队 objectId
    private String cost;// 费用
    private String remark;// 备注
    private String discussionId;// 讨论组 id

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public MyUser getFounder() {
        return founder;
    }

    public void setFounder(MyUser founder) {
        this.founder = founder;
    }

    public Team getHostTeam() {
        return hostTeam;
    }

    public void setHostTeam(Team hostTeam) {
        this.hostTeam = hostTeam;
    }

    public Team getAway() {
        return away;
    }

    public void setAway(Team away) {
        this.away = away;
    }

    public Integer getHostScore() {
        return hostScore;
    }

    public void setHostScore(Integer hostScore) {
        this.hostScore = hostScore;
    }

    public Integer getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(Integer awayScore) {
        this.awayScore = awayScore;
    }

    public Integer getBall() {
        return ball;
    }

    public void setBall(Integer ball) {
        this.ball = ball;
    }

    public Stadium getStadium() {
        return stadium;
    }

    public void setStadium(Stadium stadium) {
        this.stadium = stadium;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public BmobGeoPoint getLocation() {
        return location;
    }

    public void setLocation(BmobGeoPoint location) {
        this.location = location;
    }

    public BmobDate getStartTime() {
        return startTime;
    }

    public void setStartTime(BmobDate startTime) {
        this.startTime = startTime;
    }

    public BmobDate getEndTime() {
        return endTime;
    }

    public void setEndTime(BmobDate endTime) {
        this.endTime = endTime;
    }

    public Integer getNumbered() {
        return numbered;
    }

    public void setNumbered(Integer numbered) {
        this.numbered = numbered;
    }

    /**
     * Returns the stored list itself, not a copy, so edits to it change this object.
     */
    public List<String> getPlayer() {
        return player;
    }

    public void setPlayer(List<String> player) {
        this.player = player;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
    }
}
