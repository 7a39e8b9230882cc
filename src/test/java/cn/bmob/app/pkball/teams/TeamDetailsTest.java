/*
 * Drives the team detail screen end to end: users, teams and games are stored through the
 * TeamsTest helpers, the screen is opened with the team as an intent extra, and the tests read its
 * tabs, lists and operating button. A join request is a click on that button by a non-member. The
 * captain answers it from the first row of the system message list, and the test reads the stored
 * player list back to check the outcome. deliver() follows every step that reaches the back end,
 * so its answer lands before the next assertion.
 */
package cn.bmob.app.pkball.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.ui.chat.SystemMessageActivity;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A team's details with its three tabs, seen by its captain and by another user, who applies to join; the captain accepts or refuses. */
@RunWith(RobolectricTestRunner.class)
public class TeamDetailsTest extends TeamsTest {

    @Test
    public void anotherUserAppliesAndTheCaptainAccepts() {
        MyUser bob = user("bob", "Bob");
        MyUser carol = user("carol", "Carol");
        MyUser alice = user("alice", "Alice");
        // Alice is captain, so the stored players are [alice, bob], and the screen later shows two
        // players.
        Team team = team("猛龙队", basketball, alice, bob);
        // The update below saves these two photo URLs, and they become the two album rows.
        team.setPhoto(Arrays.asList("http://photos/1.png", "http://photos/2.png"));
        update(team);
        // The team hosts this game and no away team is set, so the record row shows the team name
        // against a question mark, with the score 3 : 1.
        Event game = new Event();
        game.setType(2);
        game.setTitle("友谊赛");
        game.setHostTeam(team);
        game.setHostScore(3);
        game.setAwayScore(1);
        save(game);

        switchTo(carol);
        TeamDetailsActivity details = open(team);
        TabLayout tabs = (TabLayout) details.findViewById(R.id.tabLayout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("相册", tabs.getTabAt(0).getText().toString());
        assertEquals("2人", text(details, R.id.tv_people));
        // Carol is not the captain, so the edit button is hidden.
        assertEquals(View.GONE, details.findViewById(R.id.btn_edit).getVisibility());
        // rows() counts adapter items, so each tab's list can be checked without switching tabs.
        assertEquals(2, rows(details, R.id.rv_team_album));
        assertEquals(2, rows(details, R.id.rv_team_player));
        assertEquals(1, rows(details, R.id.rv_team_record));
        assertEquals("猛龙队 VS ?", text(details, R.id.tv_title));
        assertEquals("3 : 1", text(details, R.id.tv_score));
        assertEquals("申请加入", text(details, R.id.btn_operating));

        // The click sends a join request. After delivery the label switches to its applied text,
        // and the screen sets RESULT_OK for its caller.
        details.findViewById(R.id.btn_operating).performClick();
        deliver();
        assertEquals("已申请", text(details, R.id.btn_operating));
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        switchTo(alice);
        // As captain and member, Alice sees the edit button and the group chat label instead of
        // the apply label.
        TeamDetailsActivity own = open(team);
        assertEquals(View.VISIBLE, own.findViewById(R.id.btn_edit).getVisibility());
        assertEquals("进入群聊", text(own, R.id.btn_operating));
        answerRequest(R.id.btn_agree);
        // Accepting appends Carol after the existing players, and the captain stays first.
        assertEquals(Arrays.asList(alice.getObjectId(), bob.getObjectId(), carol.getObjectId()), storedTeam(team.getObjectId()).getPlayer());

        switchTo(carol);
        // The team is read back from the back end, so the new screen sees Carol among the players.
        assertEquals("进入群聊", text(open(storedTeam(team.getObjectId())), R.id.btn_operating));
    }

    @Test
    public void theCaptainRefuses() {
        MyUser dave = user("dave", "Dave");
        MyUser alice = user("alice", "Alice");
        Team team = team("猛龙队", basketball, alice);
        switchTo(dave);
        open(team).findViewById(R.id.btn_operating).performClick();
        deliver();
        switchTo(alice);
        answerRequest(R.id.btn_refuse);
        // Refusing leaves the player list as it was.
        assertEquals(Arrays.asList(alice.getObjectId()), storedTeam(team.getObjectId()).getPlayer());
    }

    @Test
    public void applyingNeedsALoginAndHappensOnce() {
        MyUser alice = user("alice", "Alice");
        Team team = team("猛龙队", basketball, alice);
        // With no user logged in, the click only shows a login toast and the label does not
        // change.
        BmobSupport.instance.logout(context);
        TeamDetailsActivity details = open(team);
        details.findViewById(R.id.btn_operating).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals("申请加入", text(details, R.id.btn_operating));

        switchTo(user("erin", "Erin"));
        details = open(team);
        // Two clicks before any delivery still produce a single request: afterwards the captain's
        // database holds one system message.
        details.findViewById(R.id.btn_operating).performClick();
        details.findViewById(R.id.btn_operating).performClick();
        deliver();
        assertEquals("已申请，等待队长同意", ShadowToast.getTextOfLatestToast());
        switchTo(alice);
        assertEquals(1, DBUtil.getInstance(context).getAllSystemMessage().size());
    }

    /**
     * Puts the team in the extra named team and runs the activity through setup. It then delivers,
     * so the screen's loads have filled its views before the caller asserts.
     */
    TeamDetailsActivity open(Team team) {
        Intent intent = new Intent(context, TeamDetailsActivity.class);
        intent.putExtra("team", team);
        TeamDetailsActivity details = Robolectric.buildActivity(TeamDetailsActivity.class, intent).setup().get();
        deliver();
        return details;
    }

    /** The captain answers the join request in the system messages. */
    void answerRequest(int button) {
        SystemMessageActivity messages = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recyclerView);
        // RecyclerView creates item views only when it is laid out, so it is measured and laid out
        // at 480 by 800 before its first child, the single request these tests create, is clicked.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(button).performClick();
        deliver();
    }

    static int rows(Activity screen, int list) {
        // Counts adapter items rather than laid-out children, so rows in hidden tabs or off screen
        // still count.
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
