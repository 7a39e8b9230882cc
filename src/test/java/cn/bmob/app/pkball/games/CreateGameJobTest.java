/*
 * Drives the game-creation flow end to end in Robolectric, on the data GamesTest builds, where amy
 * is the current user after setup. The tests press the form's controls and run each screen the
 * form starts from its queued intent. They feed that screen's result back to the form, or fake the
 * result with an intent carrying the chosen entity. The picker dialogs are reached as fragments by
 * tag, and every back-end call is followed by deliver() so listeners run before assertions. Saved
 * games are read back through a Bmob query, and the details screen is built from the intent the
 * form starts after saving.
 */
package cn.bmob.app.pkball.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.ui.game.CreateGameActivity;
import cn.bmob.app.pkball.ui.game.GameDetailsActivity;
import cn.bmob.app.pkball.ui.game.SelectTeamActivity;
import cn.bmob.app.pkball.ui.game.SelectVisitingTeamActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Amy creates a game: her team, the visiting team, the stadium, date and rule; it is saved
 * with its state and its details screen shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateGameJobTest extends GamesTest {

    /** Runs the screen the activity started and hands its result back. */
    <T extends Activity> T pick(Activity caller, Class<T> type) {
        // getNextStartedActivity removes the intent from the caller's queue, so a caller that
        // needs the intent later for back() must peek it first.
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        // setup() runs the activity through create, start and resume with the started intent, and
        // deliver() then lets its first back-end query answer before the test reads the list.
        T screen = Robolectric.buildActivity(type, started).setup().get();
        deliver();
        return screen;
    }

    /**
     * Calls the caller's onActivityResult with the result code and intent the screen set, matched
     * to the request by the intent that started it.
     */
    static void back(Activity caller, Activity screen, Intent started) {
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    List<Game> storedGames() {
        final List<Game> games = new ArrayList<>();
        BmobQuery<Game> query = new BmobQuery<>();
        // The pointer fields are included so that getHome(), getWaitingSingle() and
        // getAwayCaptain() come back with their names and ids filled in.
        query.include("home,waitingSingle,founder,awayCaptain");
        query.findObjects(context, new FindListener<Game>() {
            @Override
            public void onSuccess(List<Game> list) {
                games.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        // The list is filled only inside the listener, so returning before deliver() would always
        // give an empty list.
        deliver();
        return games;
    }

    @Test
    public void createAGameAgainstAnotherTeam() {
        Intent intent = new Intent(context, CreateGameActivity.class).putExtra("fromAct", "CreateGame");
        CreateGameActivity create = Robolectric.buildActivity(CreateGameActivity.class, intent).setup().get();

        create.findViewById(R.id.tv_zd).performClick();
        // The intent is peeked, not taken, because pick() consumes it and back() still needs it to
        // match the result.
        Intent started = shadowOf(create).peekNextStartedActivity();
        SelectTeamActivity home = pick(create, SelectTeamActivity.class);
        ListView teams = (ListView) home.findViewById(R.id.lv_teams);
        // Only amy's team is expected here, because amy is the current user and captains only the
        // tigers.
        assertEquals(1, teams.getAdapter().getCount());
        teams.performItemClick(null, 0, 0);
        back(create, home, started);
        assertEquals("老虎队", ((TextView) create.findViewById(R.id.tv_zd)).getText().toString());

        create.findViewById(R.id.tv_kd).performClick();
        started = shadowOf(create).peekNextStartedActivity();
        SelectVisitingTeamActivity away = pick(create, SelectVisitingTeamActivity.class);
        ListView others = (ListView) away.findViewById(R.id.lv_teams);
        assertEquals(1, others.getAdapter().getCount());
        // The visiting team is chosen by ticking the row's check box and then confirming with the
        // title-bar button, not by clicking the row.
        others.getAdapter().getView(0, null, others).findViewById(R.id.cb_check).performClick();
        away.findViewById(R.id.tv_right_operation).performClick();
        back(create, away, started);
        assertEquals("鲨鱼队", ((TextView) create.findViewById(R.id.tv_kd)).getText().toString());

        create.findViewById(R.id.rl_site).performClick();
        // The stadium picker is never run; its result is faked with the stadium as the
        // "select.stadium" extra.
        started = shadowOf(create).getNextStartedActivity();
        shadowOf(create).receiveResult(started, Activity.RESULT_OK, new Intent().putExtra("select.stadium", stadium));

        create.findViewById(R.id.rl_time).performClick();
        // The date picker is shown as a fragment, so it exists under its tag only after pending
        // work has run.
        deliver();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) create.getSupportFragmentManager().findFragmentByTag("datepicker");
        // Tomorrow is chosen because a date before today is refused with a toast, as the
        // incomplete-game test shows.
        date.onDayOfMonthSelected(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        deliver();
        TimePickerDialog time = (TimePickerDialog) create.getSupportFragmentManager().findFragmentByTag("timepicker");
        // Selecting a day leads to the time picker, whose done button accepts the default time, so
        // the test fixes the date only.
        time.getView().findViewById(R.id.done_button).performClick();

        ((TextView) create.findViewById(R.id.et_rule)).setText("全场五对五");
        create.findViewById(R.id.btn_finish).performClick();
        deliver();

        List<Game> games = storedGames();
        assertEquals(1, games.size());
        Game game = games.get(0);
        assertEquals(3, (int) game.getState());// 邀请中
        assertEquals("老虎队", game.getHome().getName());
        assertEquals("鲨鱼队", game.getWaitingSingle().getName());
        // The away captain is bob because bob captains the sharks, the team invited above.
        assertEquals(bob.getObjectId(), game.getAwayCaptain().getObjectId());
        assertEquals("天河体育馆", game.getSiteName());
        assertEquals("全场五对五", game.getRule());
        // Only the first ten characters, the yyyy-MM-dd part of the stored date, are compared,
        // since the time comes from the picker's default.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(tomorrow.getTime()),
                game.getDate().getDate().substring(0, 10));

        // The stadium intent was already consumed and the pickers are fragments, so the next
        // started activity is the details screen opened after saving.
        Intent details = shadowOf(create).getNextStartedActivity();
        GameDetailsActivity screen = Robolectric.buildActivity(GameDetailsActivity.class, details).setup().get();
        deliver();
        assertEquals("邀请中", ((TextView) screen.findViewById(R.id.tv_info)).getText().toString());
        assertEquals("鲨鱼队", ((TextView) screen.findViewById(R.id.tv_kd)).getText().toString());
        assertEquals("规则：全场五对五", ((TextView) screen.findViewById(R.id.tv_rule)).getText().toString());
    }

    /** Choosing the away side, a search lists the teams whose names hold the typed text. */
    @Test
    public void searchingForAnAwayTeamListsTheTeamsNamedSo() {
        Team lions = team("狮子队", bob);
        // The lions share the stadium's location, so they would show up in a list driven by
        // location alone; only the name search leaves them out.
        lions.setLocation(stadium.getLocation());
        save(lions);
        // requestCode 22 and select "Team" are the extras this screen is opened with when it picks
        // the away side.
        Intent intent = new Intent(context, SelectTeamActivity.class).putExtra("requestCode", 22).putExtra("select", "Team");
        SelectTeamActivity away = Robolectric.buildActivity(SelectTeamActivity.class, intent).setup().get();
        deliver();
        ((TextView) away.findViewById(R.id.et_searchTeam)).setText("鲨鱼");
        away.findViewById(R.id.iv_Search).performClick();
        deliver();
        ListView teams = (ListView) away.findViewById(R.id.lv_teams);
        // The search text "鲨鱼" matches the sharks alone, leaving out the tigers and the lions.
        assertEquals(1, teams.getAdapter().getCount());
        assertEquals("鲨鱼队", ((Team) teams.getAdapter().getItem(0)).getName());
    }

    /** The form names the first missing piece: home side, then time, then site; nothing is saved. */
    @Test
    public void anIncompleteGameIsRefused() {
        Intent intent = new Intent(context, CreateGameActivity.class).putExtra("fromAct", "CreateGame");
        CreateGameActivity create = Robolectric.buildActivity(CreateGameActivity.class, intent).setup().get();
        create.findViewById(R.id.btn_finish).performClick();
        assertEquals("请选择主队", ShadowToast.getTextOfLatestToast());
        // Without a home team the opponent field starts no screen, so the queue stays empty.
        create.findViewById(R.id.tv_kd).performClick();// 先选主队才能选对手
        assertEquals(null, shadowOf(create).getNextStartedActivity());

        create.findViewById(R.id.tv_zd).performClick();
        // The home-team screen is not run; its result is faked with the tigers as the
        // "select.team" extra.
        shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("select.team", tigers));
        create.findViewById(R.id.btn_finish).performClick();
        assertEquals("请选择比赛时间", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.rl_time).performClick();
        deliver();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        ((DatePickerDialog) create.getSupportFragmentManager().findFragmentByTag("datepicker")).onDayOfMonthSelected(
                yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        // The date picker rejects yesterday with a toast.
        assertEquals("比赛日期不能早于今天", ShadowToast.getTextOfLatestToast());
        create.findViewById(R.id.btn_finish).performClick();
        // The rejected date is not kept, so the form still reports the time as missing.
        assertEquals("请选择比赛时间", ShadowToast.getTextOfLatestToast());
        // storedGames() queries the back end, so an empty result shows that no refused attempt
        // saved a game.
        assertEquals(0, storedGames().size());
    }
}
