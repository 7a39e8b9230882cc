/*
 * Covers events through EventPresenterImpl and game lists through GamePresenterImpl, each callback
 * landing after deliver(). In the event test a founder creates an event and a second user signs up
 * to it. findMyEvent then returns the event with that player, and after score(21, 18) it returns
 * state 6 and host score 21. The game test saves six games that differ by state and by date before
 * or after now. Each GamePresenterImpl query pushes its list into Lists, and every list is
 * expected to hold exactly one rule.
 */
package cn.bmob.app.pkball.data;

import static org.junit.Assert.assertEquals;

import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.presenter.impl.EventPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.GamePresenterImpl;
import cn.bmob.app.pkball.ui.view.GameView;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobGeoPoint;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Creating events and games and listing them by state, through EventPresenterImpl and GamePresenterImpl. */
@RunWith(RobolectricTestRunner.class)
public class EventGameJobsTest extends DataTest {
    /**
     * One day in milliseconds, 86,400,000; the L suffix makes the product a long.
     */
    static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * Because DAY is long, days * DAY is computed in long, so no int overflow; inDays(-2) is two
     * days before now.
     */
    static BmobDate inDays(int days) {
        return new BmobDate(new Date(System.currentTimeMillis() + days * DAY));
    }

    /** The game lists FragmentGame shows, by the rule names of the games in each. */
    static class Lists implements GameView {
        /**
         * TreeMap keyed by list name; each show call replaces that key's entry, so the last
         * delivery for a list wins.
         */
        final Map<String, List<String>> shown = new TreeMap<>();

        void show(String list, List<Game> games) {
            List<String> rules = new ArrayList<>();
            for (Game game : games) {
                rules.add(game.getRule());
            }
            shown.put(list, rules);
        }

        @Override
        public void showPKGames(List<Game> games) {
            show("pk", games);
        }

        @Override
        public void showJiJiangJinXing(List<Game> games) {
            show("upcoming", games);
        }

        @Override
        public void showZuiJingZhanji(List<Game> games) {
            show("record", games);
        }

        @Override
        public void showWaitScore(List<Game> games) {
            show("waitScore", games);
        }

        @Override
        public void showChallengeIn(List<Game> games) {
            show("challenge", games);
        }
    }

    /**
     * The founder is also the home player, neither side has reported a score, and the location
     * matches the point the list test sets as App.lastPoint.
     */
    Game game(String rule, int state, int days, MyUser founder) {
        Game game = new Game();
        game.setRule(rule);
        game.setState(state);
        game.setDate(inDays(days));
        game.setFounder(founder);
        game.setHomePlayer(founder);
        game.setLocation(new BmobGeoPoint(113.32, 23.13));
        game.setHomeScoreState(false);
        game.setAwayScoreState(false);
        return save(game);
    }

    @Test
    public void createAnEventSignUpAndScore() {
        MyUser founder = signUp("13800000021", "Amy");
        Event event = new Event();
        event.setType(1);
        event.setState(1);
        event.setTitle("周六篮球");
        event.setNumbered(10);
        event.setStartTime(inDays(2));
        event.setPlayer(new ArrayList<String>());
        EventPresenterImpl presenter = new EventPresenterImpl();
        Recorder<Event> created = new Recorder<>();
        presenter.createEvent(event, created);
        deliver();
        // A create reports start, then success, then end, in that order.
        assertEquals(Arrays.asList("start", "success", "end"), created.events);

        MyUser player = signUp("13800000022", "Ben");
        presenter.signUpEvent(event, player.getObjectId(), new Recorder<Event>());
        deliver();
        Recorder<Event> mine = new Recorder<>();
        presenter.findMyEvent(mine);
        deliver();
        assertEquals(1, mine.results.size());
        // The founder is recorded as founder but is not in the player list; only the user who
        // signed up is.
        assertEquals(founder.getObjectId(), mine.results.get(0).getFounder().getObjectId());
        assertEquals(Arrays.asList(player.getObjectId()), mine.results.get(0).getPlayer());

        // The first number is stored as the host score, 21.
        presenter.score(mine.results.get(0), 21, 18, new Recorder<Event>());
        deliver();
        // Queried again so the assertions read the stored event rather than the object passed to
        // score.
        presenter.findMyEvent(mine);
        deliver();
        assertEquals(Integer.valueOf(6), mine.results.get(0).getState());
        assertEquals(Integer.valueOf(21), mine.results.get(0).getHostScore());
    }

    @Test
    public void gamesAreListedByStateAndTime() {
        MyUser me = signUp("13800000023", "Amy");
        App.lastPoint = new BmobGeoPoint(113.32, 23.13);
        // Expected placement: state 1 in the future goes to pk and state 1 in the past to none.
        // State 5 goes to upcoming if future and to waitScore if past. State 3 in the future goes
        // to challenge, and state 6 in the past to record.
        game("open", 1, 2, me);
        game("closedOpen", 1, -2, me);
        game("accepted", 5, 2, me);
        game("played", 5, -2, me);
        game("challenged", 3, 2, me);
        game("finished", 6, -2, me);
        Lists lists = new Lists();
        GamePresenterImpl presenter = new GamePresenterImpl(lists);
        // All five queries are issued before a single deliver(); each result lands under its own
        // key in lists.shown.
        presenter.findPKGames(false);
        presenter.findUpcomingGame(false);
        presenter.findWaitScoreGame(false);
        presenter.findChallengeInGame(false);
        presenter.findPlayerRecordGame(me, 0);
        deliver();
        assertEquals(Arrays.asList("open"), lists.shown.get("pk"));
        assertEquals(Arrays.asList("accepted"), lists.shown.get("upcoming"));
        assertEquals(Arrays.asList("played"), lists.shown.get("waitScore"));
        assertEquals(Arrays.asList("challenged"), lists.shown.get("challenge"));
        assertEquals(Arrays.asList("finished"), lists.shown.get("record"));
    }
}
