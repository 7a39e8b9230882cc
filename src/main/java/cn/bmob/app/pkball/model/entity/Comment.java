/*
 * Bmob row for one comment on a moment, either a top-level comment or a reply to another user.
 */
package cn.bmob.app.pkball.model.entity;

import cn.bmob.v3.BmobObject;

/**
 * 评论表 Comment：type 1 评论，2 回复。
 */
public class Comment extends BmobObject {
    /**
     * Pointer to the Moments row; MomentLoc pairs a moment with its list of Comment rows.
     */
    private Moments moment;// 所评论的动态
    private MyUser user;// 评论人
    /**
     * Meaningful for type 2: user is the writer and reply is the person being answered.
     */
    private MyUser reply;// 被回复的人
    private Integer type;
    private String content;// 内容

    public Moments getMoment() {
        return moment;
    }

    public void setMoment(Moments moment) {
        this.moment = moment;
    }

    public MyUser getUser() {
        return user;
    }

    public void setUser(MyUser user) {
        this.user = user;
    }

    public MyUser getReply() {
        return reply;
    }

    public void setReply(MyUser reply) {
        this.reply = reply;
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
}
