/*
 * Walks a team album through TeamDetailsActivity and PhotosActivity with the test back end. alice
 * picks a local image, PhotosActivity returns the uploaded path in its images extra, and the
 * details screen stores it on the team and lists it. Opened from an album photo, PhotosActivity
 * only browses, and a confirmed delete empties both the album and the stored team. Results pass
 * between the screens by hand through receiveResult, each followed by deliver() so the back end's
 * answers arrive. A second test stores 13 photos and expects a toast instead of a new screen.
 */
package cn.bmob.app.pkball.teams;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.ui.me.PhotosActivity;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The captain uploads a photo to the team album and browses the album in PhotosActivity, deleting one. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest extends TeamsTest {

    @Test
    public void uploadsThenBrowsesAndDeletes() throws Exception {
        MyUser alice = user("alice", "Alice");
        Team team = team("猛龙队", basketball, alice);
        Intent open = new Intent(context, TeamDetailsActivity.class);
        open.putExtra("details.team", team);
        TeamDetailsActivity details = Robolectric.buildActivity(TeamDetailsActivity.class, open).setup().get();
        deliver();
        // The add-photo icon is visible for alice's team, and the album flow starts from it.
        assertEquals(View.VISIBLE, details.findViewById(R.id.iv_addphoto).getVisibility());

        details.findViewById(R.id.iv_addphoto).performClick();
        Intent toPhotos = shadowOf(details).getNextStartedActivity();
        PhotosActivity add = Robolectric.buildActivity(PhotosActivity.class, toPhotos).setup().get();
        add.findViewById(R.id.btn_add).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick result is fed back by hand with a file URI; deliver() lets the upload answer
        // arrive before the grid is counted.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        deliver();
        assertEquals(1, ((RecyclerView) add.findViewById(R.id.rv_photos)).getAdapter().getItemCount());
        add.findViewById(R.id.btn_done).performClick();
        // btn_done sets the result intent whose images list holds the uploaded paths; only its
        // size is checked here.
        List<String> uploaded = shadowOf(add).getResultIntent().getStringArrayListExtra("images");
        assertEquals(1, uploaded.size());

        // Handing the album screen's result to the details screen is what saves the photos on the
        // team.
        shadowOf(details).receiveResult(toPhotos, Activity.RESULT_OK, shadowOf(add).getResultIntent());
        deliver();
        Team stored = storedTeam(team.getObjectId());
        assertEquals(uploaded, stored.getPhoto());
        assertEquals(Integer.valueOf(5), stored.getRecord());
        RecyclerView album = (RecyclerView) details.findViewById(R.id.rv_team_album);
        assertEquals(1, album.getAdapter().getItemCount());

        // The RecyclerView needs a measure and layout pass before it has child views to click.
        album.measure(0, 0);
        album.layout(0, 0, 480, 800);
        album.getChildAt(0).performClick();
        Intent toBrowse = shadowOf(details).getNextStartedActivity();
        PhotosActivity browse = Robolectric.buildActivity(PhotosActivity.class, toBrowse).setup().get();
        // Opened from an album photo, the screen hides btn_add, so it only browses and deletes.
        assertEquals(View.GONE, browse.findViewById(R.id.btn_add).getVisibility());
        RecyclerView grid = (RecyclerView) browse.findViewById(R.id.rv_photos);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.getChildAt(0).performClick();
        // Clicking a photo asks for confirmation, and the positive button deletes it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        deliver();
        browse.findViewById(R.id.btn_done).performClick();
        // The browse screen's result is handed back the same way, after which both the album and
        // the stored photo list are empty.
        shadowOf(details).receiveResult(toBrowse, Activity.RESULT_OK, shadowOf(browse).getResultIntent());
        deliver();
        assertEquals(0, album.getAdapter().getItemCount());
        // Arrays.asList() with no arguments is an empty list, compared by equals with the stored
        // photos.
        assertEquals(Arrays.asList(), storedTeam(team.getObjectId()).getPhoto());
    }

    @Test
    public void aFullAlbumTakesNoMorePhotos() {
        MyUser alice = user("alice", "Alice");
        Team team = team("猛龙队", basketball, alice);
        List<String> photos = new ArrayList<>();
        // Thirteen entries are one more than the twelve that the expected toast names.
        for (int i = 0; i < 13; i++) {
            photos.add("http://photos/" + i + ".png");
        }
        team.setPhoto(photos);
        // update() stores the full list so the details screen opens with a full album.
        update(team);
        Intent open = new Intent(context, TeamDetailsActivity.class);
        open.putExtra("team", team);
        TeamDetailsActivity details = Robolectric.buildActivity(TeamDetailsActivity.class, open).setup().get();
        // With a full album, clicking iv_addphoto2 shows the toast and starts no screen.
        details.findViewById(R.id.iv_addphoto2).performClick();
        assertEquals("球队相册最多只能上传12张", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(details).getNextStartedActivity());
    }

    /**
     * Writes a small file into the app's cache directory so the picked URI points at a real file;
     * try-with-resources closes the stream before the file is returned.
     */
    private File photo() throws Exception {
        File file = new File(context.getCacheDir(), "match.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        return file;
    }
}
