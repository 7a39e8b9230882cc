/*
 * Stores one moment notification, either a comment or a like, as a row in a local ActiveAndroid
 * table. Each column name comes from its @Column annotation, and isPraise separates likes from
 * comments while isRead marks read rows.
 */
package cn.bmob.app.pkball.model.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;

public class MomentMsgItem extends Model {
    @Column(name = "Content")
    public String content;//评论内容
    @Column(name = "PublisherName")
    public String publisherName;//发布人昵称
    @Column(name = "momentId")
    public String momentId;//动态id
    @Column(name = "icon")
    public String icon;//头像
    @Column(name = "date")
    public long date;//时间
    @Column(name = "isPraise")
    public boolean isPraise;//是否是点赞消息
    @Column(name = "isRead")
    public boolean isRead;//是否已读
}
