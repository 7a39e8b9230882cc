// Stands in for RongCloud's push (notification): what a push for an offline user carries. The
// in-process IM server delivers straight to connected users and sends no pushes, so only the app's
// push listener names this type.
package io.rong.notification;

import io.rong.imlib.model.Conversation;

public class PushNotificationMessage {
    private final Conversation.ConversationType conversationType;
    private final String objectName;
    private final String content;

    public PushNotificationMessage(Conversation.ConversationType conversationType, String objectName, String content) {
        this.conversationType = conversationType;
        this.objectName = objectName;
        this.content = content;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getObjectName() {
        return objectName;
    }

    public String getContent() {
        return content;
    }
}
