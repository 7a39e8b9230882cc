/*
 * Runs a team join request end to end on the test back end. Bob's apply command for Alice's team
 * is stored on Alice's side as a system message. SystemMessageActivity lists it with an agree
 * button, and agreeing adds Bob to the team's players. Sends and clicks only take effect once
 * deliver() lets the main looper run, so each one is followed by deliver() before any assertion.
 * The second test deletes the team before Alice agrees, and then expects the request to stay
 * listed and unprocessed.
 */
package cn.bmob.app.pkball.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.media.RingtoneManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bmob.app.greendao.SystemMessage;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.ui.chat.SystemMessageActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.GetListener;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** A request to join a team travels as a command message, becomes a system message, and accepting it adds the player. */
@RunWith(RobolectricTestRunner.class)
public class TeamRequestTest extends ChatTest {

    /** The device's notification sound, which RongCloudEvent plays for a command message. */
    @Before
    public void notificationSound() {
        // Registers the default notification URI with ShadowMediaPlayer, giving it a 500 ms
        // duration and no preparation delay, so the shadow player knows that source when the
        // notification sound is played.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
                new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    @Test
    public void acceptedJoinRequestAddsThePlayerToTheTeam() {
        MyUser alice = user("alice", "Alice");
        MyUser bob = user("bob", "Bob");
        Team team = team("猛龙队", alice);
        RongCloudUtils.sendMessageApplyForTeam(context, team);
        // Marks the team as having a pending request on the sender's side; the last block expects
        // acceptance to remove this id again.
        App.applyForTeamIds.add(team.getObjectId());
        deliver();

        switchTo(alice);
        // Alice's database now holds exactly one system message: command 1, carrying Bob's object
        // id as its user.
        List<SystemMessage> stored = DBUtil.getInstance(context).getAllSystemMessage();
        assertEquals(1, stored.size());
        assertEquals(Integer.valueOf(1), stored.get(0).getCommand());
        assertEquals(bob.getObjectId(), stored.get(0).getUserId());

        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        // The list needs a measure and layout pass before it creates rows; until then
        // getChildAt(0) has no row to return.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        // The row text is the applicant's nick followed by the team name.
        assertEquals("Bob申请加入猛龙队", ((TextView) row.findViewById(R.id.tv_data)).getText().toString());
        row.findViewById(R.id.btn_agree).performClick();
        deliver();
        // players() reads the team again from the back end; Alice, the creator, stays first and
        // Bob is appended after her.
        assertEquals(Arrays.asList(alice.getObjectId(), bob.getObjectId()), players(team));

        switchTo(bob);
        // On Bob's side, the accepted team leaves the pending set and its group info is now cached
        // locally.
        assertFalse(App.applyForTeamIds.contains(team.getObjectId()));
        assertNotNull(DBUtil.getInstance(context).getGroupInfoByObjectId(team.getObjectId()));
    }

    @Test
    public void aRequestForAGoneTeamStaysWhenAgreeFails() {
        MyUser alice = user("alice", "Alice");
        user("bob", "Bob");
        Team team = team("猛龙队", alice);
        RongCloudUtils.sendMessageApplyForTeam(context, team);
        deliver();

        switchTo(alice);
        // The team is removed on the back end before Alice answers, so the agree click has no team
        // to update.
        team.delete(context);
        deliver();
        SystemMessageActivity screen = Robolectric.buildActivity(SystemMessageActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.btn_agree).performClick();
        deliver();
        // A failed agree leaves the request row in the adapter.
        assertEquals(1, list.getAdapter().getItemCount());
        // Boolean.TRUE.equals counts both null and false as not processed, so either stored value
        // passes.
        assertFalse(Boolean.TRUE.equals(DBUtil.getInstance(context).getAllSystemMessage().get(0).getProcessed()));
    }

    List<String> players(Team team) {
        final Team[] found = new Team[1];
        new BmobQuery<Team>().getObject(context, team.getObjectId(), new GetListener<Team>() {
            @Override
            public void onSuccess(Team t) {
                found[0] = t;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        deliver();
        return found[0].getPlayer();
    }
}
