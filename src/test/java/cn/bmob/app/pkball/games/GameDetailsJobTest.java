/*
 * Follows a game's life on GameDetailsActivity, with each step checked on a freshly loaded screen.
 * In the first test amy's open game receives an application from bob's team, and amy picks that
 * team in SelectApplyTeamActivity. The game's date is then moved into the past so scores can be
 * entered, and once they are confirmed the home team's record is read through cloud code. The
 * second test confirms a past game that has no scores. The third turns the open game into a
 * challenge to bob's team, which bob accepts from a screen built from the game itself.
 */
package cn.bmob.app.pkball.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.app.pkball.ui.game.GameDetailsActivity;
import cn.bmob.app.pkball.ui.game.SelectApplyTeamActivity;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.CloudCodeListener;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Amy's open game; Bob's team applies, Amy picks it in SelectApplyTeamActivity (state 5),
 * the game is played, Amy enters and confirms the score (state 6), and the team's record follows.
 * A challenge made to Bob's team is accepted by Bob.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDetailsJobTest extends GamesTest {

    /**
     * An open game has only a home side, a date one day (86400000 ms) ahead, zero scores with both
     * score flags false, and state 1; save() returns the stored game with its object id.
     */
    Game openGame() {
        Game game = new Game();
        game.setHome(tigers);
        game.setBallType(1);
        game.setIsCaptainCreate(true);
        game.setState(1);
        game.setDate(new BmobDate(new Date(System.currentTimeMillis() + 86400000L)));
        game.setSiteName(stadium.getName());
        game.setBusinessId(stadium.getBusinessId());
        game.setRule("");
        game.setLocation(stadium.getLocation());
        game.setHomeScore(0);
        game.setAwayScore(0);
        game.setHomeScoreState(false);
        game.setAwayScoreState(false);
        game.setFounder(amy);
        return save(game);
    }

    /**
     * The screen loads the game from the "gameId" extra, so reopening it shows what the back end
     * now holds.
     */
    GameDetailsActivity details(String gameId) {
        Intent intent = new Intent(context, GameDetailsActivity.class).putExtra("gameId", gameId);
        GameDetailsActivity screen = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
        deliver();
        return screen;
    }

    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Presses the positive button of the most recent alert dialog, then lets the resulting
     * back-end call answer.
     */
    static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        deliver();
    }

    /**
     * The score dialog's custom view is a single EditText, whose text is set before confirming.
     */
    static void enter(String score) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(score);
        ok();
    }

    @Test
    public void anAppliedTeamIsChosenPlaysAndGetsItsScore() {
        Game game = openGame();

        login(bob);
        GameDetailsActivity bobs = details(game.getObjectId());
        assertEquals("快来报名参加吧", text(bobs, R.id.tv_info));
        assertEquals("0", text(bobs, R.id.tv_applyNumber));
        bobs.findViewById(R.id.btn_apply).performClick();
        // Clicking the first item of the team list dialog applies with bob's only team, which
        // raises the apply count from 0 to 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        deliver();
        assertEquals("1", text(bobs, R.id.tv_applyNumber));
        assertEquals("已报名", text(bobs, R.id.btn_apply));

        login(amy);
        GameDetailsActivity amys = details(game.getObjectId());
        assertEquals("已发英雄帖，接受报名中", text(amys, R.id.tv_info));
        // Only the founder's screen opens the list of applying teams from this row.
        amys.findViewById(R.id.ll_apply).performClick();
        Intent apply = shadowOf(amys).getNextStartedActivity();
        SelectApplyTeamActivity select = Robolectric.buildActivity(SelectApplyTeamActivity.class, apply).setup().get();
        deliver();
        ListView applied = (ListView) select.findViewById(R.id.lv_list);
        View row = applied.getAdapter().getView(0, null, applied);
        assertEquals("鲨鱼队", ((TextView) row.findViewById(R.id.tv_teamName)).getText().toString());
        row.findViewById(R.id.rb_select).performClick();
        select.findViewById(R.id.tv_right_operation).performClick();
        // Confirming the choice in the dialog sets a result that carries the game id back to the
        // details screen.
        ok();
        assertEquals(game.getObjectId(), shadowOf(select).getResultIntent().getStringExtra("gameId"));

        amys = details(game.getObjectId());
        assertEquals("比赛确定，准备开战吧！", text(amys, R.id.tv_info));
        assertEquals("老虎队", text(amys, R.id.tv_zdname));
        assertEquals("鲨鱼队", text(amys, R.id.tv_kdname));

        // 比赛时间过了
        Game played = new Game();
        // Only the object id and a date one hour (3600000 ms) in the past are set, so update()
        // moves the game's date into the past.
        played.setObjectId(game.getObjectId());
        played.setDate(new BmobDate(new Date(System.currentTimeMillis() - 3600000L)));
        played.update(context);
        deliver();
        amys = details(game.getObjectId());
        assertEquals("当前比赛已经结束，快来输入比分吧！", text(amys, R.id.tv_info));
        amys.findViewById(R.id.tv_zdbf).performClick();
        // The home score is entered first, then the away score, each through its own dialog.
        enter("3");
        amys.findViewById(R.id.tv_kdbf).performClick();
        enter("1");
        amys.findViewById(R.id.btn_confirmScore).performClick();
        ok();

        GameDetailsActivity result = details(game.getObjectId());
        assertEquals("比赛结束", text(result, R.id.tv_info));
        assertEquals("3", text(result, R.id.tv_zdbf));
        assertEquals("1", text(result, R.id.tv_kdbf));

        final StringBuilder record = new StringBuilder();
        // The record receives the cloud result on success or the error code on failure, so the
        // assertion below shows which one came back.
        BmobSupport.instance.requestTeamScore(context, tigers.getObjectId(), new CloudCodeListener() {
            @Override
            public void onSuccess(Object o) {
                record.append(o);
            }

            @Override
            public void onFailure(int code, String msg) {
                record.append(code);
            }
        });
        deliver();
        // Tigers won 3 to 1, so their record is one win out of one game.
        assertEquals("{\"win\":1,\"total\":1}", record.toString());
    }

    @Test
    public void confirmingAPlayedGameWithNoScoresKeepsTheScreen() {
        Game game = new Game();
        game.setHome(tigers);
        game.setAway(sharks);
        game.setBallType(1);
        game.setIsCaptainCreate(true);
        // State 5 with both sides set and a date an hour ago marks a chosen game that has been
        // played but has no scores entered.
        game.setState(5);
        game.setDate(new BmobDate(new Date(System.currentTimeMillis() - 3600000L)));
        game.setSiteName(stadium.getName());
        game.setLocation(stadium.getLocation());
        game.setFounder(amy);
        save(game);

        GameDetailsActivity amys = details(game.getObjectId());
        // Unset scores are shown as "-".
        assertEquals("-", text(amys, R.id.tv_zdbf));
        amys.findViewById(R.id.btn_confirmScore).performClick();
        ok();
        // Confirming with no scores leaves the details screen open instead of closing it.
        assertFalse(amys.isFinishing());
    }

    /** The challenged captain accepts a challenge opened from a game list (the game as extra). */
    @Test
    public void theChallengedTeamAccepts() {
        Game game = openGame();
        game.setWaitingSingle(sharks);
        game.setAwayCaptain(bob);
        // The open game becomes a challenge: the sharks are the waiting side, bob is the away
        // captain and the state becomes 3.
        game.setState(3);
        game.update(context);
        deliver();

        login(bob);
        // The whole game goes in as the "game" extra, so the screen shows it without a load, and
        // the assertion runs before any deliver().
        Intent intent = new Intent(context, GameDetailsActivity.class).putExtra("game", game);
        GameDetailsActivity screen = Robolectric.buildActivity(GameDetailsActivity.class, intent).setup().get();
        assertEquals("对方邀请你比赛", text(screen, R.id.tv_info));
        screen.findViewById(R.id.btn_agree).performClick();
        deliver();

        // Reloading by id checks that accepting stored the sharks as the away side.
        screen = details(game.getObjectId());
        assertEquals("比赛确定，准备开战吧！", text(screen, R.id.tv_info));
        assertEquals("鲨鱼队", text(screen, R.id.tv_kdname));
    }
}
