/*
 * Checks that a player signs a team up for another player's event from its details screen. The
 * test saves an event founded by amy and hosted by the tigers with no players, logs in as bob and
 * opens the details screen by the event's id. The sign-up button starts ChooseTeamActivity.
 * Backing out of it changes nothing, while choosing the team and confirming updates the screen in
 * place. A freshly opened screen shows the stored registration, and a second sign-up with the same
 * team is refused with a toast.
 */
package cn.bmob.app.pkball.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.ui.me.ChooseTeamActivity;
import cn.bmob.app.pkball.ui.me.EventDetailsActivity;
import cn.bmob.v3.datatype.BmobDate;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Bob opens Amy's open match, cancels the team choice once, then signs his team up through
 * ChooseTeamActivity; the registered teams follow.
 */
@RunWith(RobolectricTestRunner.class)
public class EventSignUpJobTest extends GamesTest {

    /**
     * Reads a TextView's current text by view id.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The screen loads the event from its "eventId" extra, so deliver() is needed before its views
     * show the loaded event.
     */
    EventDetailsActivity details(Event event) {
        Intent intent = new Intent(context, EventDetailsActivity.class).putExtra("eventId", event.getObjectId());
        EventDetailsActivity screen = Robolectric.buildActivity(EventDetailsActivity.class, intent).setup().get();
        deliver();
        return screen;
    }

    @Test
    public void aTeamSignsUpThroughChooseTeam() {
        Event event = new Event();
        event.setType(2);
        event.setState(3);
        event.setFounder(amy);
        event.setHostTeam(tigers);
        event.setBall(1);
        event.setStadium(stadium);
        event.setLocation(stadium.getLocation());
        event.setSite("1号场");
        event.setCost("AA");
        // The event starts 86400000 ms (24 hours) from now and ends 90000000 ms (25 hours) from
        // now, one hour later.
        event.setStartTime(new BmobDate(new Date(System.currentTimeMillis() + 86400000L)));
        event.setEndTime(new BmobDate(new Date(System.currentTimeMillis() + 90000000L)));
        // An empty player list means no team is registered when the screen first opens.
        event.setPlayer(new ArrayList<String>());
        save(event);

        // Logging in as bob makes him the current user instead of the founder, which is why the
        // button offers sign-up.
        login(bob);
        EventDetailsActivity screen = details(event);
        assertEquals("报名", text(screen, R.id.btn_operating));
        // This reference is kept so that the later count checks that the same list refreshes after
        // the result, without reopening the screen.
        RecyclerView registered = (RecyclerView) screen.findViewById(R.id.recyclerView);

        screen.findViewById(R.id.btn_operating).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        ChooseTeamActivity choose = Robolectric.buildActivity(ChooseTeamActivity.class, started).setup().get();
        deliver();
        choose.onBackPressed();// 取消
        // The result code and intent that the back press left are handed back, and the button
        // label must stay unchanged.
        shadowOf(screen).receiveResult(started, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertEquals("报名", text(screen, R.id.btn_operating));

        screen.findViewById(R.id.btn_operating).performClick();
        started = shadowOf(screen).getNextStartedActivity();
        choose = Robolectric.buildActivity(ChooseTeamActivity.class, started).setup().get();
        deliver();
        ListView teams = (ListView) choose.findViewById(R.id.listview);
        // Bob captains only the sharks, so the chooser is expected to list exactly one team.
        assertEquals(1, teams.getAdapter().getCount());
        teams.performItemClick(teams.getAdapter().getView(0, null, teams), 0, 0);
        // The choice is confirmed through the options menu's action_ok item, which sets the result
        // read on the next line.
        shadowOf(choose).clickMenuItem(R.id.action_ok);
        shadowOf(screen).receiveResult(started, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        // deliver() lets the sign-up save reach its listener before the button label and the list
        // are checked.
        deliver();
        assertEquals("进入群聊", text(screen, R.id.btn_operating));
        assertEquals(1, registered.getAdapter().getItemCount());

        // A new screen reloads the event from the back end, proving the registration was stored
        // and not only shown.
        screen = details(event);
        registered = (RecyclerView) screen.findViewById(R.id.recyclerView);
        assertEquals(1, registered.getAdapter().getItemCount());
        // 同一支球队不能再报名
        screen.findViewById(R.id.btn_operating).performClick();
        started = shadowOf(screen).getNextStartedActivity();
        // The chooser is skipped and its result faked with the sharks, who are already registered.
        shadowOf(screen).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("team", sharks));
        assertEquals("该球队已报名", ShadowToast.getTextOfLatestToast());
    }
}
