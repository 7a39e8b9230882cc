package cn.bmob.app.pkball.chat;

import static cn.bmob.app.pkball.chat.PrivateChatTest.find;
import static cn.bmob.app.pkball.chat.PrivateChatTest.lines;
import static cn.bmob.app.pkball.chat.PrivateChatTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.chat.ChatActivity;
import cn.bmob.app.pkball.ui.chat.ChatSettingActivity;

import io.rong.imkit.ConversationSettingView;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chat settings of a conversation, opened from its chat screen. */
@RunWith(RobolectricTestRunner.class)
public class ChatSettingTest extends ChatTest {

    @Test
    public void settingsShowTheDiscussionClearItsMessagesAndQuitIt() {
        MyUser bob = user("bob", "Bob");
        user("alice", "Alice");
        String discussionId = discussion("周末约球", bob.getObjectId());

        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("targetId", discussionId);
        intent.putExtra("chatType", "discussion");
        intent.putExtra("title", "周末约球");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        send(chat, "几点集合");
        assertEquals("Alice: 几点集合", lines(chat)[0]);
        ViewGroup actionBar = (ViewGroup) chat.findViewById(R.id.rc_actionbar);
        actionBar.getChildAt(actionBar.getChildCount() - 1).performClick();

        Intent next = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatSettingActivity.class.getName(), next.getComponent().getClassName());
        ChatSettingActivity settings = Robolectric.buildActivity(ChatSettingActivity.class, next).setup().get();
        deliver();
        ConversationSettingView view = find(settings.getWindow().getDecorView(), ConversationSettingView.class);
        assertEquals("讨论组：周末约球\n成员：Alice、Bob", ((TextView) find(view, TextView.class)).getText().toString());

        ((Button) view.getChildAt(1)).performClick();
        RongIMClient client = RongIM.getInstance().getRongIMClient();
        assertTrue(client.getHistoryMessages(RongIMClient.ConversationType.DISCUSSION, discussionId, 10).isEmpty());

        ((Button) view.getChildAt(2)).performClick();
        deliver();
        assertTrue(settings.isFinishing());
        assertNull(client.getConversation(RongIMClient.ConversationType.DISCUSSION, discussionId));
    }
}
