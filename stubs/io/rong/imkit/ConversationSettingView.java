// Stands in for RongCloud's IM SDK (imkit): the conversation settings screen's content, built in
// code. Like ConversationView it takes its conversation from the host activity's intent data
// (rong://<any>/conversation/<private|discussion|group>?targetId=<id>). It shows whom the
// conversation is with (for a discussion its name and members), clears the conversation's
// messages, and lets the user quit a discussion (which also removes the conversation).
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.List;
import java.util.Locale;

public class ConversationSettingView extends LinearLayout {
    private final TextView info;
    private final Button quit;
    private RongIMClient.ConversationType type;
    private String targetId;

    public ConversationSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        info = new TextView(context);
        info.setPadding(24, 24, 24, 24);
        addView(info);
        Button clear = new Button(context);
        clear.setText("清空聊天记录");
        clear.setOnClickListener(v -> clearMessages());
        addView(clear);
        quit = new Button(context);
        quit.setText("退出讨论组");
        quit.setOnClickListener(v -> quitDiscussion());
        addView(quit);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Uri data = activity().getIntent().getData();
        List<String> path = data.getPathSegments();
        type = RongIMClient.ConversationType.valueOf(path.get(path.size() - 1).toUpperCase(Locale.US));
        targetId = data.getQueryParameter("targetId");
        quit.setVisibility(type == RongIMClient.ConversationType.DISCUSSION ? VISIBLE : GONE);
        if (type == RongIMClient.ConversationType.DISCUSSION) {
            client().getDiscussion(targetId, new RongIMClient.GetDiscussionCallback() {
                @Override
                public void onSuccess(RongIMClient.Discussion discussion) {
                    StringBuilder members = new StringBuilder();
                    for (String id : discussion.getMemberIdList()) {
                        members.append(members.length() == 0 ? "" : "、").append(userName(id));
                    }
                    info.setText("讨论组：" + discussion.getName() + "\n成员：" + members);
                }

                @Override
                public void onError(ErrorCode errorCode) {
                    info.setText(errorCode.getMessage());
                }
            });
        } else if (type == RongIMClient.ConversationType.GROUP) {
            Group group = RongIM.groupInfoProvider == null ? null : RongIM.groupInfoProvider.getGroupInfo(targetId);
            info.setText("群组：" + (group == null ? targetId : group.getName()));
        } else {
            info.setText("聊天对象：" + userName(targetId));
        }
    }

    private RongIMClient client() {
        return RongIM.getInstance().getRongIMClient();
    }

    private String userName(String userId) {
        UserInfo user = RongIM.userInfoProvider == null ? null : RongIM.userInfoProvider.getUserInfo(userId);
        return user == null || user.getName() == null ? userId : user.getName();
    }

    private void clearMessages() {
        List<Message> messages = client().getHistoryMessages(type, targetId, Integer.MAX_VALUE);
        int[] ids = new int[messages.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = messages.get(i).getMessageId();
        }
        client().deleteMessages(ids);
        client().clearMessagesUnreadStatus(type, targetId);
        Toast.makeText(getContext(), "聊天记录已清空", Toast.LENGTH_SHORT).show();
    }

    private void quitDiscussion() {
        client().quitDiscussion(targetId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                client().removeConversation(type, targetId);
                activity().finish();
            }

            @Override
            public void onError(ErrorCode errorCode) {
                Toast.makeText(getContext(), errorCode.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }
}
