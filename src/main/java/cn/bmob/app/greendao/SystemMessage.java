/*
 * Holds one system message row: a boxed key, a command code, a data string, read and processed
 * flags, the sending user's id, name and avatar, and a date. Every field is a boxed or reference
 * type, so each can be null. SystemMessageDao writes the flags as 1 or 0 and the date as
 * milliseconds. It implements Serializable, so its fields must stay serializable; Date and the
 * boxed types are.
 */
package cn.bmob.app.greendao;

import java.io.Serializable;
import java.util.Date;

/**
 * 系统消息，表 SYSTEM_MESSAGE。command 为 Constants.COMMAND_* 之一，data 为消息的 JSON 内容；
 * 已处理的消息（processed）不再列出。
 */
public class SystemMessage implements Serializable {

    private Long id;
    private Integer command;
    private String data;
    private Boolean isRead;
    private String userId;
    private String userName;
    private String userAvatar;
    /**
     * Stored in the IS_DELETED column (see SystemMessageDao.Properties.IsDeleted), not in a column
     * named after this field.
     */
    private Boolean processed;
    /**
     * Nullable; SystemMessageDao writes a null date as SQL NULL and reads NULL back as null.
     */
    private Date date;

    public SystemMessage() {
    }

    /**
     * Leaves the key null, so inserting the message lets the database assign one.
     */
    public SystemMessage(Integer command, String data, Boolean isRead, String userId, String userName,
                         String userAvatar, Boolean processed, Date date) {
        this.command = command;
        this.data = data;
        this.isRead = isRead;
        this.userId = userId;
        this.userName = userName;
        this.userAvatar = userAvatar;
        this.processed = processed;
        this.date = date;
    }

    public SystemMessage(Long id, Integer command, String data, Boolean isRead, String userId, String userName,
                         String userAvatar, Boolean processed, Date date) {
        // Chains to the keyless constructor, then sets the key; SystemMessageDao uses this form
        // when it reads rows.
        this(command, data, isRead, userId, userName, userAvatar, processed, date);
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getCommand() {
        return command;
    }

    public void setCommand(Integer command) {
        this.command = command;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public Boolean getIsRead() {
        return isRead;
    }

    public void setIsRead(Boolean isRead) {
        this.isRead = isRead;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public Boolean getProcessed() {
        return processed;
    }

    public void setProcessed(Boolean processed) {
        this.processed = processed;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
