/*
 * Bmob row for one ball type. code is the Integer that Event, Fun, Stadium and MyUser.goodBall
 * store for a ball, while Label and MyUser.customBall use the objectId instead.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;

/**
 * 球类表 Ball。
 */
public class Ball extends BmobObject {
    private String name;// 名称
    private Integer code;// 球类代码
    /**
     * Stored without '#', so prepend '#' before parsing it as a colour string.
     */
    private String colour;// 颜色（不带 #）
    private Boolean state;// 启用
    /**
     * 偏好设置中给这个球类的积分，0 表示未选，只在界面上用，不保存。
     */
    public transient int pkMoney;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public Boolean getState() {
        return state;
    }

    public void setState(Boolean state) {
        this.state = state;
    }
}
