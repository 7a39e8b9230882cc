/*
 * Checks editing a stored Game from its details screen. The modify button on GameDetailsActivity
 * starts UpdateEventActivity, whose fields are changed and then saved through the right-hand
 * toolbar action. Afterwards both the stored row and a fresh details screen must show the change.
 * details() opens a screen by game id and calls deliver() so the game has loaded before views are
 * read. The two tests cover a fixed game with both teams and an open game with only a home team.
 */
package cn.bmob.app.pkball.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.ui.game.GameDetailsActivity;
import cn.bmob.app.pkball.ui.game.UpdateEventActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.GetListener;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Amy changes the stadium and rule of a fixed game (state 5) in UpdateEventActivity; the
 * change is saved and the details show it.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateGameJobTest extends GamesTest {

    /**
     * Finds the view by id and reads its text; a missing id gives NullPointerException.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Each call builds a new activity, so calling it again after a save reads the game afresh
     * instead of reusing the first screen.
     */
    GameDetailsActivity details(String gameId) {
        Intent intent = new Intent(context, GameDetailsActivity.class).putExtra("gameId", gameId);
        GameDetailsActivity screen = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
        deliver();
        return screen;
    }

    @Test
    public void theFounderChangesStadiumAndRule() {
        Game game = new Game();
        game.setHome(tigers);
        game.setAway(sharks);
        game.setAwayCaptain(bob);
        game.setBallType(1);
        game.setState(5);
        // The game date is 86400000 ms, one day, ahead.
        game.setDate(new BmobDate(new Date(System.currentTimeMillis() + 86400000L)));
        game.setSiteName(stadium.getName());
        game.setLocation(stadium.getLocation());
        game.setRule("半场");
        game.setFounder(amy);
        save(game);

        GameDetailsActivity screen = details(game.getObjectId());
        // The modify click must start UpdateEventActivity; the started intent is read back and
        // used to build that activity.
        screen.findViewById(R.id.btn_modifGame).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        UpdateEventActivity update = Robolectric.buildActivity(UpdateEventActivity.class, started).setup().get();
        assertEquals("老虎队", text(update, R.id.tv_zdName));
        assertEquals("鲨鱼队", text(update, R.id.tv_kdName));
        assertEquals("半场", text(update, R.id.et_rule));

        Stadium other = new Stadium();
        other.setName("越秀体育馆");
        other.setBusinessId("biz-2");
        other.setLocation(new BmobGeoPoint(113.28, 23.13));
        save(other);
        // Tapping the site row starts a picker. Its result is answered directly with RESULT_OK and
        // the new stadium under "select.stadium", so no picker screen is built.
        update.findViewById(R.id.rl_site).performClick();
        shadowOf(update).receiveResult(shadowOf(update).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("select.stadium", other));
        assertEquals("越秀体育馆", text(update, R.id.tv_site));
        ((TextView) update.findViewById(R.id.et_rule)).setText("全场");
        // The right-hand toolbar action saves, and RESULT_OK afterwards shows that the save
        // reported success to the caller.
        update.findViewById(R.id.tv_right_operation).performClick();
        deliver();
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        final Game[] stored = new Game[1];
        // Rereads the row from the store. The one-element array lets the anonymous listener hand
        // the row out; onFailure leaves it null, so a failed read shows up as a
        // NullPointerException below.
        new BmobQuery<Game>().getObject(context, game.getObjectId(), new GetListener<Game>() {
            @Override public void onSuccess(Game row) { stored[0] = row; }
            @Override public void onFailure(int code, String msg) { }
        });
        deliver();
        // The location must match the new stadium's point (113.28, 23.13) to within 1e-9, showing
        // the save copied its location and not only its name.
        assertEquals(113.28, stored[0].getLocation().getLongitude(), 1e-9);
        assertEquals(23.13, stored[0].getLocation().getLatitude(), 1e-9);

        screen = details(game.getObjectId());
        // Details prefix the site with 地点： and the rule with 规则：.
        assertEquals("地点：越秀体育馆", text(screen, R.id.tv_site));
        assertEquals("规则：全场", text(screen, R.id.tv_rule));
    }

    /** An open game (state 1) has no opponent yet; its rule can still be changed. */
    @Test
    public void anOpenGameIsChangedBeforeItHasAnOpponent() {
        // An open game: state 1, no away team or captain, and an empty rule.
        Game game = new Game();
        game.setHome(tigers);
        game.setBallType(1);
        game.setState(1);
        game.setDate(new BmobDate(new Date(System.currentTimeMillis() + 86400000L)));
        game.setSiteName(stadium.getName());
        game.setRule("");
        game.setFounder(amy);
        save(game);

        GameDetailsActivity screen = details(game.getObjectId());
        screen.findViewById(R.id.btn_modifGame).performClick();
        UpdateEventActivity update = Robolectric.buildActivity(UpdateEventActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        ((TextView) update.findViewById(R.id.et_rule)).setText("三局两胜");
        update.findViewById(R.id.tv_right_operation).performClick();
        deliver();
        assertEquals("规则：三局两胜", text(details(game.getObjectId()), R.id.tv_rule));
    }
}
