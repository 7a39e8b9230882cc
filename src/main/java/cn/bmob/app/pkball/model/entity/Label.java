/*
 * Bmob row for a tag tied to one ball by that ball's objectId, unlike the Integer codes that Event
 * and Stadium use.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;

/**
 * 标签。
 */
public class Label extends BmobObject {
    private String name;// 名称
    private String ball;// 球类 objectId
    /**
     * 1 表示选中，只在界面上用。
     */
    public transient Integer color;

    /**
     * This is the only constructor declared, so the class has no no-argument constructor.
     */
    public Label(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBall() {
        return ball;
    }

    public void setBall(String ball) {
        this.ball = ball;
    }
}
