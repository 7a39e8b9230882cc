/*
 * Checks KupaiActivity, which is opened with Amy as the "player" extra and must list only her
 * moments, newest first, below a header row. Four moments are saved through the shared helper:
 * three by Amy and one by Ben, each one second later than the last. Tapping a row starts another
 * screen: a game post (type 2, JSON content) opens GameDetailsActivity with its gameId, a
 * multi-photo post opens ImageBrowserActivity with every URL, and a single-photo post sends just
 * its one path. The second test checks that the header row starts nothing.
 */
package cn.bmob.app.pkball.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.discovery.ImageBrowserActivity;
import cn.bmob.app.pkball.ui.discovery.KupaiActivity;
import cn.bmob.app.pkball.ui.game.GameDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A player's kupai, game posts read from their JSON content, each opening its screen. */
@RunWith(RobolectricTestRunner.class)
public class KupaiJobTest extends DiscoveryTest {

    @Test
    public void showsThePlayersPostsAndOpensThem() {
        MyUser amy = user("amy", "Amy", 0);
        moment(amy, 1, "一张图", "http://example.com/1.png");
        // Type 2 marks a game post. Its content is a JSON object, and the row shows the "content"
        // field while a tap passes "gameId" on.
        moment(amy, 2, "{\"content\":\"周六篮球赛\",\"ballType\":1,\"gameId\":\"g123\"}");
        moment(amy, 1, "两张图", "http://example.com/1.png", "http://example.com/2.png");
        // Ben's moment must not appear, because the list is filtered to the player passed in the
        // Intent.
        moment(user("ben", "Ben", 0), 1, "别人的");

        KupaiActivity screen = Robolectric.buildActivity(KupaiActivity.class,
                new Intent(context, KupaiActivity.class).putExtra("player", amy)).setup().get();
        deliver();
        ListView list = (ListView) screen.findViewById(R.id.lv_kupai);
        shadowOf(list).populateItems();
        // Four children: the header at 0 plus Amy's three moments. Ben's moment is left out.
        assertEquals(4, list.getChildCount());
        assertEquals("两张图", text(list.getChildAt(1), R.id.tv_content));
        // The day and month come from the creation time that moment() writes into the back end's
        // row, not from the device clock.
        assertEquals("01", text(list.getChildAt(1), R.id.tv_day));
        assertEquals("5月", text(list.getChildAt(1), R.id.tv_month));
        // This row was posted on the same day as the row above it, and the test expects its day
        // label to be hidden rather than repeated.
        assertEquals(View.INVISIBLE, list.getChildAt(2).findViewById(R.id.tv_day).getVisibility());
        assertEquals("周六篮球赛", text(list.getChildAt(2), R.id.tv_gameContent));
        assertEquals("一张图", text(list.getChildAt(3), R.id.tv_content));

        // Children 1 to 3 run newest first: the two-photo post, the game post, then the one-photo
        // post, the reverse of the order they were saved.
        list.performItemClick(list.getChildAt(2), 2, 2);
        Intent game = shadowOf(screen).getNextStartedActivity();
        assertEquals(GameDetailsActivity.class.getName(), game.getComponent().getClassName());
        assertEquals("g123", game.getStringExtra("gameId"));
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent album = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageBrowserActivity.class.getName(), album.getComponent().getClassName());
        // A post with several photos sends all of them as the "pics" list: 2 here.
        assertEquals(2, album.getStringArrayListExtra("pics").size());
        list.performItemClick(list.getChildAt(3), 3, 3);
        // A post with a single photo sends it as the "path" string instead of a list.
        assertEquals("http://example.com/1.png", shadowOf(screen).getNextStartedActivity().getStringExtra("path"));
    }

    @Test
    public void tappingTheHeaderOpensNothing() {
        MyUser amy = user("amy", "Amy", 0);
        moment(amy, 1, "一张图", "http://example.com/1.png");

        KupaiActivity screen = Robolectric.buildActivity(KupaiActivity.class,
                new Intent(context, KupaiActivity.class).putExtra("player", amy)).setup().get();
        deliver();
        ListView list = (ListView) screen.findViewById(R.id.lv_kupai);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(0), 0, 0);
        // Position 0 is the header, so no activity is started and getNextStartedActivity returns
        // null.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
