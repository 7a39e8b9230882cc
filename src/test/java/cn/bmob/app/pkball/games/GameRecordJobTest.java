/*
 * Checks the lists of a team's initiated games and the game records of a team and of a player.
 * Three games are saved through finished(): a tigers-against-sharks team game won 3 to 1, a player
 * game between amy and bob ending 2 to 5, and a tigers game set back to state 1. Each list screen
 * is opened with a team or player extra, and its rows are read by building row views from the
 * adapter.
 */
package cn.bmob.app.pkball.games;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.me.GameRecordActivity;
import cn.bmob.app.pkball.ui.me.MyInitiativeGamesActivity;
import cn.bmob.v3.datatype.BmobDate;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The team's initiated games, and the game records of a team and of a player.
 */
@RunWith(RobolectricTestRunner.class)
public class GameRecordJobTest extends GamesTest {

    /**
     * The game has state 6, a date one day ago and amy as founder, but no sides; each caller sets
     * the teams or players itself.
     */
    Game finished(int home, int away) {
        Game game = new Game();
        game.setBallType(1);
        game.setState(6);
        game.setDate(new BmobDate(new Date(System.currentTimeMillis() - 86400000L)));
        game.setSiteName(stadium.getName());
        game.setHomeScore(home);
        game.setAwayScore(away);
        game.setFounder(amy);
        return game;
    }

    /**
     * Builds the row view at the given position through the adapter with no view to reuse, then
     * reads one of its TextViews.
     */
    static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    <T extends Activity> ListView list(Class<T> type, String key, java.io.Serializable value, int id) {
        // The entity goes in as a Serializable extra under the key the screen reads, and deliver()
        // lets its query answer before the list is returned.
        Intent intent = new Intent(context, type).putExtra(key, value);
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        deliver();
        return (ListView) screen.findViewById(id);
    }

    @Test
    public void initiatedGamesAndRecordsOfATeamAndAPlayer() {
        Game teamGame = finished(3, 1);
        teamGame.setHome(tigers);
        teamGame.setAway(sharks);
        save(teamGame);
        Game single = finished(2, 5);
        single.setHomePlayer(amy);
        single.setAwayPlayer(bob);
        save(single);
        Game open = finished(0, 0);
        open.setHome(tigers);
        // With state 1 this tigers game does not count as finished, so the initiated list below
        // holds only the team game.
        open.setState(1);
        save(open);

        ListView mine = list(MyInitiativeGamesActivity.class, "team", tigers, R.id.lv_events);
        assertEquals(1, mine.getAdapter().getCount());
        assertEquals("鲨鱼队", row(mine, 0, R.id.tv_awayTeam));
        assertEquals("比赛结束", row(mine, 0, R.id.tv_tip));

        ListView team = list(GameRecordActivity.class, "team", tigers, R.id.lv_list);
        // 球队的比赛，和当前用户（阿美）自己的比赛
        assertEquals(2, team.getAdapter().getCount());

        ListView player = list(GameRecordActivity.class, "player", (MyUser) bob, R.id.lv_list);
        // Only the player game involves bob as a player, so it is his only record.
        assertEquals(1, player.getAdapter().getCount());
        // In a player game the side columns show the players' nicknames.
        assertEquals("阿美", row(player, 0, R.id.tv_homeTeam));
        assertEquals("阿波", row(player, 0, R.id.tv_awayTeam));
        assertEquals("5", row(player, 0, R.id.tv_awayScore));
    }
}
