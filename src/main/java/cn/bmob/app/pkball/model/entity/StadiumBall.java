/*
 * Defines a Bmob data row that ties one stadium to one ball type. It holds a pointer to the
 * Stadium, an integer ball code, picture addresses, a facilities text and a list of site
 * objectIds. The getters and setters read and write these fields directly, and the inherited
 * BmobObject supplies the objectId.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;
import java.util.List;

/**
 * 场馆-球类表 StadiumBall：一个场馆的一种球类及其站点。
 */
public class StadiumBall extends BmobObject {
    private Stadium stadium;// 场馆
    private Integer ballCode;// 球类代码
    private List<String> pictures;// 图片
    private String infrastructure;// 设施
    private List<String> stadiumBallSites;// 站点 objectId

    public Stadium getStadium() {
        return stadium;
    }

    public void setStadium(Stadium stadium) {
        this.stadium = stadium;
    }

    public Integer getBallCode() {
        return ballCode;
    }

    public void setBallCode(Integer ballCode) {
        this.ballCode = ballCode;
    }

    public List<String> getPictures() {
        return pictures;
    }

    public void setPictures(List<String> pictures) {
        this.pictures = pictures;
    }

    public String getInfrastructure() {
        return infrastructure;
    }

    public void setInfrastructure(String infrastructure) {
        this.infrastructure = infrastructure;
    }

    public List<String> getStadiumBallSites() {
        return stadiumBallSites;
    }

    /**
     * The getter returns this same list, so edits made through it change the row in memory before
     * any save.
     */
    public void setStadiumBallSites(List<String> stadiumBallSites) {
        this.stadiumBallSites = stadiumBallSites;
    }
}
