/*
 * Opens PlayerDetailsActivity for Bob after seeding his profile, one team, a moment with two
 * photos, two finished games and an operation record, then checks the profile, the standings and
 * the team link. Tapping his team must start TeamDetailsActivity with that team. The test then
 * opens PlayerDynamicActivity for him and checks the record line. Adding him as a friend must turn
 * the action button from 加好友 to 聊天 and store his id among the current user's friends. The game
 * helper saves finished games with either side left empty.
 */
package cn.bmob.app.pkball.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.OperateRecord;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.ui.discovery.PlayerDetailsActivity;
import cn.bmob.app.pkball.ui.me.PlayerDynamicActivity;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A player's details (profile, teams, photos, standings) and dynamics, where he is added as a friend. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends TeamsTest {

    @Test
    public void showsAPlayerAndAddsHimAsFriend() {
        MyUser bob = user("bob", "Bob", 113.30, 23.13);
        bob.setCity("广州");
        bob.setSignature("周末约球");
        // Good balls 1 and 2 make the football icon visible and keep tennis hidden.
        bob.setGoodBall(Arrays.asList(1, 2));
        update(bob);
        team("猛龙队", basketball, bob);
        Moments moment = new Moments();
        moment.setPublisher(bob);
        moment.setType(1);
        moment.setImags(Arrays.asList("http://photos/a.png", "http://photos/b.png"));
        save(moment);
        // Bob wins 3–1 at home and loses 2–0 away, so the screen shows 1 win out of 2 games.
        game(bob, null, 3, 1);
        game(null, bob, 2, 0);
        Event event = new Event();
        event.setType(1);
        event.setTitle("周末活动");
        save(event);
        OperateRecord record = new OperateRecord();
        record.setPlayer(bob);
        record.setEvent(event);
        // A record of type 3 with an event is expected to read 发起了活动 followed by the quoted event
        // title.
        record.setType(3);
        save(record);
        user("alice", "Alice");

        Intent open = new Intent(context, PlayerDetailsActivity.class);
        open.putExtra("user", bob);
        PlayerDetailsActivity details = Robolectric.buildActivity(PlayerDetailsActivity.class, open).setup().get();
        deliver();
        assertEquals("Bob", TeamDetailsTest.text(details, R.id.tv_name));
        assertEquals("周末约球", TeamDetailsTest.text(details, R.id.tv_sign));
        // The distance from Bob's point must be a four-digit number of metres starting with 3,
        // that is 3000 to 3999.
        assertTrue(TeamDetailsTest.text(details, R.id.tv_location).matches("3\\d{3}米"));
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_goodball_football).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.iv_goodball_tennis).getVisibility());
        assertEquals("1", TeamDetailsTest.text(details, R.id.tv_win));
        assertEquals("2", TeamDetailsTest.text(details, R.id.tv_total));
        assertEquals(3, ((LinearLayout) details.findViewById(R.id.ll_player_kupai)).getChildCount());
        LinearLayout teams = (LinearLayout) details.findViewById(R.id.user_info_head_friends_list);
        assertEquals("猛龙队", ((TextView) teams.getChildAt(0)).getText().toString());
        // The team row is clickable, and the started intent carries the team under the
        // details.team key.
        teams.getChildAt(0).performClick();
        Intent toTeam = shadowOf(details).getNextStartedActivity();
        assertEquals(TeamDetailsActivity.class.getName(), toTeam.getComponent().getClassName());
        assertEquals("猛龙队", ((Team) toTeam.getSerializableExtra("details.team")).getName());

        Intent dynamics = new Intent(context, PlayerDynamicActivity.class);
        dynamics.putExtra("player", bob);
        PlayerDynamicActivity dynamic = Robolectric.buildActivity(PlayerDynamicActivity.class, dynamics).setup().get();
        deliver();
        assertEquals("Bob", TeamDetailsTest.text(dynamic, R.id.tv_username));
        RecyclerView records = (RecyclerView) dynamic.findViewById(R.id.recyclerView);
        records.measure(0, 0);
        records.layout(0, 0, 480, 800);
        assertEquals("发起了活动 '周末活动'", ((TextView) records.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("加好友", TeamDetailsTest.text(dynamic, R.id.btn_operating));
        // Adding the friend is written to the store, so deliver runs before the new label and the
        // friends list are checked.
        dynamic.findViewById(R.id.btn_operating).performClick();
        deliver();
        assertEquals("聊天", TeamDetailsTest.text(dynamic, R.id.btn_operating));
        assertEquals(Arrays.asList(bob.getObjectId()), BmobSupport.instance.getCurrentUser(context).getFriends());
    }

    /** A finished game (state 6) of one player against nobody in particular. */
    void game(MyUser homePlayer, MyUser awayPlayer, int homeScore, int awayScore) {
        // Either player may be null, so a game can have only one seeded side; state is always 6.
        Game game = new Game();
        game.setHomePlayer(homePlayer);
        game.setAwayPlayer(awayPlayer);
        game.setHomeScore(homeScore);
        game.setAwayScore(awayScore);
        game.setState(6);
        save(game);
    }
}
