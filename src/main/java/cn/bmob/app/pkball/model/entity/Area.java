/*
 * Bmob row for a district within a city.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;

/**
 * 区域表 Area：属于一个城市。
 */
public class Area extends BmobObject {
    private String name;// 名称
    /**
     * A pointer; unless the query includes city, only its objectId is filled.
     */
    private City city;// 所属城市

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }
}
