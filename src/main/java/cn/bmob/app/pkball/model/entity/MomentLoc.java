/*
 * Plain holder, not a BmobObject, that pairs one Moments row with its list of Comment rows for one
 * list entry.
 */
package cn.bmob.app.pkball.model.entity;

import java.util.List;

/**
 * 广场列表中的一项：一条动态和它的评论。
 */
public class MomentLoc {
    private Moments moment;
    private List<Comment> comments;

    public Moments getMoment() {
        return moment;
    }

    public void setMoment(Moments moment) {
        this.moment = moment;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }
}
