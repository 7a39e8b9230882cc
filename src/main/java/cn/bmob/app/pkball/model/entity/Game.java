/*
 * Models one match as a Bmob object whose fields become columns of the Game table. It covers who
 * created the match, the home and away teams, and the players joining each side. It also holds the
 * players and team waiting to join, the time, ball type, rule, state and location, and both scores
 * along with a confirmation flag for each side. All numeric and flag fields are boxed types, so
 * any field that was never set stays null. The class only holds data: each field has a plain
 * getter and setter with no checks or derived values.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobGeoPoint;

import java.util.List;

/**
 * 描述：比赛表Game
 */

public class Game extends BmobObject {
    /**
     * Stored as a MyUser reference, not an id string, like the other user fields here.
     */
    private MyUser founder;//创建人
    private Team home;//主队
    private Team away;//客队
    private Team waitingSingle;//等待加入队伍（队长邀请队员或者搭配快速开始队员成为等待队伍球员）
    private BmobDate date;//比赛时间
    private Integer ballType;//球类型：路人球局、5v5.3v3等
    private String rule;//规则：单循环、三循环等
    /**
     * An Integer code, not an enum, so callers compare it against numeric values and must handle
     * null when no state has been set.
     */
    private Integer state;//比赛状态：待开赛、等待主队确认、比分积压、已完成
    /**
     * Holds player ids as strings rather than MyUser references, unlike homePlayer, awayPlayer and
     * waitingSinglePlayer.
     */
    private List<String> waiting;//等待加入球员的ID
    private BmobGeoPoint location;//地址
    private MyUser awayCaptain;//客队队长
    /**
     * Boxed Integer: unboxing it into an int while it is still null throws NullPointerException,
     * and the same holds for awayScore.
     */
    private Integer homeScore;//主队分数
    private Integer awayScore;//客队分数
    private String siteName;//场地名称
    private String businessId;//场地BusinessId
    private MyUser homePlayer;//主队加入用户
    private MyUser awayPlayer;//客队加入用户
    private MyUser waitingSinglePlayer;//等待单人加入用户（只针对球员邀请）
    /**
     * The home and away confirmations are kept as two separate flags, so a score can be confirmed
     * by one side and not yet by the other.
     */
    private Boolean homeScoreState;//默认False：客队录入主队比分,主队未确认
    private Boolean awayScoreState;//默认False：客队录入主队比分,客队未确认
    /**
     * Keeps the id of the chat room linked to this match.
     */
    private String discussionId;//room id
    /**
     * A boxed Boolean with no default value, so it is null until it is set.
     */
    private Boolean isCaptainCreate;


    public Team getHome() {
        return home;
    }

    public void setHome(Team home) {
        this.home = home;
    }

    public Team getAway() {
        return away;
    }

    public void setAway(Team away) {
        this.away = away;
    }

    public BmobDate getDate() {
        return date;
    }

    public void setDate(BmobDate date) {
        this.date = date;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }


    public MyUser getFounder() {
        return founder;
    }

    public void setFounder(MyUser founder) {
        this.founder = founder;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public List<String> getWaiting() {
        return waiting;
    }

    public void setWaiting(List<String> waiting) {
        this.waiting = waiting;
    }

    public Team getWaitingSingle() {
        return waitingSingle;
    }

    public void setWaitingSingle(Team waitingSingle) {
        this.waitingSingle = waitingSingle;
    }

    public BmobGeoPoint getLocation() {
        return location;
    }

    public void setLocation(BmobGeoPoint location) {
        this.location = location;
    }

    public MyUser getAwayCaptain() {
        return awayCaptain;
    }

    public void setAwayCaptain(MyUser awayCaptain) {
        this.awayCaptain = awayCaptain;
    }

    public Integer getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(Integer homeScore) {
        this.homeScore = homeScore;
    }

    public Integer getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(Integer awayScore) {
        this.awayScore = awayScore;
    }

    public Integer getBallType() {
        return ballType;
    }

    public void setBallType(Integer ballType) {
        this.ballType = ballType;
    }

    public String getSiteName() {
        return siteName;
    }

    public void setSiteName(String siteName) {
        this.siteName = siteName;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public MyUser getHomePlayer() {
        return homePlayer;
    }

    public void setHomePlayer(MyUser homePlayer) {
        this.homePlayer = homePlayer;
    }

    public MyUser getAwayPlayer() {
        return awayPlayer;
    }

    public void setAwayPlayer(MyUser awayPlayer) {
        this.awayPlayer = awayPlayer;
    }

    public MyUser getWaitingSinglePlayer() {
        return waitingSinglePlayer;
    }

    public void setWaitingSinglePlayer(MyUser waitingSinglePlayer) {
        this.waitingSinglePlayer = waitingSinglePlayer;
    }

    /**
     * Returns the boxed value as is, so a caller testing it in an if must first rule out null.
     */
    public Boolean getHomeScoreState() {
        return homeScoreState;
    }

    public void setHomeScoreState(Boolean homeScoreState) {
        this.homeScoreState = homeScoreState;
    }

    public Boolean getAwayScoreState() {
        return awayScoreState;
    }

    public void setAwayScoreState(Boolean awayScoreState) {
        this.awayScoreState = awayScoreState;
    }

    public String getDiscussionId() {
        return discussionId;
    }

    public void setDiscussionId(String discussionId) {
        this.discussionId = discussionId;
    }

    /**
     * The getter keeps the Is prefix of the field name rather than the usual is-style name for
     * booleans.
     */
    public Boolean getIsCaptainCreate() {
        return isCaptainCreate;
    }

    public void setIsCaptainCreate(Boolean isCaptainCreate) {
        this.isCaptainCreate = isCaptainCreate;
    }
}
