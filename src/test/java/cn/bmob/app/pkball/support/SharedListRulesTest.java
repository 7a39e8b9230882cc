/*
 * Tests the app's shared list helpers under a plain Application, with no app screen involved. It
 * covers TimeUtils' relative and formatted times, the ball name and code mapping against the
 * resource arrays, and PKBallUtil.isTeamGame. It also covers PagingListView's load-more handshake
 * with a PagingBaseAdapter. bmobTime writes a moment in the yyyy-MM-dd HH:mm:ss text that
 * timeLogic parses, and Rows is a minimal adapter over the inherited items list. The paging test
 * shows the order the list keeps. It asks for more once the end is visible and stays loading until
 * onFinishLoading. Finishing with false ends paging and removes the footer.
 */
package cn.bmob.app.pkball.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.PKBallUtil;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.support.view.paginglistview.PagingBaseAdapter;
import cn.bmob.app.pkball.support.view.paginglistview.PagingListView;
import cn.bmob.v3.datatype.BmobDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Rules of the shared list pieces that the game, team and moment lists rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SharedListRulesTest {

    /**
     * SimpleDateFormat uses the default time zone, the same one that the now-relative checks below
     * are measured in.
     */
    private static String bmobTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    @Test
    public void listTimesShowRelativeAgeAndGameDatesFormat() {
        long now = System.currentTimeMillis();
        assertEquals("刚刚", TimeUtils.timeLogic(bmobTime(now - 20 * 1000)));
        assertEquals("5分钟前", TimeUtils.timeLogic(bmobTime(now - 5 * 60 * 1000)));
        Calendar old = Calendar.getInstance();
        old.add(Calendar.YEAR, -2);
        // A time two years back falls outside the relative range and comes out as a plain
        // yyyy-MM-dd date; this call uses the millis overload.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(old.getTime()),
                TimeUtils.timeLogic(old.getTimeInMillis()));
        // Text that is not a time comes back unchanged instead of throwing.
        assertEquals("not a time", TimeUtils.timeLogic("not a time"));

        Calendar day = Calendar.getInstance();
        // The day is fixed in the past, so compareCurrentTime below treats it as expired;
        // formatDate puts the weekday between the day and the time.
        day.set(2016, Calendar.MARCH, 15, 19, 30, 0);
        BmobDate date = new BmobDate(day.getTime());
        assertEquals("03/15 19:30", TimeUtils.getFormatTime(date, "MM/dd HH:mm"));
        assertEquals("03-15 周二 19:30", TimeUtils.formatDate(date));
        // A game whose time has passed is expired; a coming one is not.
        assertTrue(TimeUtils.compareCurrentTime(date));
        assertFalse(TimeUtils.compareCurrentTime(new BmobDate(new Date(now + 3600 * 1000))));
        // A null date counts as not expired.
        assertFalse(TimeUtils.compareCurrentTime(null));
    }

    @Test
    public void ballCodesMatchThePickerArraysAndTeamGamesHaveAHomeTeam() {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        // BallType and BallTypeCode are parallel arrays: the i-th name and the i-th code must map
        // to each other both ways.
        String[] names = res.getStringArray(R.array.BallType);
        int[] codes = res.getIntArray(R.array.BallTypeCode);
        assertEquals(names.length, codes.length);
        for (int i = 0; i < names.length; i++) {
            assertEquals(codes[i], PKBallUtil.getBallCodeByBallName(names[i]));
            assertEquals(names[i], PKBallUtil.getBallNameByBallCode(codes[i]));
        }
        // Code 9 maps to no name, and the lookup returns an empty string rather than null.
        assertEquals("", PKBallUtil.getBallNameByBallCode(9));

        Game game = new Game();
        // A game counts as a team game only once it has a home team, and an empty Team is enough.
        assertFalse(PKBallUtil.isTeamGame(game));
        game.setHome(new Team());
        assertTrue(PKBallUtil.isTeamGame(game));
    }

    /**
     * items is the list that addMoreItems and onFinishLoading extend, so getCount follows each
     * page that is added.
     */
    static class Rows extends PagingBaseAdapter<String> {
        @Override public int getCount() { return items.size(); }
        @Override public String getItem(int position) { return items.get(position); }
        @Override public long getItemId(int position) { return position; }
        @Override public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = new TextView(parent.getContext());
            view.setText(items.get(position));
            return view;
        }
    }

    @Test
    public void pagingListAsksOncePerPageAndStopsAtTheEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagingListView list = new PagingListView(activity);
        // A one-element array lets the anonymous listener count calls, since a captured local must
        // be effectively final.
        final int[] asked = {0};
        list.setPagingableListener(new PagingListView.Pagingable() {
            @Override public void onLoadMoreItems() { asked[0]++; }
        });
        list.setHasMoreItems(true);
        Rows rows = new Rows();
        rows.addMoreItems(Arrays.asList("a", "b"));
        list.setAdapter(rows);
        activity.setContentView(list);
        // Idling the main looper runs the layout passes that bring the list's last row on screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The short page fits on screen, so its end is seen and the next page is asked for once.
        assertEquals(1, asked[0]);
        assertTrue(list.isLoading());
        // A second layout while still loading must not ask again, so the count stays 1.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, asked[0]);

        // Finishing with more to come appends c; the three rows still fit, so the end is seen
        // again and a second page is asked for.
        list.onFinishLoading(true, Arrays.asList("c"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows.getCount());
        assertEquals(2, asked[0]);

        // Finishing with false and a null list stops loading and drops the footer, and no third
        // request follows.
        list.onFinishLoading(false, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(list.isLoading());
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(2, asked[0]);
    }
}
