package cn.bmob.app.pkball.chat;

import static cn.bmob.app.pkball.chat.PrivateChatTest.lines;
import static cn.bmob.app.pkball.chat.PrivateChatTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.chat.ChatAddPlayerActivity;
import cn.bmob.app.pkball.ui.chat.CreateGroupChatActivity;

import io.rong.imkit.RongActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A group chat made from a chosen team's players, a player found and added to it, and a chat in it. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest extends ChatTest {

    @Test
    public void groupChatWithChosenPlayersThenOneMoreAdded() {
        MyUser bob = user("bob", "Bob");
        MyUser carol = user("carol", "Carol");
        MyUser alice = user("alice", "Alice");
        team("猛龙队", alice, bob);

        CreateGroupChatActivity create = Robolectric.buildActivity(CreateGroupChatActivity.class).setup().get();
        deliver();
        ListView myTeams = (ListView) create.findViewById(R.id.lv_myTeams);
        shadowOf(myTeams).populateItems();
        assertEquals("猛龙队", ((TextView) myTeams.getChildAt(0).findViewById(R.id.tv_teamName)).getText().toString());
        myTeams.getChildAt(0).findViewById(R.id.cb_check).performClick();
        TextView confirm = (TextView) create.findViewById(R.id.tv_right_operation);
        assertEquals("确定(1)", confirm.getText().toString());
        confirm.performClick();
        deliver();

        Intent chat = shadowOf(create).getNextStartedActivity();
        assertEquals(RongActivity.class.getName(), chat.getComponent().getClassName());
        String discussionId = chat.getData().getQueryParameter("targetId");

        Intent add = new Intent(context, ChatAddPlayerActivity.class);
        add.putExtra("discussionId", discussionId);
        add.putStringArrayListExtra("currentIds", new ArrayList<>(Arrays.asList(alice.getObjectId(), bob.getObjectId())));
        add.putExtra("conversationType", "discussion");
        ChatAddPlayerActivity adding = Robolectric.buildActivity(ChatAddPlayerActivity.class, add).setup().get();
        deliver();
        ListView players = (ListView) adding.findViewById(R.id.lv_nearPlayers);
        assertEquals(2, players.getAdapter().getCount());
        ((EditText) adding.findViewById(R.id.et_search)).setText("Car");
        adding.findViewById(R.id.iv_search).performClick();
        deliver();
        shadowOf(players).populateItems();
        assertEquals(1, players.getAdapter().getCount());
        assertEquals("Carol", ((TextView) players.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        players.getChildAt(0).findViewById(R.id.cb_check).performClick();
        adding.findViewById(R.id.tv_right_operation).performClick();
        deliver();
        assertTrue(adding.isFinishing());

        RongActivity screen = Robolectric.buildActivity(RongActivity.class, chat).setup().get();
        send(screen, "今晚八点");
        switchTo(carol);
        RongIMClient.Conversation received = RongIM.getInstance().getRongIMClient().getConversationList().get(0);
        assertEquals(discussionId, received.getTargetId());
        assertEquals(RongIMClient.ConversationType.DISCUSSION, received.getConversationType());
        screen = Robolectric.buildActivity(RongActivity.class, chat).setup().get();
        assertEquals("Alice: 今晚八点", lines(screen)[0]);
    }

    @Test
    public void aTeamOfOnePlayerMakesNoGroupChat() {
        MyUser alice = user("alice", "Alice");
        team("独行侠", alice);

        CreateGroupChatActivity create = Robolectric.buildActivity(CreateGroupChatActivity.class).setup().get();
        deliver();
        ListView myTeams = (ListView) create.findViewById(R.id.lv_myTeams);
        shadowOf(myTeams).populateItems();
        myTeams.getChildAt(0).findViewById(R.id.cb_check).performClick();
        create.findViewById(R.id.tv_right_operation).performClick();
        deliver();

        assertEquals("2人以上才可发起群聊", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(create).getNextStartedActivity());
    }
}
