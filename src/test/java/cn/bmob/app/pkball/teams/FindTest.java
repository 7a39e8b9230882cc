/*
 * Exercises the team and player search screens and the nearby lists. Each test seeds users and
 * teams through TeamsTest helpers, builds a screen with Robolectric, calls deliver so query
 * callbacks run, and then reads what the lists hold. The three list readers work in different
 * ways. A RecyclerView is measured and laid out and its tv_name views are read; a PlayerAdapter2
 * is read from its data; a ListView is read from its items, keeping only the Team ones. The last
 * test binds one row twice by hand to check row reuse in the discover-team list.
 */
package cn.bmob.app.pkball.teams;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.ui.adapter.PlayerAdapter2;
import cn.bmob.app.pkball.ui.discover.FindPlayerActivity;
import cn.bmob.app.pkball.ui.discover.FindTeamActivity2;
import cn.bmob.app.pkball.ui.discovery.NearPlayerActivity;
import cn.bmob.app.pkball.ui.discovery.NearTeamsActivity;
import cn.bmob.app.pkball.ui.fragment.Fragment_discover_team;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Teams and players found by name and by ball, and nearby teams and players ordered by distance. */
@RunWith(RobolectricTestRunner.class)
public class FindTest extends TeamsTest {

    @Test
    public void findsTeamsAndPlayersByNameAndBall() {
        MyUser far = user("far", "远方", 113.9, 23.5);
        MyUser ben = user("ben", "Ben");
        // Ben's custom ball is football, which is the only thing that lets him through the player
        // ball filter at the end.
        ben.setCustomBall(Arrays.asList(football.getObjectId()));
        update(ben);
        MyUser near = user("near", "近邻", 113.27, 23.13);
        team("猛龙队", basketball, near);
        team("飞龙队", football, far);
        team("雄鹰队", football, ben);
        user("alice", "Alice");
        // Caches both balls locally so the filter list has rows; the asserts below show row 1 is
        // football.
        DBUtil.getInstance(context).addAllBallsCache(Arrays.asList(basketball, football));

        FindTeamActivity2 findTeams = Robolectric.buildActivity(FindTeamActivity2.class).setup().get();
        deliver();
        RecyclerView teams = (RecyclerView) ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView)
                findTeams.findViewById(R.id.ultimate_recycler_view)).mRecyclerView;
        // Unfiltered, the expected order is the order in which the teams were created.
        assertEquals(Arrays.asList("猛龙队", "飞龙队", "雄鹰队"), names(teams));
        findTeams.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        RecyclerView balls = (RecyclerView) findTeams.findViewById(R.id.rv_ball);
        // The filter list is measured and laid out by hand; until then it has no child views for
        // getChildAt to return.
        balls.measure(0, 0);
        balls.layout(0, 0, 480, 800);
        // Choosing child 1 leaves only the two football teams, 飞龙队 and 雄鹰队.
        balls.getChildAt(1).performClick();
        deliver();
        assertEquals(Arrays.asList("飞龙队", "雄鹰队"), names(teams));
        ((EditText) findTeams.findViewById(R.id.et_search)).setText("龙");
        findTeams.findViewById(R.id.iv_search).performClick();
        deliver();
        // The name search returns both teams containing 龙, including basketball's 猛龙队, so the
        // search is not combined with the earlier ball filter.
        assertEquals(Arrays.asList("猛龙队", "飞龙队"), names(teams));

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment_discover_team discoverTeams = new Fragment_discover_team();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, discoverTeams).commitNow();
        deliver();
        ListView teamList = (ListView) host.findViewById(R.id.lv_find_team);
        // Picks the ball by calling reload directly instead of through a filter control.
        discoverTeams.reload(football);
        deliver();
        assertEquals(Arrays.asList("飞龙队", "雄鹰队"), names(teamList));
        ((EditText) host.findViewById(R.id.et_search)).setText("猛");
        host.findViewById(R.id.iv_search).performClick();
        deliver();
        // Searching 猛 gives 猛龙队 even though football was chosen, again showing that search ignores
        // the ball.
        assertEquals(Arrays.asList("猛龙队"), names(teamList));

        FindPlayerActivity findPlayers = Robolectric.buildActivity(FindPlayerActivity.class).setup().get();
        deliver();
        RecyclerView players = ((com.marshalchen.ultimaterecyclerview.UltimateRecyclerView)
                findPlayers.findViewById(R.id.recyclerView)).mRecyclerView;
        // The expected player order is 远方, Ben, 近邻, and Alice, created last, is not in the list.
        assertEquals(Arrays.asList("远方", "Ben", "近邻"), playerNames(players));
        // The search box is looked up inside the RecyclerView, so the list must be laid out before
        // findViewById can reach it.
        players.measure(0, 0);
        players.layout(0, 0, 480, 800);
        ((EditText) players.findViewById(R.id.et_search)).setText("近");
        players.findViewById(R.id.iv_search).performClick();
        deliver();
        assertEquals(Arrays.asList("近邻"), playerNames(players));
        findPlayers.onOptionsItemSelected(new RoboMenuItem(R.id.action_filter));
        RecyclerView playerBalls = (RecyclerView) findPlayers.findViewById(R.id.rv_ball);
        playerBalls.measure(0, 0);
        playerBalls.layout(0, 0, 480, 800);
        playerBalls.getChildAt(1).performClick();
        deliver();
        // Only Ben has a custom ball set, so filtering on football leaves him alone.
        assertEquals(Arrays.asList("Ben"), playerNames(players));
    }

    @Test
    public void nearbyTeamsAndPlayersComeNearestFirst() {
        MyUser far = user("far", "远方", 113.9, 23.5);
        MyUser mid = user("mid", "中间", 113.4, 23.2);
        MyUser near = user("near", "近邻", 113.27, 23.13);
        team("远队", basketball, far);
        team("近队", football, near);
        team("中队", basketball, mid);
        user("alice", "Alice");

        NearTeamsActivity nearTeams = Robolectric.buildActivity(NearTeamsActivity.class).setup().get();
        deliver();
        // Nearest first: 近队 belongs to near, 中队 to mid and 远队 to far.
        assertEquals(Arrays.asList("近队", "中队", "远队"), names((ListView) nearTeams.findViewById(R.id.listview)));

        NearPlayerActivity nearPlayers = Robolectric.buildActivity(NearPlayerActivity.class).setup().get();
        deliver();
        ListView list = (ListView) nearPlayers.findViewById(R.id.listview);
        // populateItems makes the ListView create its rows, so getChildAt works without a real
        // layout pass.
        shadowOf(list).populateItems();
        List<Integer> metres = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.tv_location)).getText().toString();
            // Each distance reads like 1234米; removing 米 leaves an integer.
            metres.add(Integer.parseInt(text.replace("米", "")));
        }
        assertEquals(3, metres.size());
        // Distances must strictly increase, so two users at the same distance would fail the
        // check.
        assertEquals(true, metres.get(0) < metres.get(1) && metres.get(1) < metres.get(2));
    }

    /** A row rebound to another team before the first team's stadium arrives does not take that stadium. */
    @Test
    public void aReusedRowKeepsOffTheStadiumOfItsEarlierTeam() {
        Stadium stadium = new Stadium();
        stadium.setName("天河体育馆");
        save(stadium);
        MyUser amy = user("amy", "Amy");
        Team tigers = team("老虎队", basketball, amy);
        // Only 老虎队 has a stadium; 鲨鱼队 has none, so any stadium text on its row can only come from
        // the other team.
        tigers.setStadium(Arrays.asList(stadium.getObjectId()));
        update(tigers);
        team("鲨鱼队", basketball, amy);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).create().start().resume().get();// not laid out: rows are bound here only
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Fragment_discover_team()).commitNow();
        deliver();
        ListView list = (ListView) host.findViewById(R.id.lv_find_team);
        List<String> names = names(list);
        // The position adds the header count to the team's index among Team items, which holds
        // while every non-Team item comes before the teams; this first binding creates the row and
        // starts the stadium lookup for 老虎队.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + names.indexOf("老虎队"), null, list);
        // The same row is rebound to 鲨鱼队 before deliver, so the 老虎队 stadium answer arrives only
        // after the row has changed team.
        list.getAdapter().getView(list.getHeaderViewsCount() + names.indexOf("鲨鱼队"), row, list);
        deliver();
        // After the late answer is delivered, tv_resident must stay empty for 鲨鱼队.
        assertEquals("", ((TextView) row.findViewById(R.id.tv_resident)).getText().toString());
    }

    /** The team names on the list's rows as laid out. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // A 4000 px tall layout lets the list create rows for every item; rows without tv_name are
        // skipped.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View name = list.getChildAt(i).findViewById(R.id.tv_name);
            if (name != null) {
                names.add(((TextView) name).getText().toString());
            }
        }
        return names;
    }

    static List<String> playerNames(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's data instead of views, so no layout is needed; the cast needs the
        // adapter to be a PlayerAdapter2.
        for (MyUser player : ((PlayerAdapter2) list.getAdapter()).getData()) {
            names.add(player.getNick());
        }
        return names;
    }

    static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        // getCount includes header and footer items, and getItemAtPosition returns non-Team
        // objects for those, which are skipped.
        for (int i = 0; i < list.getCount(); i++) {
            Object item = list.getItemAtPosition(i);
            if (item instanceof Team) {
                names.add(((Team) item).getName());
            }
        }
        return names;
    }
}
