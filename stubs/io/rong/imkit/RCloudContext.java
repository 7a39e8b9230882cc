// Stands in for RongCloud's IM SDK (imkit, older API): the kit's context as the older screens use it.
// It gives them the client, the app's user info provider in the older UserInfo form, answers
// their actions by broadcast (the discussion info request), and keeps the conversation on screen
// so that messages arriving there are not counted unread. RongIM.init makes it.
package io.rong.imkit;

import android.content.Context;
import android.content.Intent;

import io.rong.imkit.common.RongConst;
import io.rong.imkit.model.UIDiscussion;
import io.rong.imkit.utils.Util;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

public class RCloudContext {

    public interface GetUserInfoProvider {
        RongIMClient.UserInfo getUserInfo(String userId);
    }

    private static final String EXTRA_ACTION_HASHCODE = "io.rong.imkit.service.RongIMService.EXTRA_ACTION_HASHCODE";
    private static RCloudContext instance;

    private final Context context;
    private final RongIMClient client;
    private String currentTargetId;

    private RCloudContext(Context context, RongIMClient client) {
        this.context = context;
        this.client = client;
    }

    static void init(Context context, RongIMClient client) {
        final RCloudContext rc = new RCloudContext(context.getApplicationContext(), client);
        client.addOnReceiveMessageListener((message, left) -> {
            if (message.getTargetId().equals(rc.currentTargetId)) {
                client.clearMessagesUnreadStatus(
                        RongIMClient.ConversationType.valueOf(message.getConversationType().name()), message.getTargetId());
            }
            return false;
        });
        instance = rc;
    }

    /** Null until RongIM.init. */
    public static RCloudContext getInstance() {
        return instance;
    }

    public RongIMClient getRongIMClient() {
        return client;
    }

    /** The provider set by RongIM.setUserInfoProvider, giving the older UserInfo; null when none. */
    public GetUserInfoProvider getGetUserInfoProvider() {
        final RongIM.UserInfoProvider provider = RongIM.userInfoProvider;
        if (provider == null) {
            return null;
        }
        return userId -> {
            UserInfo info = provider.getUserInfo(userId);
            return info == null ? null : new RongIMClient.UserInfo(info.getUserId(), info.getName(),
                    info.getPortraitUri() == null ? null : info.getPortraitUri().toString());
        };
    }

    /** The target of the conversation on screen, or null. */
    public void setCurrentTargetId(String targetId) {
        currentTargetId = targetId;
    }

    /**
     * Answers ACTION_DISCUSSION_INFO_GET (extra "multi_talk_id") with a broadcast of the same action
     * carrying the request's hash code, "intent_api_operation_status", "intent_is_complete" and, when
     * found, "discussion_object".
     */
    public void sendAction(Intent intent) {
        if (!RongConst.BROADCAST.ACTION_DISCUSSION_INFO_GET.equals(intent.getAction())) {
            return;
        }
        final int hashCode = intent.getIntExtra(EXTRA_ACTION_HASHCODE, -1);
        client.getDiscussion(intent.getStringExtra("multi_talk_id"), new RongIMClient.GetDiscussionCallback() {
            @Override
            public void onSuccess(RongIMClient.Discussion discussion) {
                reply(hashCode, new UIDiscussion(discussion));
            }

            @Override
            public void onError(ErrorCode errorCode) {
                reply(hashCode, null);
            }
        });
    }

    private void reply(int hashCode, UIDiscussion discussion) {
        Intent reply = new Intent(RongConst.BROADCAST.ACTION_DISCUSSION_INFO_GET).setPackage(Util.getBroadcastPackage());
        reply.putExtra(EXTRA_ACTION_HASHCODE, hashCode);
        reply.putExtra("intent_api_operation_status", discussion != null);
        reply.putExtra("intent_is_complete", true);
        if (discussion != null) {
            reply.putExtra("discussion_object", discussion);
        }
        context.sendBroadcast(reply);
    }
}
