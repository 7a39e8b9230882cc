/*
 * Drives FollowActivity's ViewPager across its ball, stadium and team pages, follows one item on
 * each, saves from the menu and checks the current user's followed lists. It then hosts
 * Fragment_Follow and checks that an event of a newly followed team shows with its stadium. shown
 * switches page, delivers callbacks, finds the page's fragment by class and lays out its list.
 * labels reads the rows in order, taking section headers and item names alike. stadium and event
 * save fixtures at one fixed point, with the event a day ahead.
 */
package cn.bmob.app.pkball.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.ui.fragment.Fragment_Follow;
import cn.bmob.app.pkball.ui.fragment.Fragment_FollowBall;
import cn.bmob.app.pkball.ui.fragment.Fragment_FollowStadium;
import cn.bmob.app.pkball.ui.fragment.Fragment_FollowTeam;
import cn.bmob.app.pkball.ui.pk.FollowActivity;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobGeoPoint;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Balls, stadiums and teams followed on FollowActivity's three tabs and saved together; the followed events. */
@RunWith(RobolectricTestRunner.class)
public class FollowTest extends TeamsTest {

    @Test
    public void followsOnThreeTabsAndListsTheFollowedEvents() {
        MyUser bob = user("bob", "Bob");
        Team followed = team("猛龙队", basketball, bob);
        Team near = team("飞鹰队", football, bob);
        Stadium gym = stadium("天河体育馆");
        MyUser alice = user("alice", "Alice");
        // Alice already follows 猛龙队 before the screen opens, so it is listed under 你已关注 and kept
        // when saving.
        alice.setCustomTeam(Arrays.asList(followed.getObjectId()));
        update(alice);
        DBUtil.getInstance(context).addAllBallsCache(Arrays.asList(basketball, football));

        FollowActivity follow = Robolectric.buildActivity(FollowActivity.class).setup().get();
        deliver();
        RecyclerView balls = shown(follow, 0, Fragment_FollowBall.class);
        // Row 0 of the ball page is basketball, as the saved custom balls confirm.
        balls.getChildAt(0).performClick();
        RecyclerView stadiums = shown(follow, 1, Fragment_FollowStadium.class);
        assertEquals(Arrays.asList("你已关注", "附近俱乐部", "天河体育馆"), labels(stadiums));
        // Row 2 is the stadium itself, after the two section headers.
        stadiums.getChildAt(2).findViewById(R.id.iv_action).performClick();
        RecyclerView teams = shown(follow, 2, Fragment_FollowTeam.class);
        assertEquals(Arrays.asList("你已关注", "猛龙队", "附近球队", "飞鹰队"), labels(teams));
        // Row 3 is 飞鹰队 under 附近球队.
        teams.getChildAt(3).findViewById(R.id.iv_action).performClick();
        // Nothing is stored until the save menu item is chosen; deliver then runs the update, and
        // the activity finishes.
        follow.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        deliver();
        assertTrue(follow.isFinishing());
        MyUser saved = BmobSupport.instance.getCurrentUser(context);
        assertEquals(Arrays.asList(basketball.getObjectId()), saved.getCustomBall());
        assertEquals(Arrays.asList(gym.getObjectId()), saved.getCustomStadium());
        // The newly followed team comes before the one followed earlier.
        assertEquals(Arrays.asList(near.getObjectId(), followed.getObjectId()), saved.getCustomTeam());

        // The event is saved after the follow, so Fragment_Follow has to load it fresh.
        event("飞鹰队的比赛", near, gym);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_Follow()).commitNow();
        deliver();
        RecyclerView events = ((UltimateRecyclerView) host.findViewById(R.id.ultimate_recycler_view)).mRecyclerView;
        events.measure(0, 0);
        events.layout(0, 0, 480, 800);
        // Row 0 is the 飞鹰队 event, and it shows the name of its stadium.
        assertEquals("天河体育馆", ((TextView) events.getChildAt(0).findViewById(R.id.tv_position)).getText().toString());
    }

    Stadium stadium(String name) {
        Stadium stadium = new Stadium();
        stadium.setName(name);
        // Every stadium made here shares this point, and event copies it as the event's own
        // location.
        stadium.setLocation(new BmobGeoPoint(113.33, 23.14));
        return save(stadium);
    }

    void event(String title, Team host, Stadium stadium) {
        Event event = new Event();
        event.setType(2);
        event.setState(1);
        event.setTitle(title);
        event.setHostTeam(host);
        event.setStadium(stadium);
        event.setLocation(stadium.getLocation());
        // The event starts 86400000 ms (24 h) from now and ends 90000000 ms (25 h) from now, so it
        // lies in the future and lasts one hour.
        event.setStartTime(new BmobDate(new Date(System.currentTimeMillis() + 86400000L)));
        event.setEndTime(new BmobDate(new Date(System.currentTimeMillis() + 90000000L)));
        save(event);
    }

    /** The list on a page of FollowActivity, shown and laid out after its data came. */
    static RecyclerView shown(FollowActivity follow, int page, Class<?> fragment) {
        ((ViewPager) follow.findViewById(R.id.viewpager)).setCurrentItem(page);
        // Lets the fragment of the newly selected page load its data before the list is laid out.
        deliver();
        for (Fragment shown : follow.getSupportFragmentManager().getFragments()) {
            // Matches by class among all attached fragments; the first match is used.
            if (fragment.isInstance(shown)) {
                RecyclerView list = (RecyclerView) shown.getView().findViewById(R.id.recyclerView);
                list.measure(0, 0);
                // The 1600 px tall layout gives enough room for every row that labels reads.
                list.layout(0, 0, 480, 1600);
                return list;
            }
        }
        // Fails the test when no attached fragment of that class exists.
        throw new AssertionError(fragment + " not shown");
    }

    static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View label = list.getChildAt(i).findViewById(R.id.section_label);
            // Header rows carry section_label and item rows tv_name; a row with neither fails the
            // test on the cast.
            if (label == null) {
                label = list.getChildAt(i).findViewById(R.id.tv_name);
            }
            labels.add(((TextView) label).getText().toString());
        }
        return labels;
    }
}
