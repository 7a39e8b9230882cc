/*
 * Walks the membership flow across several activities, from the user's own teams through team
 * details to member management and invitations. Each next screen is built from the intent the
 * previous one started, taken with getNextStartedActivity, so extras arrive as the app sends them.
 * Bob is removed from 猛龙队 in PlayerManageActivity, and the result is fed back to the details
 * screen to check the member count. Dan is found and invited through InvitePlayerActivity and
 * PlayerDetailsActivity. At the end the test switches to each recipient and reads the RongIM
 * private conversation with alice to check both messages.
 */
package cn.bmob.app.pkball.teams;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.ui.discovery.PlayerDetailsActivity;
import cn.bmob.app.pkball.ui.me.CreatingTeamActivity;
import cn.bmob.app.pkball.ui.me.InvitePlayerActivity;
import cn.bmob.app.pkball.ui.me.MyTeamsActivity;
import cn.bmob.app.pkball.ui.me.PlayerManageActivity;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;
import cn.bmob.app.pkball.ui.me.TeamListActivity;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** My teams and the team list, the captain removes a member, and invites a player. */
@RunWith(RobolectricTestRunner.class)
public class MembersTest extends TeamsTest {

    @Test
    public void myTeamsManageMembersAndInvite() {
        MyUser bob = user("bob", "Bob");
        MyUser dan = user("dan", "Dan");
        // Alice is in the first two teams but not in Dan's, so My Teams must count 2.
        MyUser alice = user("alice", "Alice");
        Team team = team("猛龙队", basketball, alice, bob);
        team("飞鹰队", football, bob, alice);
        team("别人的队", basketball, dan);

        MyTeamsActivity mine = Robolectric.buildActivity(MyTeamsActivity.class).setup().get();
        deliver();
        RecyclerView list = (RecyclerView) mine.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        mine.findViewById(R.id.btn_createTeam).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next check sees only the
        // one started by the row click.
        assertEquals(CreatingTeamActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        assertEquals(TeamDetailsActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());

        Intent teams = new Intent(context, TeamListActivity.class);
        // Wrapped in an ArrayList so the extra can be put as Serializable.
        teams.putExtra("teams", new ArrayList<>(Arrays.asList(team)));
        teams.putExtra("title", "我的球队");
        TeamListActivity teamList = Robolectric.buildActivity(TeamListActivity.class, teams).setup().get();
        assertEquals("我的球队", ((TextView) teamList.findViewById(R.id.tv_toolbar_title)).getText().toString());
        assertEquals(1, ((RecyclerView) teamList.findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        Intent open = new Intent(context, TeamDetailsActivity.class);
        open.putExtra("team", team);
        TeamDetailsActivity details = Robolectric.buildActivity(TeamDetailsActivity.class, open).setup().get();
        details.findViewById(R.id.btn_manage).performClick();
        deliver();
        Intent toManage = shadowOf(details).getNextStartedActivity();
        // Built from the intent the details screen started, so the team extras arrive as the app
        // sends them.
        PlayerManageActivity manage = Robolectric.buildActivity(PlayerManageActivity.class, toManage).setup().get();
        ListView members = (ListView) manage.findViewById(R.id.aselv_list);
        shadowOf(members).populateItems();
        assertEquals(2, members.getCount());
        // Member order is not assumed, so Bob's row is worked out from item 0.
        int bobRow = ((MyUser) members.getItemAtPosition(0)).getObjectId().equals(bob.getObjectId()) ? 0 : 1;
        // The toggle expands Bob's row; populating again creates the buttonA that is clicked next.
        members.getChildAt(bobRow).findViewById(R.id.expandable_toggle_button).performClick();
        shadowOf(members).populateItems();
        members.getChildAt(bobRow).findViewById(R.id.buttonA).performClick();
        // Confirming the dialog removes Bob, and deliver runs the store update.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        deliver();
        assertEquals(Arrays.asList(alice.getObjectId()), storedTeam(team.getObjectId()).getPlayer());
        // Result code 28 from manage is passed back to details by hand, and details must then show
        // one member.
        assertEquals(28, shadowOf(manage).getResultCode());
        shadowOf(details).receiveResult(toManage, 28, shadowOf(manage).getResultIntent());
        assertEquals("1人", TeamDetailsTest.text(details, R.id.tv_people));

        manage.findViewById(R.id.iv_right_operation).performClick();
        InvitePlayerActivity invite = Robolectric.buildActivity(InvitePlayerActivity.class,
                shadowOf(manage).getNextStartedActivity()).setup().get();
        ((EditText) invite.findViewById(R.id.et_search)).setText("Da");
        invite.findViewById(R.id.iv_search).performClick();
        deliver();
        RecyclerView found = (RecyclerView) invite.findViewById(R.id.recyclerView);
        assertEquals(1, found.getAdapter().getItemCount());
        found.measure(0, 0);
        found.layout(0, 0, 480, 800);
        found.getChildAt(0).performClick();
        PlayerDetailsActivity player = Robolectric.buildActivity(PlayerDetailsActivity.class,
                shadowOf(invite).getNextStartedActivity()).setup().get();
        deliver();
        player.findViewById(R.id.btn_invitejoin).performClick();
        deliver();
        ShadowAlertDialog choose = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        // Picks the team by its label, so the choice does not depend on item order.
        choose.clickOnItem(Arrays.asList(choose.getItems()).indexOf("猛龙队"));
        deliver();

        // switchTo changes the current user so the recipient's history can be read; the
        // conversation is with alice.
        switchTo(dan);
        List<io.rong.imlib.model.Message> received = RongIM.getInstance().getRongIMClient()
                .getHistoryMessages(RongIMClient.ConversationType.PRIVATE, alice.getObjectId(), 10);
        assertEquals("邀请你加入球队猛龙队，到球队详情申请加入吧", ((TextMessage) received.get(0).getContent()).getContent());
        switchTo(bob);
        // Bob's conversation with alice holds the removal notice.
        assertEquals("您已被删除出猛龙队", ((TextMessage) RongIM.getInstance().getRongIMClient()
                .getHistoryMessages(RongIMClient.ConversationType.PRIVATE, alice.getObjectId(), 10).get(0).getContent()).getContent());
    }
}
