// Stands in for RongCloud's IM SDK (imlib, newer model API): one message as the receive and send
// listeners see it, in the conversation of its owner (for a private message received, the target
// is the sender).
package io.rong.imlib.model;

import io.rong.imlib.RongIMClient;

public class Message {
    private final int messageId;
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String senderUserId;
    private final RongIMClient.MessageContent content;

    public Message(int messageId, Conversation.ConversationType conversationType, String targetId,
                   String senderUserId, RongIMClient.MessageContent content) {
        this.messageId = messageId;
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.senderUserId = senderUserId;
        this.content = content;
    }

    public int getMessageId() {
        return messageId;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public RongIMClient.MessageContent getContent() {
        return content;
    }
}
