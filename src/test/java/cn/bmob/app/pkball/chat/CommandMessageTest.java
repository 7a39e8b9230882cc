package cn.bmob.app.pkball.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.RingtoneManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.RongCloudEvent;
import cn.bmob.app.pkball.message.PKBallCommandRequestMessage;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.chat.SystemMessageActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** How RongCloudEvent and SystemMessageActivity handle the other team commands: refusal, challenge, sign-up. */
@RunWith(RobolectricTestRunner.class)
public class CommandMessageTest extends ChatTest {
    MyUser alice;
    MyUser bob;

    @Before
    public void twoUsers() {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        alice = user("alice", "Alice");
        bob = user("bob", "Bob");
    }

    View firstRow(SystemMessageActivity screen) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_data)).getText().toString();
    }

    @Test
    public void refusedRequestIsHandledAndNotListedAgain() {
        Team team = team("猛龙队", alice);
        RongCloudUtils.sendMessageApplyForTeam(context, team);
        deliver();
        switchTo(alice);
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        firstRow(screen).findViewById(R.id.btn_refuse).performClick();
        deliver();

        assertTrue(DBUtil.getInstance(context).getAllSystemMessage().isEmpty());
        screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        assertEquals(MultiStateView.VIEW_STATE_EMPTY, ((MultiStateView) screen.findViewById(R.id.multiStateView)).getViewState());
    }

    @Test
    public void challengeIsListedAndAnnouncedToTheAwayTeam() {
        Team away = team("飞虎队", bob);
        RongCloudUtils.joinGroup(away.getObjectId(), away.getName());
        switchTo(alice);
        Team home = team("猛龙队", alice);
        Event event = new Event();
        event.setObjectId("event1");
        RongCloudUtils.sendMessageToAwayCaptain(context, event, home, away);
        deliver();

        switchTo(bob);
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        View row = firstRow(screen);
        assertEquals("Alice发起了与你的队伍飞虎队的比赛", text(row));
        row.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals("cn.bmob.app.pkball.ui.me.EventDetailsActivity", details.getComponent().getClassName());
        assertEquals("event1", details.getStringExtra("eventId"));
        List<Message> group = RongIM.getInstance().getRongIMClient().getHistoryMessages(RongIMClient.ConversationType.GROUP, away.getObjectId(), 1);
        RichContentMessage announced = (RichContentMessage) group.get(0).getContent();
        assertEquals("猛龙队发起了与我们球队的比赛。", announced.getContent());
    }

    @Test
    public void signUpAddsThePlayerToTheEventDiscussion() {
        switchTo(alice);
        String discussionId = discussion("周末活动");
        switchTo(bob);
        Event event = new Event();
        event.setObjectId("event2");
        event.setTitle("周末活动");
        event.setDiscussionId(discussionId);
        RongCloudUtils.sendMessageToFounder(context, alice.getObjectId(), event);
        deliver();

        switchTo(alice);
        final List<String>[] members = new List[1];
        RongIM.getInstance().getRongIMClient().getDiscussion(discussionId, new RongIMClient.GetDiscussionCallback() {
            @Override
            public void onSuccess(RongIMClient.Discussion d) {
                members[0] = d.getMemberIdList();
            }

            @Override
            public void onError(ErrorCode errorCode) {
            }
        });
        deliver();
        assertEquals(Arrays.asList(alice.getObjectId(), bob.getObjectId()), members[0]);
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        assertEquals("Bob报名参加了你的周末活动活动", text(firstRow(screen)));
    }

    @Test
    public void commandFromAUserWithNoAvatarIsStored() {
        switchTo(alice);
        PKBallCommandRequestMessage request = PKBallCommandRequestMessage.obtain(1, "{\"teamName\":\"飞虎队\"}");
        request.setUserInfo(new UserInfo(bob.getObjectId(), "Bob", null));
        RongCloudEvent.getInstance().onReceived(new Message(1, Conversation.ConversationType.PRIVATE, bob.getObjectId(), bob.getObjectId(), request), 0);

        assertEquals(bob.getObjectId(), DBUtil.getInstance(context).getAllSystemMessage().get(0).getUserId());
    }
}
