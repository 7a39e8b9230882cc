/*
 * Bmob user row, extending BmobUser for sign-up and login, with profile data, followed objects,
 * friends and points. References come in two forms. goodBall keeps Integer ball codes like
 * Ball.getCode(). customBall, customTeam, customStadium, customArea, stadium and friends keep
 * objectId strings. nick has two accessor pairs, getNick/setNick and getNickname/setNickname, and
 * both write the same field. UserModel reads and updates these rows.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobGeoPoint;
import java.util.List;

/**
 * 用户表 _User：登录用户和球员的资料、关注（定制）的球类/球队/场馆/区域、好友、积分。
 */
public class MyUser extends BmobUser {
    /**
     * Read and written by both accessor pairs below.
     */
    private String nick;// 昵称
    private String avatar;// 头像
    /**
     * Boxed and null when never set, so check it before unboxing.
     */
    private Boolean gender;// 性别：true 男
    private String signature;// 个性签名
    /**
     * city is a name string and cityCode a separate number; neither is a pointer to the City
     * table.
     */
    private String city;// 所在城市
    private Integer cityCode;// 城市代码
    private Integer height;// 身高 cm
    private Integer weight;// 体重 kg
    private String qq;
    private BmobGeoPoint location;// 最近的位置
    /**
     * Integer codes, the form that UserModel.updateUserGoodBall takes.
     */
    private List<Integer> goodBall;// 擅长的球类代码
    /**
     * objectIds, unlike goodBall's codes, so a ball appears here by its Ball objectId.
     */
    private List<String> customBall;// 关注的球类 objectId
    private List<String> customTeam;// 关注的球队 objectId
    private List<String> customStadium;// 关注的场馆 objectId
    private List<String> customArea;// 关注的区域 objectId
    private List<String> stadium;// 常驻场馆 objectId
    /**
     * Friend objectIds, the form that UserModel.addFriend and findUserByObjectIds take.
     */
    private List<String> friends;// 好友 objectId
    /**
     * Boxed points that stay null until set. Adding to them needs a null check first, for example
     * treating null as 0 before adding 10.
     */
    private Integer pkMoney;// 积分（PK币）
    /**
     * A second counter beside pkMoney for the current period; the two are separate fields.
     */
    private Integer pkMoneyTemp;// 本期积分
    private List<Integer> operatingRecord;// 已送过积分的首次操作类型
    private String token;// 融云 IM 的 token
    private String platform;// 注册来源
    private String deviceType;

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Boolean getGender() {
        return gender;
    }

    public void setGender(Boolean gender) {
        this.gender = gender;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public Integer getCityCode() {
        return cityCode;
    }

    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getWeight() {
        return weight;
    }

    public void setWeight(Integer weight) {
        this.weight = weight;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public BmobGeoPoint getLocation() {
        return location;
    }

    public void setLocation(BmobGeoPoint location) {
        this.location = location;
    }

    public List<Integer> getGoodBall() {
        // Getters here return the stored lists themselves, not copies, so edits made through them
        // change this object.
        return goodBall;
    }

    public void setGoodBall(List<Integer> goodBall) {
        this.goodBall = goodBall;
    }

    public List<String> getCustomBall() {
        return customBall;
    }

    public void setCustomBall(List<String> customBall) {
        this.customBall = customBall;
    }

    public List<String> getCustomTeam() {
        return customTeam;
    }

    public void setCustomTeam(List<String> customTeam) {
        this.customTeam = customTeam;
    }

    public List<String> getCustomStadium() {
        return customStadium;
    }

    public void setCustomStadium(List<String> customStadium) {
        this.customStadium = customStadium;
    }

    public List<String> getCustomArea() {
        return customArea;
    }

    public void setCustomArea(List<String> customArea) {
        this.customArea = customArea;
    }

    public List<String> getStadium() {
        return stadium;
    }

    public void setStadium(List<String> stadium) {
        this.stadium = stadium;
    }

    public List<String> getFriends() {
        return friends;
    }

    public void setFriends(List<String> friends) {
        this.friends = friends;
    }

    public Integer getPkMoney() {
        return pkMoney;
    }

    public void setPkMoney(Integer pkMoney) {
        this.pkMoney = pkMoney;
    }

    public Integer getPkMoneyTemp() {
        return pkMoneyTemp;
    }

    public void setPkMoneyTemp(Integer pkMoneyTemp) {
        this.pkMoneyTemp = pkMoneyTemp;
    }

    public List<Integer> getOperatingRecord() {
        return operatingRecord;
    }

    public void setOperatingRecord(List<Integer> operatingRecord) {
        this.operatingRecord = operatingRecord;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * 昵称的另一个名字：两处注册和资料界面分别用 nickname 和 nick，存的是同一个昵称。
     */
    public String getNickname() {
        // Reads nick directly. No separate nickname field is declared here, so setNickname("A")
        // makes getNick() return "A".
        return nick;
    }

    public void setNickname(String nickname) {
        this.nick = nickname;
    }
}
