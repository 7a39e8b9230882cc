// Stands in for RongCloud's IM SDK (imkit): the kit over RongIMClient. It keeps the app's user and
// group info providers, conversation behaviour and send listeners, the registered message types and
// their summary providers, and opens the stand-in conversation screen (RongActivity). Its statics
// are set anew whenever init sees a new client, that is a new Application.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.lang.reflect.ParameterizedType;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class RongIM {

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(String link);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    public interface OnSendMessageListener {
        /** May change the message, or return null to send nothing. */
        Message onSend(Message message);

        /** errorCode is null when the message was sent. */
        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }

    public interface OperationCallback extends RongIMClient.OperationCallback {
    }

    public enum SentMessageErrorCode {
        NOT_IN_DISCUSSION, UNKNOWN
    }

    /**
     * Gives the conversation screen its one-line text for a message type of the app, and what a tap
     * on such a message does (when the behaviour listener's onMessageClick returns false). A
     * provider extends MessageProvider<TheMessage> directly; that type argument says which messages
     * it takes.
     */
    public abstract static class MessageProvider<T extends RongIMClient.MessageContent> {
        public abstract CharSequence getContentSummary(T content);

        public void onItemClick(View view, T content, Message message) {
        }
    }

    private static RongIM instance;
    static UserInfoProvider userInfoProvider;
    static GroupInfoProvider groupInfoProvider;
    static ConversationBehaviorListener behaviorListener;
    private static final Map<Class<?>, MessageProvider<?>> templates = new LinkedHashMap<>();

    private final RongIMClient client;
    private boolean attachUserInfo;
    private OnSendMessageListener sendListener;

    private RongIM(RongIMClient client) {
        this.client = client;
    }

    public static void init(Context context) {
        RongIMClient client = RongIMClient.init(context);
        if (instance == null || instance.client != client) {
            userInfoProvider = null;
            groupInfoProvider = null;
            behaviorListener = null;
            templates.clear();
            instance = new RongIM(client);
            RongContext.init(context);
            RCloudContext.init(context, client);
        }
    }

    /** Null until init. */
    public static RongIM getInstance() {
        return instance;
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        instance.client.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends RongIMClient.MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(MessageProvider<?> provider) {
        ParameterizedType type = (ParameterizedType) provider.getClass().getGenericSuperclass();
        templates.put((Class<?>) type.getActualTypeArguments()[0], provider);
    }

    /** isCacheUserInfo is moot here: the provider is asked each time. */
    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        groupInfoProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        behaviorListener = listener;
    }

    /** When on, messages sent through RongIM carry the sender's info from the user info provider. */
    public void setMessageAttachedUserInfo(boolean attach) {
        attachUserInfo = attach;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        sendListener = listener;
    }

    public void disconnect() {
        client.disconnect();
    }

    public void startPrivateChat(Context context, String targetUserId, String title) {
        startConversation(context, RongIMClient.ConversationType.PRIVATE, targetUserId, title);
    }

    public void startDiscussionChat(Context context, String discussionId, String title) {
        startConversation(context, RongIMClient.ConversationType.DISCUSSION, discussionId, title);
    }

    public void startGroupChat(Context context, String groupId, String title) {
        startConversation(context, RongIMClient.ConversationType.GROUP, groupId, title);
    }

    /** Opens RongActivity on rong://<package>/conversation/<type>?targetId=..&title=.. */
    private void startConversation(Context context, RongIMClient.ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getPackageName()).buildUpon()
                .appendPath("conversation").appendPath(type.name().toLowerCase(Locale.US))
                .appendQueryParameter("targetId", targetId)
                .appendQueryParameter("title", title).build();
        Intent intent = new Intent(context, RongActivity.class).setData(uri);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Sends through the client, passing the message by the send listener first and after; attaches
     * the sender's info when that is switched on.
     */
    public void sendMessage(RongIMClient.ConversationType type, String targetId, RongIMClient.MessageContent content,
                            final RongIMClient.SendMessageCallback callback) {
        RongIMClient.UserInfo self = client.getCurrentUserInfo();
        if (attachUserInfo && content.getUserInfo() == null && userInfoProvider != null && self != null) {
            content.setUserInfo(userInfoProvider.getUserInfo(self.getUserId()));
        }
        Message message = new Message(0, Conversation.ConversationType.valueOf(type.name()), targetId,
                self == null ? null : self.getUserId(), content);
        if (sendListener != null) {
            message = sendListener.onSend(message);
            if (message == null) {
                return;
            }
        }
        final Message sending = message;
        client.sendMessage(sending.getConversationType(), sending.getTargetId(), sending.getContent(), null, null,
                new RongIMClient.SendMessageCallback() {
                    @Override
                    public void onSuccess(Integer messageId) {
                        if (sendListener != null) {
                            sendListener.onSent(sending, null);
                        }
                        if (callback != null) {
                            callback.onSuccess(messageId);
                        }
                    }

                    @Override
                    public void onError(Integer messageId, ErrorCode errorCode) {
                        if (sendListener != null) {
                            sendListener.onSent(sending, errorCode == ErrorCode.NOT_IN_DISCUSSION
                                    ? SentMessageErrorCode.NOT_IN_DISCUSSION : SentMessageErrorCode.UNKNOWN);
                        }
                        if (callback != null) {
                            callback.onError(messageId, errorCode);
                        }
                    }
                });
    }

    /** The provider registered for the content's class, or null. */
    static MessageProvider<?> template(RongIMClient.MessageContent content) {
        return templates.get(content.getClass());
    }

    /** The conversation screen's text for a message. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static CharSequence summary(RongIMClient.MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        }
        if (content instanceof RichContentMessage) {
            RichContentMessage rich = (RichContentMessage) content;
            return "[" + rich.getTitle() + "] " + rich.getContent();
        }
        MessageProvider provider = template(content);
        if (provider != null) {
            return provider.getContentSummary(content);
        }
        return content.getClass().getAnnotation(MessageTag.class).value();
    }
}
