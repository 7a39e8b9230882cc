package cn.bmob.app.pkball.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.fragment.Fragment_Friend;

import io.rong.imkit.ConversationView;
import io.rong.imkit.RongActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A private chat from the friends list; the text one user sends is received and listed by the other. */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatTest extends ChatTest {

    @Test
    public void textSentFromTheFriendsListReachesTheFriend() {
        MyUser bob = user("bob", "Bob");
        MyUser alice = user("alice", "Alice");
        alice.setFriends(Arrays.asList(bob.getObjectId()));
        alice.update(context, null);
        deliver();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_Friend()).commitNow();
        deliver();
        ListView friends = (ListView) host.findViewById(R.id.de_ui_friend_list);
        shadowOf(friends).populateItems();
        View row = friends.getChildAt(0);
        assertEquals("Bob", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("B", ((TextView) row.findViewById(R.id.tv_index)).getText().toString());
        friends.performItemClick(row, 0, 0);

        Intent chat = shadowOf(host).getNextStartedActivity();
        assertEquals(RongActivity.class.getName(), chat.getComponent().getClassName());
        RongActivity screen = Robolectric.buildActivity(RongActivity.class, chat).setup().get();
        send(screen, "周六一起打球吗");
        assertEquals("Alice: 周六一起打球吗", lines(screen)[0]);

        switchTo(bob);
        RongIMClient.Conversation received = RongIM.getInstance().getRongIMClient().getConversationList().get(0);
        assertEquals(alice.getObjectId(), received.getTargetId());
        assertEquals(1, received.getUnreadMessageCount());
        RongIM.getInstance().startPrivateChat(context, alice.getObjectId(), "Alice");
        screen = Robolectric.buildActivity(RongActivity.class, shadowOf((android.app.Application) context).getNextStartedActivity()).setup().get();
        assertEquals("Alice: 周六一起打球吗", lines(screen)[0]);
    }

    @Test
    public void leavingBeforeTheFriendsArriveIsQuiet() {
        user("alice", "Alice");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment_Friend friends = new Fragment_Friend();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, friends).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(friends).commitNow();
        deliver();
    }

    static void send(android.app.Activity screen, String text) {
        ConversationView view = find(screen.getWindow().getDecorView(), ConversationView.class);
        ((EditText) find(view, EditText.class)).setText(text);
        find(view, Button.class).performClick();
        deliver();
    }

    static String[] lines(android.app.Activity screen) {
        ListView list = find(find(screen.getWindow().getDecorView(), ConversationView.class), ListView.class);
        shadowOf(list).populateItems();
        String[] lines = new String[list.getChildCount()];
        for (int i = 0; i < lines.length; i++) {
            lines[i] = ((TextView) list.getChildAt(i)).getText().toString();
        }
        return lines;
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
