/*
 * Bmob row for one post in the square. It holds a publisher pointer, a type, text or JSON content,
 * image addresses, likes and a match id.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;
import java.util.List;

/**
 * 动态表 Moments：type 1 图片动态，2 比赛动态（content 为 JSON）。
 */
public class Moments extends BmobObject {
    private MyUser publisher;// 发布人
    private Integer type;
    /**
     * For type 2 this string holds JSON, so parse it rather than showing it as text.
     */
    private String content;// 内容
    private List<String> imags;// 图片地址
    /**
     * Holds nicknames, not objectIds, unlike Event.player, so a liker is found here by nickname.
     */
    private List<String> praise;// 点赞人的昵称
    /**
     * An Event objectId kept as a plain string, not a pointer.
     */
    private String gameId;// 比赛 objectId

    public MyUser getPublisher() {
        return publisher;
    }

    public void setPublisher(MyUser publisher) {
        this.publisher = publisher;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImags() {
        return imags;
    }

    public void setImags(List<String> imags) {
        this.imags = imags;
    }

    public List<String> getPraise() {
        return praise;
    }

    public void setPraise(List<String> praise) {
        this.praise = praise;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }
}
