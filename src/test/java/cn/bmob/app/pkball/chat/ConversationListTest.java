package cn.bmob.app.pkball.chat;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.ui.adapter.ConversationListAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Connect with the stored token; the conversation list shows each conversation's last message and unread count. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListTest extends ChatTest {

    @Test
    public void listsEachConversationWithItsLastMessageAndUnreadCount() {
        MyUser alice = user("alice", "Alice");
        user("bob", "Bob");
        RongIM.getInstance().sendMessage(RongIMClient.ConversationType.PRIVATE, alice.getObjectId(), TextMessage.obtain("在吗"), null);
        RongIM.getInstance().sendMessage(RongIMClient.ConversationType.PRIVATE, alice.getObjectId(), TextMessage.obtain("周六打球"), null);
        String discussionId = discussion("周末约球", alice.getObjectId());
        RongCloudUtils.sendMessageToDiscussion(discussionId, new RichContentMessage("活动报名", "我刚报名了", "no"));
        deliver();

        switchTo(alice);
        List<RongIMClient.Conversation> conversations = RongIM.getInstance().getRongIMClient().getConversationList();
        ConversationListAdapter adapter = new ConversationListAdapter(context, conversations, R.layout.listitem_conversation);
        ListView parent = new ListView(context);
        View first = adapter.getView(0, null, parent);
        View second = adapter.getView(1, null, parent);
        deliver();

        assertEquals(2, adapter.getCount());
        assertEquals("周末约球", text(first, R.id.text1));
        assertEquals("图文", text(first, R.id.message));
        assertEquals("1", text(first, R.id.rc_new_message));
        assertEquals("Bob", text(second, R.id.text1));
        assertEquals("周六打球", text(second, R.id.message));
        assertEquals("2", text(second, R.id.rc_new_message));
        assertEquals(3, RongCloudUtils.getTotalUnreadCount());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
