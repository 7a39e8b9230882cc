/*
 * Tests profile editing end to end. Each text row opens EditTextActivity, whose result the test
 * hands back to the profile screen itself, and the city comes from a dialog picker. The ball
 * checkboxes are toggled on the screen, and the avatar passes through a test gallery provider, the
 * crop screen and a local Qiniu server. Saved values are read back by logging in again.
 */
package cn.bmob.app.pkball.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.QiniuUtils;
import cn.bmob.app.pkball.support.view.CityPicker;
import cn.bmob.app.pkball.ui.me.CropImageActivity;
import cn.bmob.app.pkball.ui.me.EditProfileActivity;
import cn.bmob.app.pkball.ui.me.EditTextActivity;
import cn.bmob.v3.BmobUser;

import com.qiniu.server.QiniuServer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Editing the profile on EditProfileActivity (as the Me tab opens it). */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest extends AccountTest {

    /**
     * Logging out and in again gets the user from the login, so assertions see what the back end
     * holds rather than the session's earlier copy.
     */
    MyUser me() {
        BmobUser.logOut(context);
        logIn("13800000001", "secret");
        return BmobUser.getCurrentUser(context, MyUser.class);
    }

    /** Clicks a row, types into EditTextActivity, saves, and hands the result back. */
    void edit(EditProfileActivity profile, int row, String text) {
        // Robolectric only records started activities, so the editor is built from the recorded
        // intent and its result is passed back through receiveResult.
        profile.findViewById(row).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(profile).getNextStartedActivityForResult();
        // Checks that the row opened the text editor and not some other screen.
        assertEquals(EditTextActivity.class.getName(), opened.intent.getComponent().getClassName());
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class, opened.intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_inputText)).setText(text);
        editor.findViewById(R.id.btn_save).performClick();
        deliver();
        // The editor must close itself after saving; a refused value, as in the height test, would
        // stop here.
        assertTrue(editor.isFinishing());
        shadowOf(profile).receiveResult(opened.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    String shown(EditProfileActivity profile, int id) {
        return ((TextView) profile.findViewById(id)).getText().toString();
    }

    @Test
    public void fieldsCityAndGoodBallsAreSaved() {
        registered("13800000001", "Amy");
        logIn("13800000001", "secret");
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(context, EditProfileActivity.class)).setup().get();
        // The nick given at registration is shown as the name.
        assertEquals("Amy", shown(profile, R.id.tv_name));

        edit(profile, R.id.rl_name, "Amy Lee");
        edit(profile, R.id.rl_height, "168");
        edit(profile, R.id.rl_weight, "55");
        edit(profile, R.id.rl_signature, "周末打球");
        assertEquals("Amy Lee", shown(profile, R.id.tv_name));
        // The profile adds cm and kg to height and weight, while the stored values stay plain
        // integers, as checked below.
        assertEquals("168cm", shown(profile, R.id.tv_height));
        assertEquals("55kg", shown(profile, R.id.tv_weight));
        assertEquals("周末打球", shown(profile, R.id.tv_signature));

        profile.findViewById(R.id.rl_city).performClick();
        CityPicker picker = (CityPicker) ShadowDialog.getLatestDialog().findViewById(R.id.cityPicker);
        ((NumberPicker) picker.getChildAt(0)).setValue(2);
        // Value 2 in the picker's first column, committed here, is what yields 北京 on screen and
        // the saved city code 110100.
        ShadowDialog.getLatestDialog().findViewById(R.id.date_commit).performClick();
        deliver();
        assertEquals("北京", shown(profile, R.id.tv_city));

        ((CheckBox) profile.findViewById(R.id.cb_basketball)).setChecked(true);
        deliver();
        ((CheckBox) profile.findViewById(R.id.cb_tennis)).setChecked(true);
        deliver();
        ((CheckBox) profile.findViewById(R.id.cb_basketball)).setChecked(false);
        // Basketball on, tennis on, then basketball off leaves only tennis checked, which is saved
        // as the list [5].
        deliver();

        // The screen closes at once on the top-right action, without a deliver first.
        profile.findViewById(R.id.tv_right_operation).performClick();
        assertTrue(profile.isFinishing());
        MyUser saved = me();
        assertEquals("Amy Lee", saved.getNick());
        assertEquals(Integer.valueOf(168), saved.getHeight());
        assertEquals(Integer.valueOf(55), saved.getWeight());
        assertEquals("周末打球", saved.getSignature());
        assertEquals("北京", saved.getCity());
        assertEquals(Integer.valueOf(110100), saved.getCityCode());
        assertEquals(Arrays.asList(5), saved.getGoodBall());

        // a new screen shows what was saved, the boxes from this device's record
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Opened with no extras; the city comes from the saved user.
        assertEquals("北京", shown(again, R.id.tv_city));
        assertTrue(((CheckBox) again.findViewById(R.id.cb_tennis)).isChecked());
        assertTrue(!((CheckBox) again.findViewById(R.id.cb_basketball)).isChecked());
    }

    @Test
    public void aHeightTooLargeForANumberIsRefused() {
        registered("13800000001", "Amy");
        logIn("13800000001", "secret");
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        // Opens the height editor, whose intent is then taken from the recorded result request.
        profile.findViewById(R.id.rl_height).performClick();
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class,
                shadowOf(profile).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) editor.findViewById(R.id.et_inputText)).setText("99999999999");
        // 99999999999 is beyond int's 2147483647, so the editor answers as it does for an empty
        // height, stays open and saves nothing.
        editor.findViewById(R.id.btn_save).performClick();
        deliver();
        assertEquals("请输入身高", ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());
        // The back end still has no height.
        assertEquals(null, me().getHeight());
    }

    @Test
    public void phoneIsSaved() {
        registered("13800000001", "Amy");
        logIn("13800000001", "secret");
        // Opened straight from an intent rather than through the profile screen; with "from" set
        // to 15, the saved text ends up as the user's mobile number.
        EditTextActivity editor = Robolectric.buildActivity(EditTextActivity.class,
                new Intent(context, EditTextActivity.class).putExtra("from", 15)).setup().get();
        ((EditText) editor.findViewById(R.id.et_inputText)).setText("13800000009");
        editor.findViewById(R.id.btn_save).performClick();
        deliver();
        assertTrue(editor.isFinishing());
        assertEquals("13800000009", me().getMobilePhoneNumber());
    }

    /** The gallery: one photo, whose file the picked URI's _data column gives. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered; it is returned for every URI.
         */
        static String path;

        /**
         * Any query, whatever its URI, projection or selection, gets a one-row cursor holding only
         * the _data column.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is reported as a JPEG.
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes do nothing, since the test only reads from the gallery.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void avatarIsChosenCroppedAndUploaded() throws Exception {
        registered("13800000001", "Amy");
        logIn("13800000001", "secret");
        Gallery.path = new File(context.getFilesDir(), "photo.jpg").getPath();
        // The photo is 800×600, wider than tall, so a square upload shows the crop was applied.
        ImageIO.write(new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB), "jpg", new File(Gallery.path));
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A local Qiniu server under files/qiniu receives the upload; stopping it in finally keeps
        // a failed test from leaving it running.
        QiniuServer.start(new File(context.getFilesDir(), "qiniu"));
        try {
            EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
            profile.findViewById(R.id.iv_avator).performClick();
            // Item 0 of the avatar dialog leads to the ACTION_PICK album request checked next.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            // a large photo is picked, so it is cropped first
            ShadowActivity.IntentForResult album = shadowOf(profile).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, album.intent.getAction());
            // The picked URI points into the media authority, so Gallery answers it with
            // Gallery.path.
            shadowOf(profile).receiveResult(album.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/1")));
            ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
            CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
            // Confirms the crop without moving it, and its result is handed back as the editor's
            // was.
            cropper.findViewById(R.id.btn_confirm).performClick();
            shadowOf(profile).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

            // waits on the stored user without logging out, so the upload never lands while nobody is logged in
            for (int i = 0; i < 100 && BmobUser.getCurrentUser(context, MyUser.class).getAvatar() == null; i++) {
                // Polls up to 100 times at 50 ms, about five seconds, because the upload finishes
                // outside the looper that deliver runs; each round delivers whatever callbacks
                // were posted meanwhile.
                Thread.sleep(50);
                deliver();
            }
            String avatar = me().getAvatar();
            // The avatar URL is the Qiniu redirect base, then "userAvatar_", the user's object id
            // and an underscore; on failure the message shows the actual URL.
            assertTrue(avatar, avatar.startsWith(QiniuUtils.getRedirect() + "userAvatar_" + me().getObjectId() + "_"));
            // the uploaded file opens from the avatar's URL: the square the crop kept
            Bitmap uploaded = BitmapFactory.decodeFile(avatar.substring("file://".length()));
            assertTrue(uploaded.getWidth() > 0);
            // Equal sides show that the square kept by the crop is what was uploaded.
            assertEquals(uploaded.getWidth(), uploaded.getHeight());
        } finally {
            QiniuServer.stop();
        }
    }
}
