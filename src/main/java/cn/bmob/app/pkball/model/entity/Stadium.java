/*
 * Bmob row for a venue, which holds its location three ways: city and area pointers, an address
 * string and a BmobGeoPoint. pic, businessId, distance and sports carry the 点评 tag in their
 * comments and sit beside the plain venue data. The remaining string fields hold transport,
 * service and booking text.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobGeoPoint;
import java.util.List;

/**
 * 场馆表 Stadium。
 */
public class Stadium extends BmobObject {
    private String name;// 名称
    /**
     * avatar and pic are both images; pic is the one tagged 点评 in its comment.
     */
    private String avatar;// 图片
    private String pic;// 图片（点评）
    private String address;// 地址
    /**
     * tel is kept as a string, so leading zeros and dashes survive.
     */
    private String tel;// 电话
    /**
     * City and Area pointers. Area also has its own city pointer, and each needs an include in a
     * query to come back filled.
     */
    private City city;// 城市
    private Area area;// 区域
    private BmobGeoPoint location;// 位置
    /**
     * Integer ball codes, so a venue for code 3 contains 3 here. StadiumModel's searches take the
     * same Integer ballType.
     */
    private List<Integer> ball;// 可打的球类代码
    private String businessId;// 点评的商户 id
    /**
     * Whole metres, so 1500 is 1.5 km; it is boxed, so null when absent.
     */
    private Integer distance;// 距离，米（点评）
    private String sports;// 运动项目（点评）
    /**
     * info and advertising are both text: a description and a slogan.
     */
    private String info;// 简介
    private String advertising;// 广告语
    /**
     * bus, metro and park are transport and parking notes, and invoice through venueRental are
     * service notes, all free text.
     */
    private String bus;// 公交
    private String metro;// 地铁
    private String park;// 停车
    private String invoice;// 发票
    private String diet;// 餐饮
    private String otherService;// 其他服务
    private String teamBuilding;// 团建
    private String venueRental;// 包场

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

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public BmobGeoPoint getLocation() {
        return location;
    }

    public void setLocation(BmobGeoPoint location) {
        this.location = location;
    }

    public List<Integer> getBall() {
        // Returns the stored list itself, not a copy.
        return ball;
    }

    public void setBall(List<Integer> ball) {
        this.ball = ball;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public Integer getDistance() {
        return distance;
    }

    public void setDistance(Integer distance) {
        this.distance = distance;
    }

    public String getSports() {
        return sports;
    }

    public void setSports(String sports) {
        this.sports = sports;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getAdvertising() {
        return advertising;
    }

    public void setAdvertising(String advertising) {
        this.advertising = advertising;
    }

    public String getBus() {
        return bus;
    }

    public void setBus(String bus) {
        this.bus = bus;
    }

    public String getMetro() {
        return metro;
    }

    public void setMetro(String metro) {
        this.metro = metro;
    }

    public String getPark() {
        return park;
    }

    public void setPark(String park) {
        this.park = park;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getDiet() {
        return diet;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public String getOtherService() {
        return otherService;
    }

    public void setOtherService(String otherService) {
        this.otherService = otherService;
    }

    public String getTeamBuilding() {
        return teamBuilding;
    }

    public void setTeamBuilding(String teamBuilding) {
        this.teamBuilding = teamBuilding;
    }

    public String getVenueRental() {
        return venueRental;
    }

    public void setVenueRental(String venueRental) {
        this.venueRental = venueRental;
    }
}
