package cn.bmob.app.pkball.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.GridView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.ImageItem;
import cn.bmob.app.pkball.ui.me.SelectPhotoActivity;
import cn.bmob.v3.listener.GetListener;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** The team album's photo picker: at most 9 photos in all, the chosen ones uploaded through Bmob's batch upload. */
@RunWith(RobolectricTestRunner.class)
public class TeamPhotosTest extends AccountTest {

    ImageItem photo(String name) throws Exception {
        ImageItem item = new ImageItem();
        item.imagePath = new File(context.getFilesDir(), name).getPath();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "jpg", new File(item.imagePath));
        return item;
    }

    @Test
    public void chosenPhotosAreAddedToTheAlbum() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Team team = new Team();
        team.setName("周末篮球");
        team.setPhoto(new ArrayList<>(Arrays.asList("p1", "p2", "p3", "p4", "p5", "p6", "p7")));
        save(team);
        ArrayList<ImageItem> images = new ArrayList<>(Arrays.asList(photo("a.jpg"), photo("b.jpg"), photo("c.jpg")));
        Intent intent = new Intent(context, SelectPhotoActivity.class).putExtra("team", team).putExtra("imagelist", images);
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, intent).setup().get();
        deliver();

        GridView grid = (GridView) select.findViewById(R.id.gridview);
        for (int i = 0; i < 3; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.iv_select).performClick();
        }
        deliver();
        assertEquals("球队相册最多只能上传9张", toast());
        shadowOf(select).clickMenuItem(R.id.action_ok);
        deliver();
        assertTrue(select.isFinishing());
        assertEquals(2, shadowOf(select).getResultIntent().getStringArrayListExtra(SelectPhotoActivity.EXTRA_IMAGE_LIST).size());

        final Team[] stored = new Team[1];
        new cn.bmob.v3.BmobQuery<Team>().getObject(context, team.getObjectId(), new GetListener<Team>() {
            @Override
            public void onSuccess(Team t) {
                stored[0] = t;
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        deliver();
        assertEquals(9, stored[0].getPhoto().size());
    }
}
