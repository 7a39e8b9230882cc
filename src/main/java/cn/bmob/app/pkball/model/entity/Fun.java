/*
 * Bmob row for a fun-match entry: a title, a ball code and an introduction page address.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;

/**
 * 趣味赛表 Fun。
 */
public class Fun extends BmobObject {
    private String title;// 标题
    /**
     * Ball code, matched against Ball.getCode().
     */
    private Integer ball;// 球类代码
    private String url;// 介绍页地址
    /**
     * 列表里显示的横幅图片，只在界面上用，不保存。
     */
    public transient int banner;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getBall() {
        return ball;
    }

    public void setBall(Integer ball) {
        this.ball = ball;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
