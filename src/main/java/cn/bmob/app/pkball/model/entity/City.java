/*
 * Bmob row for a city with its geographic point; Area and Stadium point to it.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobGeoPoint;

/**
 * 城市表 City。
 */
public class City extends BmobObject {
    private String name;// 名称
    /**
     * Null when never set, so check it before reading coordinates.
     */
    private BmobGeoPoint location;// 位置

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BmobGeoPoint getLocation() {
        return location;
    }

    public void setLocation(BmobGeoPoint location) {
        this.location = location;
    }
}
