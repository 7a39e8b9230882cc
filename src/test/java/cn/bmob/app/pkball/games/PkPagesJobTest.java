/*
 * Drives three PK fragments inside a bare FragmentActivity and checks what they show from stored
 * Event and Fun rows and from the GamesTest fixtures (amy, bob, tigers, stadium). show() attaches
 * a fragment and calls deliver() before its view is read. pull() and scrollToEnd() feed the list
 * the touch and scroll events that refresh it or load the next page. The list keeps non-data rows
 * around the data, so the first game sits at position 1 and data counts are getCount() - 2.
 */
package cn.bmob.app.pkball.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.Fun;
import cn.bmob.app.pkball.support.view.RefreshListView;
import cn.bmob.app.pkball.ui.fragment.Fragment_pk_funpage;
import cn.bmob.app.pkball.ui.fragment.Fragment_pk_listpage;
import cn.bmob.app.pkball.ui.fragment.Fragment_pk_pkpage;
import cn.bmob.v3.datatype.BmobDate;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The PK home page and the fun page list what is stored, 15 at a time, with
 * pull-to-refresh; the ranking page shows the user's card, the team card and the top lists.
 */
@RunWith(RobolectricTestRunner.class)
public class PkPagesJobTest extends GamesTest {

    /**
     * Activity created by the latest show() call; tests read started-activity intents from it with
     * shadowOf, so each show() replaces it.
     */
    FragmentActivity host;

    /**
     * Builds a fresh activity through the full setup and adds the fragment with commitNow, so its
     * view exists on return; deliver() then lets the fragment's first load arrive before any
     * assertion.
     */
    View show(Fragment fragment) {
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        deliver();
        return fragment.getView();
    }

    /**
     * Throws ClassCastException if the id names a widget that is not a TextView, and
     * NullPointerException if the id is absent from the view.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A drag down from the top, far enough to refresh. */
    static void pull(RefreshListView list) {
        // Selection 0 and a 480x800 layout put the list at its top with a real size before the
        // drag starts.
        list.setSelection(0);
        list.layout(0, 0, 480, 800);
        // Down at y=0, a move to y=2000 and up at y=2000 form one long downward drag; all event
        // times are 0.
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 2000, 0));
        list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 2000, 0));
        deliver();
    }

    /** Scrolling stops at the last row, which loads the next page. */
    static void scrollToEnd(ListView list) {
        // Selects the last position and gives the list a size before reporting an idle scroll
        // state.
        list.setSelection(list.getCount() - 1);
        list.layout(0, 0, 480, 800);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        deliver();
    }

    /**
     * Builds an unsaved Event of type 2 and state 3, founded by amy for tigers at the fixture
     * stadium. Start is now + day * 86400000 ms (24 hours) and end is 7200000 ms (2 hours) later,
     * so day 17 starts 17 days ahead.
     */
    Event pk(String title, int day) {
        Event event = new Event();
        event.setType(2);
        event.setState(3);
        event.setTitle(title);
        event.setFounder(amy);
        event.setHostTeam(tigers);
        event.setBall(1);
        event.setStadium(stadium);
        event.setLocation(stadium.getLocation());
        event.setStartTime(new BmobDate(new Date(System.currentTimeMillis() + day * 86400000L)));
        event.setEndTime(new BmobDate(new Date(System.currentTimeMillis() + day * 86400000L + 7200000L)));
        return event;
    }

    @Test
    public void pkPageListsStoredGamesByPagesAndRefreshes() {
        // Game N is titled 比赛N and starts N days ahead, so 比赛17 starts latest; 17 games fill one
        // page of 15 with 2 left over.
        for (int day = 1; day <= 17; day++) {
            save(pk("比赛" + day, day));
        }
        RefreshListView list = (RefreshListView) show(new Fragment_pk_pkpage()).findViewById(R.id.lv_pk);
        assertEquals(15, list.getCount() - 2);// 下拉头和加载更多之间
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("老虎队", text(row, R.id.tv_name));
        assertEquals("挑战中", text(row, R.id.tv_state));
        assertEquals("0只队伍已报名", text(row, R.id.tv_like));
        assertEquals("天河体育馆", text(row, R.id.tv_position));
        // The first data row is 比赛17, the latest start, so the page orders games from latest start
        // to earliest.
        assertEquals("比赛17", ((Event) list.getItemAtPosition(1)).getTitle());
        // The click must start a details activity carrying the Event as the serializable extra
        // "event".
        list.performItemClick(row, 1, 0);
        Intent details = shadowOf(host).getNextStartedActivity();
        assertEquals("比赛17", ((Event) details.getSerializableExtra("event")).getTitle());

        // The next page adds the remaining 2 games: 15 + 2 = 17, with 比赛1, the earliest start,
        // last at position 17.
        scrollToEnd(list);
        assertEquals(17, list.getCount() - 2);
        assertEquals("比赛1", ((Event) list.getItemAtPosition(17)).getTitle());

        // 新的比赛 starts 30 days ahead, later than every other game, so after the pull it heads the
        // list and the count drops back to one page of 15.
        save(pk("新的比赛", 30));
        pull(list);
        assertEquals(15, list.getCount() - 2);
        assertEquals("新的比赛", ((Event) list.getItemAtPosition(1)).getTitle());
    }

    @Test
    public void pkPageShowsAGameWithNoHostTeam() {
        // With no host team the row shows an empty name instead of failing, while the stadium
        // still shows.
        Event event = pk("无主比赛", 1);
        event.setHostTeam(null);
        save(event);
        RefreshListView list = (RefreshListView) show(new Fragment_pk_pkpage()).findViewById(R.id.lv_pk);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("", text(row, R.id.tv_name));
        assertEquals("天河体育馆", text(row, R.id.tv_position));
    }

    @Test
    public void funPageListsStoredFunsWithBallBanners() {
        // Both funs use ball 1. Only membership is asserted, because either title may come first.
        for (String title : new String[]{"三人篮球赛", "投篮大赛"}) {
            Fun fun = new Fun();
            fun.setTitle(title);
            fun.setBall(1);
            save(fun);
        }
        Fragment_pk_funpage page = new Fragment_pk_funpage();
        RefreshListView list = (RefreshListView) show(page).findViewById(R.id.lv_funpage);
        // Two reload() calls before one deliver() check that overlapping reloads still leave
        // exactly the two stored funs, with no duplicates.
        page.reload();
        page.reload();
        deliver();
        assertEquals(2, list.getCount() - 2);
        assertTrue(Arrays.asList("三人篮球赛", "投篮大赛").contains(text(list.getAdapter().getView(1, null, list), R.id.tv_title)));
        // banner is filled from the ball; either banner_lanqiu resource is accepted.
        assertTrue(Arrays.asList(R.mipmap.banner_lanqiu_1, R.mipmap.banner_lanqiu_2)
                .contains(((Fun) list.getItemAtPosition(2)).banner));
    }

    @Test
    public void rankingPageShowsMyCardMyTeamAndTheTopLists() {
        // bob saves 300 first, then amy logs in and saves 120, which leaves amy as the current
        // user on the card; 300 above 120 puts her at rank 2.
        login(bob);
        bob.setPkMoneyTemp(300);
        bob.update(context, bob.getObjectId(), null);
        login(amy);
        amy.setPkMoneyTemp(120);
        amy.update(context, amy.getObjectId(), null);
        // record 50 is set beside recordTemp 20 so the asserted 20 proves the team card reads the
        // temp value.
        tigers.setRecord(50);
        tigers.setRecordTemp(20);
        tigers.update(context);
        deliver();

        View page = show(new Fragment_pk_listpage());
        assertEquals("阿美", text(page, R.id.tv_list_user_name));
        assertEquals("120", text(page, R.id.tv_list_user_pkmoney));
        assertEquals("2", text(page, R.id.tv_list_user_ranking));
        assertEquals("老虎队", text(page, R.id.tv_list_team_name));
        assertEquals("20", text(page, R.id.tv_list_team_record));
        assertEquals("1", text(page, R.id.tv_list_team_ranking));
        RecyclerView players = (RecyclerView) page.findViewById(R.id.rv_list_player);
        assertEquals(2, players.getAdapter().getItemCount());
        // Measure and layout make the RecyclerView create child views; child 0 shows 阿波, the
        // player with 300.
        players.measure(480, 800);
        players.layout(0, 0, 480, 800);
        assertEquals("阿波", text(players.getChildAt(0), R.id.tv_name));
        RecyclerView teams = (RecyclerView) page.findViewById(R.id.rv_list_team);
        assertEquals(2, teams.getAdapter().getItemCount());
    }
}
