/*
 * Drives CreatingTeamActivity under Robolectric to create a team and then reopen it for editing.
 * It checks the toasts shown for refused input and the Team rows that a BmobQuery reads back
 * afterwards. The tests use helpers inherited from TeamsTest, such as user, team, storedTeam,
 * context and deliver, and add two of their own. waitUntilFinishing polls until the screen
 * finishes, and teamsNamed queries teams by exact name and pumps callbacks before returning. Only
 * the create test starts QiniuServer, on a cache folder, so the badge upload has somewhere to go;
 * the After hook stops it.
 */
package cn.bmob.app.pkball.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.PhotoUtils;
import cn.bmob.app.pkball.support.utils.QiniuUtils;
import cn.bmob.app.pkball.ui.me.CreatingTeamActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.qiniu.server.QiniuServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A team is created (name, ball, badge, city, founding date; an empty or taken name refused) and then edited. */
@RunWith(RobolectricTestRunner.class)
public class CreateTeamTest extends TeamsTest {

    /**
     * Runs after each test, so a server started in one test is stopped before the next begins.
     */
    @After
    public void stopQiniu() throws Exception {
        QiniuServer.stop();
    }

    @Test
    public void createsThenEditsATeam() throws Exception {
        // Started before the screen is built because saving uploads the badge, and the avatar
        // checked at the end must point to a file that exists.
        QiniuServer.start(new File(context.getCacheDir(), "qiniu"));
        // Alice is the only user here; the asserts below expect her as captain and as the sole
        // player, so she is the user the screen saves for.
        MyUser alice = user("alice", "Alice");
        CreatingTeamActivity screen = Robolectric.buildActivity(CreatingTeamActivity.class,
                new Intent(context, CreatingTeamActivity.class)).setup().get();

        // With the name still empty, save is refused before city, date or badge are looked at.
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("请输入球队名称", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.et_teamName)).setText("猛龙队");
        screen.findViewById(R.id.rl_ball).performClick();
        // Item index 1 of the ball dialog must show as 足球 and be stored as ball type 2, so the
        // dialog index and the stored code differ by one.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        screen.findViewById(R.id.rl_city).performClick();
        Dialog cityDialog = ShadowDialog.getLatestDialog();
        // Committing the city dialog unchanged keeps its default, which the asserts expect to be
        // 广州 with city code 440100.
        cityDialog.findViewById(R.id.date_commit).performClick();
        // Sets the founding date by calling the listener directly instead of driving a picker
        // dialog.
        screen.onDateSet(null, 2015, 5, 1);
        // cropPhoto starts an activity; that started intent is fed back with RESULT_OK and a path
        // extra, so the screen takes the generated PNG as its badge.
        PhotoUtils.cropPhoto(screen, screen, badge());
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("path", badge()));
        assertEquals("足球", ((TextView) screen.findViewById(R.id.tv_ball)).getText().toString());
        assertEquals("广州", ((TextView) screen.findViewById(R.id.tv_city)).getText().toString());

        screen.findViewById(R.id.btn_save).performClick();
        // The upload answers off the main thread, so the result code can only be read once the
        // screen has finished.
        waitUntilFinishing(screen);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Team team = teamsNamed("猛龙队").get(0);
        assertEquals(Integer.valueOf(2), team.getBallType());
        assertEquals("广州", team.getCity());
        assertEquals(Integer.valueOf(440100), team.getCityCode());
        // The location comes from App.lastPoint at save time; only latitude is compared, within
        // 1e-9.
        assertEquals(App.lastPoint.getLatitude(), team.getLocation().getLatitude(), 1e-9);
        assertEquals(alice.getObjectId(), team.getCaptain().getObjectId());
        assertEquals(Arrays.asList(alice.getObjectId()), team.getPlayer());
        assertTrue(team.getAvatar().startsWith(QiniuUtils.getRedirect()));
        assertTrue(new File(team.getAvatar().substring("file://".length())).exists());

        Intent edit = new Intent(context, CreatingTeamActivity.class);
        // The operation extra puts the same activity into edit mode and prefills it from the
        // passed Team, as the name check on the next lines shows.
        edit.putExtra("operation", "EditTeam");
        edit.putExtra("team", team);
        CreatingTeamActivity editor = Robolectric.buildActivity(CreatingTeamActivity.class, edit).setup().get();
        assertEquals("猛龙队", ((EditText) editor.findViewById(R.id.et_teamName)).getText().toString());
        ((EditText) editor.findViewById(R.id.et_teamName)).setText("飞龙队");
        editor.findViewById(R.id.btn_save).performClick();
        waitUntilFinishing(editor);
        // The edited Team comes back in the result intent as well as being written to the store.
        Team edited = (Team) shadowOf(editor).getResultIntent().getSerializableExtra("team");
        assertEquals("飞龙队", edited.getName());
        assertEquals("飞龙队", storedTeam(team.getObjectId()).getName());
        assertEquals(Integer.valueOf(2), storedTeam(team.getObjectId()).getBallType());
        // Ball type and avatar must survive the rename, and the old name must match no row, so the
        // edit changes the existing team instead of adding a second one.
        assertEquals(team.getAvatar(), storedTeam(team.getObjectId()).getAvatar());
        assertEquals(0, teamsNamed("猛龙队").size());
    }

    @Test
    public void refusesATakenName() {
        MyUser alice = user("alice", "Alice");
        // The clashing team exists before the screen opens, so the check made on save has to find
        // it in the store.
        team("猛龙队", basketball, alice);
        CreatingTeamActivity screen = Robolectric.buildActivity(CreatingTeamActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.et_teamName)).setText("猛龙队");
        screen.findViewById(R.id.rl_city).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.date_commit).performClick();
        screen.findViewById(R.id.btn_save).performClick();
        // Name and city are set but no date yet, so the date is the field refused; the name check
        // has not run.
        assertEquals("请选择成立时间", ShadowToast.getTextOfLatestToast());
        screen.onDateSet(null, 2015, 5, 1);
        screen.findViewById(R.id.btn_save).performClick();
        // The name check answers through a callback, so deliver must run it before the toast is
        // read.
        deliver();
        assertEquals("猛龙队已被使用，请更换球队名", ShadowToast.getTextOfLatestToast());
        // The refused save adds no second team with that name.
        assertEquals(1, teamsNamed("猛龙队").size());
    }

    private String badge() throws Exception {
        // The badge is a 64×64 blank ARGB PNG written once into the cache folder and reused; the
        // crop call and the returned result both use this same path.
        File file = new File(context.getCacheDir(), "badge.png");
        if (!file.exists()) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return file.getPath();
    }

    /** The upload goes to the Qiniu stand-in on its own thread; its answer comes back to the main looper. */
    static void waitUntilFinishing(Activity screen) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart (about 5 seconds), delivering queued callbacks each
        // round; on timeout it returns without failing and leaves the next assert to fail.
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            deliver();
        }
    }

    List<Team> teamsNamed(String name) {
        // Final because the anonymous listener fills it; onError adds nothing, so a failed query
        // returns an empty list.
        final List<Team> found = new ArrayList<>();
        BmobQuery<Team> query = new BmobQuery<>();
        query.addWhereEqualTo("name", name);
        // Fetches the captain object along with the team, so the test can compare its objectId.
        query.include("captain");
        query.findObjects(context, new FindListener<Team>() {
            @Override
            public void onSuccess(List<Team> list) {
                found.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        // The listener is expected to run during deliver; without it the list would be returned
        // before it is filled.
        deliver();
        return found;
    }
}
