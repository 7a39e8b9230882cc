/*
 * Defines a Bmob data row for a team: name and badge, a captain pointer, member and home-stadium
 * objectId lists, ball, city, address, location and founding date, two record values and a
 * dissolved flag. The getters and setters pass values straight through with no checks or copies,
 * so a list a getter returns is the stored one. The two transient fields carry values worked out
 * for the screen and are kept out of the saved row. The avator pair reads and writes the same
 * avatar field.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobGeoPoint;
import java.util.List;

/**
 * 球队表 Team：成员存为用户 objectId 的列表，队长为用户指针。
 */
public class Team extends BmobObject {
    private String name;// 队名
    private String avatar;// 队徽
    private MyUser captain;// 队长
    /**
     * Nothing here keeps the captain in this list, so adding or removing the captain's objectId is
     * up to the caller.
     */
    private List<String> player;// 成员 objectId
    private Ball ball;// 球类
    private Integer ballType;// 球类代码
    private String city;// 所在城市
    private Integer cityCode;// 城市代码
    private String address;// 常驻地址
    private BmobGeoPoint location;// 位置
    private BmobDate foundedTime;// 成立时间
    private List<String> photo;// 相册图片地址
    private List<String> stadium;// 常驻场馆 objectId
    /**
     * Both record fields are Integer and stay null on rows that never set them, so arithmetic on
     * them needs a null check first.
     */
    private Integer record;// 战绩值
    private Integer recordTemp;// 本期战绩值
    /**
     * This is a boxed Boolean that is null when unset, so unboxing it straight into an if
     * statement throws NullPointerException.
     */
    private Boolean isDissolveBool;// 已解散
    /**
     * 排行榜中的名次，只在界面上用，不保存。
     */
    public transient Integer ranking;
    /**
     * 常驻场馆的名称，查到后只在界面上用，不保存。
     */
    public transient String stadiumname;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public MyUser getCaptain() {
        return captain;
    }

    public void setCaptain(MyUser captain) {
        this.captain = captain;
    }

    public List<String> getPlayer() {
        return player;
    }

    public void setPlayer(List<String> player) {
        this.player = player;
    }

    public Ball getBall() {
        return ball;
    }

    public void setBall(Ball ball) {
        this.ball = ball;
    }

    public Integer getBallType() {
        return ballType;
    }

    public void setBallType(Integer ballType) {
        this.ballType = ballType;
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

    public BmobDate getFoundedTime() {
        return foundedTime;
    }

    public void setFoundedTime(BmobDate foundedTime) {
        this.foundedTime = foundedTime;
    }

    public List<String> getPhoto() {
        return photo;
    }

    public void setPhoto(List<String> photo) {
        this.photo = photo;
    }

    public List<String> getStadium() {
        return stadium;
    }

    public void setStadium(List<String> stadium) {
        this.stadium = stadium;
    }

    public Integer getRecord() {
        return record;
    }

    public void setRecord(Integer record) {
        this.record = record;
    }

    public Integer getRecordTemp() {
        return recordTemp;
    }

    public void setRecordTemp(Integer recordTemp) {
        this.recordTemp = recordTemp;
    }

    public Boolean getIsDissolveBool() {
        return isDissolveBool;
    }

    public void setIsDissolveBool(Boolean isDissolveBool) {
        this.isDissolveBool = isDissolveBool;
    }

    /**
     * 队徽的另一个名字（旧界面用 avator），存的是同一个地址。
     */
    public String getAvator() {
        return avatar;
    }

    /**
     * This writes the same field as setAvatar, so whichever setter runs last decides the stored
     * address.
     */
    public void setAvator(String avator) {
        this.avatar = avator;
    }
}
