/*
 * Builds a system message from push data through the SystemMessage constructor that leaves the key
 * null.
 */
package cn.bmob.app.greendao;

import java.util.Date;

/**
 * 友盟推送的消息，作为系统消息保存在表 SYSTEM_MESSAGE 中。
 */
public class PushMessage extends SystemMessage {

    public PushMessage(Integer command, String data, Boolean isRead, String userId, String userName,
                       String userAvatar, Boolean processed, Date date) {
        // Adds no fields of its own, so it is stored exactly like any other system message.
        super(command, data, isRead, userId, userName, userAvatar, processed, date);
    }
}
