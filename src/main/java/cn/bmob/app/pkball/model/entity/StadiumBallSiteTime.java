/*
 * Serializable time slot with its price.
 */
package cn.bmob.app.pkball.model.entity;

import java.io.Serializable;

public class StadiumBallSiteTime implements Serializable {
    private Integer time; // 站点时间
    private float price; // 价格

    /**
     * time is boxed, so this throws a NullPointerException when time was never filled.
     */
    public int getTime() {
        return time;
    }

    public float getPrice() {
        return price;
    }
}
