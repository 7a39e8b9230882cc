/*
 * Bmob data object for one bookable site of a stadium-ball pairing. It holds the site name, the
 * opening hours, and separate weekday and weekend lists of priced time slots.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;

import java.util.ArrayList;

/**
 * 球场-站点中间表
 */
public class StadiumBallSite extends BmobObject implements Comparable {
    private String name; // 站点名称
    private ArrayList<StadiumBallSiteTime> charge;//平时时间段价格列表
    private ArrayList<StadiumBallSiteTime> weekendCharge;//周末时间段价格列表
    private ArrayList<String> businessHours; // 营业时间
    private StadiumBall stadiumBall; // 球场-类型表 Pointer

    public StadiumBall getStadiumBall() {
        return stadiumBall;
    }

    public String getName() {
        return name;
    }

    public ArrayList<StadiumBallSiteTime> getCharge() {
        return charge;
    }

    public ArrayList<String> getBusinessHours() {
        return businessHours;
    }

    public void setBusinessHours(ArrayList<String> businessHours) {
        this.businessHours = businessHours;
    }

    public ArrayList<StadiumBallSiteTime> getWeekendCharge() {
        return weekendCharge;
    }

    @Override
    public int compareTo(Object o) {
        // Sorts sites alphabetically by name through String.compareTo. The argument must be a
        // StadiumBallSite and both names must be non-null, or the cast or the call throws.
        StadiumBallSite site = (StadiumBallSite) o;
        return this.getName().compareTo(site.getName());
    }
}
