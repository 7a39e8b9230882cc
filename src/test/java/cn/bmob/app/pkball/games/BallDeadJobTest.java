/*
 * Tests ChooseBallDeadActivity on a plain Application rather than the app's own, since the Config
 * annotation replaces it. open() prepares the photo path and starts the screen with ballname "篮球".
 * choose() taps a ball in the RecyclerView and a colour in the GridView, then presses OK. The
 * badge's file path comes back in the result Intent. The first test reads the PNG, deletes it and
 * checks that it decodes at 200 by 200 pixels. The second test only checks that the white ground
 * also produces RESULT_OK.
 */
package cn.bmob.app.pkball.games;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.Constants;
import cn.bmob.app.pkball.support.utils.FileUtil;
import cn.bmob.app.pkball.ui.me.ChooseBallDeadActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A team badge from a basketball image on a blue ground, written as a PNG whose path goes
 * back to the caller. Its size is checked; the drawing itself needs native graphics, which Linux on Arm lacks.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BallDeadJobTest {

    static ChooseBallDeadActivity open() {
        FileUtil.createDirFile(Constants.PHOTO_PATH);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChooseBallDeadActivity.class)
                .putExtra("ballname", "篮球");
        // setup() runs the whole lifecycle, so the ball list and colour grid are ready when the
        // test clicks.
        return Robolectric.buildActivity(ChooseBallDeadActivity.class, intent).setup().get();
    }

    /** Picks the ball image and the ground colour at these positions, then OK. */
    static void choose(ChooseBallDeadActivity activity, int ball, int colour) {
        ((RecyclerView) activity.findViewById(R.id.rv_dead)).findViewHolderForAdapterPosition(ball).itemView.performClick();
        GridView colors = (GridView) activity.findViewById(R.id.gv_dead);
        colors.performItemClick(colors.getChildAt(colour), colour, colour);
        // clickMenuItem fires the OK options item as if it were tapped in the action bar.
        shadowOf(activity).clickMenuItem(R.id.action_ok);
    }

    @Test
    public void badgeIsDrawnFromTheChosenBallAndColour() throws Exception {
        ChooseBallDeadActivity activity = open();

        RecyclerView balls = (RecyclerView) activity.findViewById(R.id.rv_dead);
        // Three ball images are offered for "篮球".
        assertEquals(3, balls.getAdapter().getItemCount());
        // 先不选球：提示，界面不关
        shadowOf(activity).clickMenuItem(R.id.action_ok);
        assertEquals(false, activity.isFinishing());

        choose(activity, 1, 4);// 蓝色

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result Intent's "path" extra names the PNG that was written.
        File badge = new File(shadowOf(activity).getResultIntent().getStringExtra("path"));
        byte[] png = Files.readAllBytes(badge.toPath());
        // Deleted as soon as it is read, so no badge file is left behind for the next test.
        badge.delete();
        Bitmap bitmap = BitmapFactory.decodeByteArray(png, 0, png.length);
        // The badge is square, 200 pixels on each side, whatever ball and colour were chosen.
        assertEquals(200, bitmap.getWidth());
        assertEquals(200, bitmap.getHeight());
    }

    @Test
    public void whiteGroundMakesABadgeToo() throws Exception {
        ChooseBallDeadActivity activity = open();

        choose(activity, 0, 7);// 白色

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Only the result code is checked here; the file is removed straight away.
        new File(shadowOf(activity).getResultIntent().getStringExtra("path")).delete();
    }
}
