package cn.bmob.app.pkball.chat;

import static cn.bmob.app.pkball.chat.ConversationListTest.text;
import static cn.bmob.app.pkball.chat.PrivateChatTest.lines;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.StartApp;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.ui.chat.MyTeamConversationListActivity;

import io.rong.imkit.RongActivity;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The team conversations, one row per team of the user, each opening its group chat. */
@RunWith(RobolectricTestRunner.class)
public class TeamConversationTest extends ChatTest {

    @Test
    public void listsMyTeamsGroupChatsAndOpensOne() {
        MyUser alice = user("alice", "Alice");
        MyUser bob = user("bob", "Bob");
        Team team = team("猛龙队", alice, bob);
        RongCloudUtils.joinGroup(team.getObjectId(), team.getName());
        switchTo(alice);
        RongCloudUtils.joinGroup(team.getObjectId(), team.getName());
        switchTo(bob);
        RongIM.getInstance().sendMessage(RongIMClient.ConversationType.GROUP, team.getObjectId(), TextMessage.obtain("明天训练"), null);
        deliver();

        switchTo(alice);
        MyTeamConversationListActivity teams = Robolectric.buildActivity(MyTeamConversationListActivity.class).setup().get();
        deliver();
        ListView list = (ListView) teams.findViewById(R.id.list_myTeams);
        shadowOf(list).populateItems();
        View row = list.getChildAt(0);
        assertEquals(1, list.getCount());
        assertEquals("猛龙队", text(row, R.id.text1));
        assertEquals("明天训练", text(row, R.id.message));
        assertEquals("1", text(row, R.id.rc_new_message));
        assertFalse(teams.findViewById(R.id.tv_empty).isShown());
        assertFalse(showsLoading(teams));
        list.performItemClick(row, 0, 0);

        Intent chat = shadowOf(teams).getNextStartedActivity();
        assertEquals(RongActivity.class.getName(), chat.getComponent().getClassName());
        RongActivity screen = Robolectric.buildActivity(RongActivity.class, chat).setup().get();
        assertEquals("Bob: 明天训练", lines(screen)[0]);
        assertEquals(0, RongIM.getInstance().getRongIMClient().getUnreadCount(RongIMClient.ConversationType.GROUP));
    }

    /** Whether a shown text of the screen reads the loading text. */
    static boolean showsLoading(Activity screen) {
        return StartApp.visibleTexts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.loading));
    }

    @Test
    public void aPlayerWithNoTeamSeesTheHintToCreateOne() {
        user("carol", "Carol");
        MyTeamConversationListActivity teams = Robolectric.buildActivity(MyTeamConversationListActivity.class).setup().get();
        deliver();
        assertTrue(teams.findViewById(R.id.tv_empty).isShown());
        assertEquals("创建球队", ((TextView) teams.findViewById(R.id.btn_empty)).getText().toString());
        assertFalse(showsLoading(teams));
    }
}
