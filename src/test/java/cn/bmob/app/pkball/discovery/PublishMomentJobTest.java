/*
 * Publishes a moment from square news and checks where it lands. Ben's earlier moment is saved
 * first, then Amy opens square news and taps its right-hand action, which starts
 * PublishedMomentActivity for a result. Two photo files are written to the cache directory and
 * each is returned through an ACTION_PICK result. Publishing finishes the screen with the saved
 * Moments as the "moment" extra. Passing that result back to the square puts the new moment above
 * Ben's straight away, and a square screen opened afterwards, reading from the back end, shows the
 * same order.
 */
package cn.bmob.app.pkball.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.discovery.PublishedMomentActivity;
import cn.bmob.app.pkball.ui.discovery.SquareNewsActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** A moment with text and two photos is published from square news and shows at its top. */
@RunWith(RobolectricTestRunner.class)
public class PublishMomentJobTest extends DiscoveryTest {

    @Test
    public void publishedMomentWithPhotosAppearsAtTheTop() throws Exception {
        MyUser ben = user("ben", "Ben", 0);
        moment(ben, 1, "早些的动态");
        switchTo(user("amy", "Amy", 0));
        SquareNewsActivity square = Robolectric.buildActivity(SquareNewsActivity.class).setup().get();
        deliver();
        square.findViewById(R.id.iv_right_operation).performClick();
        // The request is kept so its Intent can be passed back to receiveResult once publishing
        // finishes.
        ShadowActivity.IntentForResult publishing = shadowOf(square).getNextStartedActivityForResult();
        PublishedMomentActivity screen = Robolectric.buildActivity(PublishedMomentActivity.class, publishing.intent).setup().get();

        for (String name : new String[]{"court.jpg", "team.jpg"}) {
            File photo = new File(context.getCacheDir(), name);
            // Each file's bytes are its own name, so a later read can tell which picked file an
            // image entry points to.
            Files.write(photo.toPath(), name.getBytes());
            screen.findViewById(R.id.tv_add_photo).performClick();
            Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, pick.getAction());
            // The pick result carries the file's Uri as its data, as a gallery picker would.
            shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        // The grid's adapter counts one entry per photo picked: two.
        assertEquals(2, ((GridView) screen.findViewById(R.id.gv_photos)).getAdapter().getCount());
        ((EditText) screen.findViewById(R.id.et_content)).setText("今天球打得真好");
        screen.findViewById(R.id.btn_publish).performClick();
        // deliver() lets the save finish; only then does the screen set its result and finish.
        deliver();

        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        Moments moment = (Moments) result.getSerializableExtra("moment");
        assertEquals(2, moment.getImags().size());
        assertTrue(moment.getImags().get(1).endsWith("team.jpg"));
        // The second image entry parses as a Uri whose path leads to a file holding "team.jpg".
        // This ties it to the second pick and shows that the pick order is kept.
        assertEquals("team.jpg", new String(Files.readAllBytes(new File(Uri.parse(moment.getImags().get(1)).getPath()).toPath())));

        // The screen's own result code and Intent go back under the original request, which is how
        // the square learns of the new moment.
        shadowOf(square).receiveResult(publishing.intent, shadowOf(screen).getResultCode(), result);
        ListView list = (ListView) square.findViewById(R.id.lv_squarenews);
        shadowOf(list).populateItems();
        // Child 0 is not a moment row. The new moment takes child 1, above Ben's earlier one at
        // child 2.
        assertEquals("今天球打得真好", ((TextView) list.getChildAt(1).findViewById(R.id.content)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.gridView).getVisibility());
        assertEquals("早些的动态", ((TextView) list.getChildAt(2).findViewById(R.id.content)).getText().toString());

        // square news shows the same after it reloads from the back end
        SquareNewsActivity reopened = Robolectric.buildActivity(SquareNewsActivity.class).setup().get();
        deliver();
        // contents() walks the adapter in order and keeps only moment items, so this is the full
        // top-to-bottom order.
        assertEquals("[今天球打得真好, 早些的动态]", SquareNewsJobTest.contents((ListView) reopened.findViewById(R.id.lv_squarenews)).toString());
    }
}
