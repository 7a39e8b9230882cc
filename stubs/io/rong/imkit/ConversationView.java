// Stands in for RongCloud's IM SDK (imkit): the conversation screen's content, built in code: the
// conversation's messages (sender's name from the user info provider, then the message's text) and
// a text box with a send button. It takes its conversation from the host activity's intent data,
// rong://<any>/conversation/<private|discussion|group>?targetId=<id>, which RongActivity gets from
// RongIM.startPrivateChat and the like; a layout may hold it as <io.rong.imkit.ConversationView/>.
// While shown it keeps the conversation read; a tap on a message goes to the app's conversation
// behaviour listener, then to the message type's provider.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ConversationView extends LinearLayout {
    private static final int HISTORY_COUNT = 200;

    private final List<Message> messages = new ArrayList<>();
    private final ArrayAdapter<Message> adapter;
    private final EditText input;
    private RongIMClient.ConversationType type;
    private String targetId;

    private final RongIMClient.OnReceiveMessageListener listener = (message, left) -> {
        if (message.getTargetId().equals(targetId) && message.getConversationType().name().equals(type.name())) {
            reload();
        }
        return false;
    };

    public ConversationView(Context context) {
        this(context, null);
    }

    public ConversationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        adapter = new ArrayAdapter<Message>(context, android.R.layout.simple_list_item_1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setText(line(getItem(position)));
                return view;
            }
        };
        ListView list = new ListView(context);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> click(view, messages.get(position)));
        list.setOnItemLongClickListener((parent, view, position, id) -> RongIM.behaviorListener != null
                && RongIM.behaviorListener.onMessageLongClick(getContext(), view, messages.get(position)));
        addView(list, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        bar.addView(input, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        bar.addView(send);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Uri data = activity().getIntent().getData();
        List<String> path = data.getPathSegments();
        type = RongIMClient.ConversationType.valueOf(path.get(path.size() - 1).toUpperCase(Locale.US));
        targetId = data.getQueryParameter("targetId");
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        client.addOnReceiveMessageListener(listener);
        RCloudContext.getInstance().setCurrentTargetId(targetId);
        client.clearMessagesUnreadStatus(type, targetId);
        reload();
    }

    @Override
    protected void onDetachedFromWindow() {
        RongIM.getInstance().getRongIMClient().removeOnReceiveMessageListener(listener);
        RCloudContext.getInstance().setCurrentTargetId(null);
        super.onDetachedFromWindow();
    }

    private Activity activity() {
        Context context = getContext();
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return (Activity) context;
    }

    private void reload() {
        messages.clear();
        messages.addAll(RongIM.getInstance().getRongIMClient().getHistoryMessages(type, targetId, HISTORY_COUNT));
        adapter.notifyDataSetChanged();
    }

    private void send() {
        String text = input.getText().toString();
        if (text.trim().isEmpty()) {
            return;
        }
        input.setText("");
        RongIM.getInstance().sendMessage(type, targetId, TextMessage.obtain(text), new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer messageId) {
                reload();
            }

            @Override
            public void onError(Integer messageId, ErrorCode errorCode) {
                Toast.makeText(getContext(), errorCode.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void click(View view, Message message) {
        if (RongIM.behaviorListener != null && RongIM.behaviorListener.onMessageClick(getContext(), view, message)) {
            return;
        }
        RongIM.MessageProvider provider = RongIM.template(message.getContent());
        if (provider != null) {
            provider.onItemClick(view, message.getContent(), message);
        }
    }

    private CharSequence line(Message message) {
        UserInfo info = RongIM.userInfoProvider == null ? null : RongIM.userInfoProvider.getUserInfo(message.getSenderUserId());
        String name = info == null || info.getName() == null ? message.getSenderUserId() : info.getName();
        return name + ": " + RongIM.summary(message.getContent());
    }
}
