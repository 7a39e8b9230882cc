// Stands in for RongCloud's IM SDK (imlib): the client. It connects to the in-process ImServer with a
// token, sends messages of any registered MessageContent class (encoded by the class's own encode()
// and decoded on arrival through its public byte[] constructor), and hands each arriving message,
// on the main thread, to the app's receive listener and then to imkit's. Its older-API types
// (Conversation, ConversationType, Discussion, UserInfo, MessageContent) and callbacks are nested
// here as the callers name them. Every callback runs on the main looper.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;

import io.rong.imlib.model.Message;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RongIMClient implements ErrorCodes {

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP
    }

    /** The base of every message type; subclasses carry @MessageTag and a public byte[] constructor. */
    public abstract static class MessageContent implements Parcelable {
        protected String pushContent;
        private io.rong.imlib.model.UserInfo userInfo;

        protected MessageContent() {
        }

        public abstract byte[] encode();

        public void setPushContent(String pushContent) {
            this.pushContent = pushContent;
        }

        public io.rong.imlib.model.UserInfo getUserInfo() {
            return userInfo;
        }

        public void setUserInfo(io.rong.imlib.model.UserInfo userInfo) {
            this.userInfo = userInfo;
        }
    }

    public static class UserInfo {
        private final String userId;
        private final String name;
        private final String portraitUri;

        public UserInfo(String userId, String name, String portraitUri) {
            this.userId = userId;
            this.name = name;
            this.portraitUri = portraitUri;
        }

        public String getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getPortraitUri() {
            return portraitUri;
        }
    }

    public static class Discussion {
        private final String id;
        private final String name;
        private final List<String> memberIdList;

        Discussion(String id, String name, List<String> memberIdList) {
            this.id = id;
            this.name = name;
            this.memberIdList = memberIdList;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public List<String> getMemberIdList() {
            return memberIdList;
        }
    }

    /** One conversation of the connected user, with its newest message and unread count. */
    public static class Conversation {
        private final ConversationType conversationType;
        private final String targetId;
        private String conversationTitle;
        private final MessageContent latestMessage;
        private final int unreadMessageCount;
        private final long receivedTime;

        Conversation(ConversationType conversationType, String targetId, String conversationTitle,
                     MessageContent latestMessage, int unreadMessageCount, long receivedTime) {
            this.conversationType = conversationType;
            this.targetId = targetId;
            this.conversationTitle = conversationTitle;
            this.latestMessage = latestMessage;
            this.unreadMessageCount = unreadMessageCount;
            this.receivedTime = receivedTime;
        }

        public ConversationType getConversationType() {
            return conversationType;
        }

        public String getTargetId() {
            return targetId;
        }

        public String getConversationTitle() {
            return conversationTitle;
        }

        public void setConversationTitle(String conversationTitle) {
            this.conversationTitle = conversationTitle;
        }

        public MessageContent getLatestMessage() {
            return latestMessage;
        }

        public int getUnreadMessageCount() {
            return unreadMessageCount;
        }

        public long getReceivedTime() {
            return receivedTime;
        }
    }

    public interface ConnectCallback extends ErrorCodes {
        void onTokenIncorrect();

        void onSuccess(String userId);

        void onError(ErrorCode errorCode);
    }

    public interface OperationCallback extends ErrorCodes {
        void onSuccess();

        void onError(ErrorCode errorCode);
    }

    public interface CreateDiscussionCallback extends ErrorCodes {
        void onSuccess(String discussionId);

        void onError(ErrorCode errorCode);
    }

    public interface GetDiscussionCallback extends ErrorCodes {
        void onSuccess(Discussion discussion);

        void onError(ErrorCode errorCode);
    }

    public interface GetUserInfoCallback extends ErrorCodes {
        void onSuccess(UserInfo userInfo);

        void onError(ErrorCode errorCode);
    }

    public interface SendMessageCallback extends ErrorCodes {
        void onSuccess(Integer messageId);

        void onError(Integer messageId, ErrorCode errorCode);
    }

    public interface OnReceiveMessageListener {
        /** Returns true when it handled the message itself, so imkit leaves it alone. */
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
    private static RongIMClient instance;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(RichContentMessage.class);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnReceiveMessageListener> kitListeners = new ArrayList<>();
    private OnReceiveMessageListener receiveListener;
    private String currentUserId;

    private RongIMClient() {
    }

    /**
     * The client of this process. A new Application (as each Robolectric test makes) gets a new
     * client and an emptied server.
     */
    public static RongIMClient init(Context context) {
        if (ImServer.attach(context.getApplicationContext()) || instance == null) {
            instance = new RongIMClient();
        }
        return instance;
    }

    /** Maps the class's @MessageTag value to it, so arriving messages of that name decode to it. */
    public static void registerMessageType(Class<? extends MessageContent> type) {
        synchronized (messageTypes) {
            messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
        }
    }

    /**
     * Connects as the token's user, first disconnecting whoever was connected. After the callback,
     * the messages that came for the user while offline reach the receive listeners, oldest first.
     */
    public void connect(String token, final ConnectCallback callback) {
        // The token is resolved by a lookup in the in-process server, with no network round trip,
        // unlike RongCloud's client, which connects to RongCloud's servers to check the token. A
        // null or unknown token leaves any current connection in place and only yields
        // onTokenIncorrect.
        final String userId = token == null ? null : ImServer.userForToken(token);
        List<ImServer.Envelope> waiting = new ArrayList<>();
        if (userId != null) {
            disconnect();
            currentUserId = userId;
            waiting = ImServer.online(userId, this);
        }
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (userId == null) {
                callback.onTokenIncorrect();
            } else {
                callback.onSuccess(userId);
            }
        });
        for (int i = 0; i < waiting.size(); i++) {
            deliver(waiting.get(i), waiting.size() - 1 - i);
        }
    }

    public void disconnect() {
        if (currentUserId != null) {
            ImServer.offline(currentUserId, this);
            currentUserId = null;
        }
    }

    public void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    /** For imkit's screens: told of each arriving message the app's listener did not handle. */
    public void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        kitListeners.add(listener);
    }

    public void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        kitListeners.remove(listener);
    }

    public UserInfo getCurrentUserInfo() {
        String[] user = currentUserId == null ? null : ImServer.user(currentUserId);
        return user == null ? null : new UserInfo(user[0], user[1], user[2]);
    }

    public void getUserInfo(String userId, final GetUserInfoCallback callback) {
        final String[] user = ImServer.user(userId);
        handler.post(() -> {
            if (user == null) {
                callback.onError(ErrorCode.USER_NOT_FOUND);
            } else {
                callback.onSuccess(new UserInfo(user[0], user[1], user[2]));
            }
        });
    }

    public void joinGroup(String groupId, String groupName, OperationCallback callback) {
        if (currentUserId != null) {
            ImServer.joinGroup(groupId, groupName, currentUserId);
        }
        done(callback, currentUserId == null ? ErrorCode.NOT_CONNECTED : null);
    }

    public void quitGroup(String groupId, OperationCallback callback) {
        if (currentUserId != null) {
            ImServer.quitGroup(groupId, currentUserId);
        }
        done(callback, currentUserId == null ? ErrorCode.NOT_CONNECTED : null);
    }

    /** The connected user and the given users become the new discussion's members. */
    public void createDiscussion(String name, List<String> userIds, final CreateDiscussionCallback callback) {
        final String id = currentUserId == null ? null : ImServer.createDiscussion(currentUserId, name, userIds);
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (id == null) {
                callback.onError(ErrorCode.NOT_CONNECTED);
            } else {
                callback.onSuccess(id);
            }
        });
    }

    public void addMemberToDiscussion(String discussionId, List<String> userIds, OperationCallback callback) {
        done(callback, currentUserId == null ? ErrorCode.NOT_CONNECTED
                : ImServer.addToDiscussion(discussionId, currentUserId, userIds));
    }

    public void quitDiscussion(String discussionId, OperationCallback callback) {
        done(callback, currentUserId == null ? ErrorCode.NOT_CONNECTED
                : ImServer.quitDiscussion(discussionId, currentUserId));
    }

    public void setDiscussionName(String discussionId, String name, OperationCallback callback) {
        done(callback, currentUserId == null ? ErrorCode.NOT_CONNECTED
                : ImServer.renameDiscussion(discussionId, currentUserId, name));
    }

    public void getDiscussion(String discussionId, final GetDiscussionCallback callback) {
        final Discussion discussion = ImServer.discussion(discussionId);
        handler.post(() -> {
            if (discussion == null) {
                callback.onError(ErrorCode.NOT_IN_DISCUSSION);
            } else {
                callback.onSuccess(discussion);
            }
        });
    }

    /**
     * Sends to a user (PRIVATE), a discussion or a group. pushContent and pushData only matter for
     * pushes to offline users, which the in-process server does not make.
     */
    public void sendMessage(io.rong.imlib.model.Conversation.ConversationType type, String targetId,
                            MessageContent content, String pushContent, String pushData,
                            final SendMessageCallback callback) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        ErrorCode error = currentUserId == null ? ErrorCode.NOT_CONNECTED
                : tag == null ? ErrorCode.UNKNOWN_MESSAGE_TYPE
                : ImServer.canSend(currentUserId, type.name(), targetId);
        final ErrorCode e = error;
        // The message goes straight to the in-process server rather than over the network as in
        // RongCloud's client. When an error is found beforehand, nothing is sent and the
        // callback's id is 0.
        final int id = error != null ? 0 : ImServer.send(currentUserId, type.name(), targetId, tag.value(),
                tag.flag(), content.encode(), userInfoFields(content.getUserInfo()));
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (e == null) {
                callback.onSuccess(id);
            } else {
                callback.onError(id, e);
            }
        });
    }

    /** The connected user's conversations, the one with the newest message first. */
    public List<Conversation> getConversationList() {
        List<Conversation> list = new ArrayList<>();
        if (currentUserId != null) {
            for (ImServer.Box box : ImServer.boxes(currentUserId)) {
                list.add(toConversation(box));
            }
        }
        return list;
    }

    public Conversation getConversation(ConversationType type, String targetId) {
        ImServer.Box box = currentUserId == null ? null : ImServer.box(currentUserId, type.name(), targetId);
        return box == null ? null : toConversation(box);
    }

    public int getUnreadCount(ConversationType type) {
        int count = 0;
        for (Conversation c : getConversationList()) {
            if (c.getConversationType() == type) {
                count += c.getUnreadMessageCount();
            }
        }
        return count;
    }

    public int getTotalUnreadCount() {
        int count = 0;
        for (Conversation c : getConversationList()) {
            count += c.getUnreadMessageCount();
        }
        return count;
    }

    public void clearMessagesUnreadStatus(ConversationType type, String targetId) {
        if (currentUserId != null) {
            ImServer.clearUnread(currentUserId, type.name(), targetId);
        }
    }

    /** Deletes the connected user's messages with these ids (from Message.getMessageId()). */
    public boolean deleteMessages(int[] messageIds) {
        Set<Integer> ids = new HashSet<>();
        for (int id : messageIds) {
            ids.add(id);
        }
        return currentUserId != null && ImServer.deleteMessages(currentUserId, ids);
    }

    public void removeConversation(ConversationType type, String targetId) {
        if (currentUserId != null) {
            ImServer.removeConversation(currentUserId, type.name(), targetId);
        }
    }

    /** The newest count messages of the conversation, oldest first. */
    public List<Message> getHistoryMessages(ConversationType type, String targetId, int count) {
        List<Message> list = new ArrayList<>();
        ImServer.Box box = currentUserId == null ? null : ImServer.box(currentUserId, type.name(), targetId);
        if (box != null) {
            for (ImServer.Envelope e : box.messages.subList(Math.max(0, box.messages.size() - count), box.messages.size())) {
                Message m = toMessage(e);
                if (m != null) {
                    list.add(m);
                }
            }
        }
        return list;
    }

    /** Called with a copy for the connected user; left is how many more are on their way. */
    void deliver(final ImServer.Envelope envelope, final int left) {
        handler.post(() -> {
            if (!envelope.ownerId.equals(currentUserId)) {
                return;
            }
            Message message = toMessage(envelope);
            if (message == null) {
                return;
            }
            if (receiveListener != null && receiveListener.onReceived(message, left)) {
                return;
            }
            for (OnReceiveMessageListener l : new ArrayList<>(kitListeners)) {
                l.onReceived(message, left);
            }
        });
    }

    private void done(final OperationCallback callback, final ErrorCode error) {
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (error == null) {
                callback.onSuccess();
            } else {
                callback.onError(error);
            }
        });
    }

    private Conversation toConversation(ImServer.Box box) {
        ImServer.Envelope last = box.messages.isEmpty() ? null : box.messages.get(box.messages.size() - 1);
        return new Conversation(ConversationType.valueOf(box.type), box.targetId, ImServer.title(box.type, box.targetId),
                last == null ? null : decode(last), box.unread, box.time);
    }

    private static Message toMessage(ImServer.Envelope e) {
        MessageContent content = decode(e);
        return content == null ? null : new Message(e.id, io.rong.imlib.model.Conversation.ConversationType.valueOf(e.type),
                e.targetId, e.senderId, content);
    }

    /** A new content object from the stored bytes; a null portrait travels as "". */
    private static MessageContent decode(ImServer.Envelope e) {
        Class<? extends MessageContent> type;
        synchronized (messageTypes) {
            type = messageTypes.get(e.objectName);
        }
        if (type == null) {
            Log.e("RongIMClient", "no registered message type " + e.objectName);
            return null;
        }
        try {
            MessageContent content = type.getConstructor(byte[].class).newInstance((Object) e.data);
            if (content.getUserInfo() == null && e.userInfo != null) {
                content.setUserInfo(new io.rong.imlib.model.UserInfo(e.userInfo[0], e.userInfo[1], Uri.parse(e.userInfo[2])));
            }
            return content;
        } catch (ReflectiveOperationException ex) {
            Log.e("RongIMClient", "cannot decode " + e.objectName, ex);
            return null;
        }
    }

    private static String[] userInfoFields(io.rong.imlib.model.UserInfo info) {
        if (info == null) {
            return null;
        }
        return new String[]{info.getUserId(), info.getName(),
                info.getPortraitUri() == null ? "" : info.getPortraitUri().toString()};
    }
}
