/*
 * Covers square news end to end. Twelve moments are saved alternately by Ben (odd i) and Amy (even
 * i), one second apart, and Ben comments on the twelfth. Amy reaches square news through
 * MainActivity's discovery tab, and the first page holds the ten newest. Bringing the last row
 * into view loads the remaining two, and a further empty page ends paging. A comment is then sent
 * through the row's popup and checked both on the row and in the back end. The static helpers
 * contents and comments are also used by PublishMomentJobTest.
 */
package cn.bmob.app.pkball.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Comment;
import cn.bmob.app.pkball.model.entity.MomentLoc;
import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.MainActivity;
import cn.bmob.app.pkball.ui.discovery.SquareNewsActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import com.dianping.api.DianpingApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Square news lists moments newest first, a page at a time, with their comments; a comment is added. */
@RunWith(RobolectricTestRunner.class)
public class SquareNewsJobTest extends DiscoveryTest {

    @Test
    public void pagesMomentsNewestFirstWithCommentsAndAddsAComment() throws Exception {
        MyUser amy = user("amy", "Amy", 0);
        MyUser ben = user("ben", "Ben", 0);
        for (int i = 1; i <= 12; i++) {
            // Even i goes to Amy and odd i to Ben. For example, 动态12 is Amy's and gets Ben's
            // comment, and because moment() stamps later times for later calls, it is the newest.
            Moments moment = moment(i % 2 == 0 ? amy : ben, 1, "动态" + i);
            if (i == 12) {
                comment(moment, ben, "漂亮");
            }
        }
        switchTo(amy);
        // from the discovery tab's square entry (the tab also searches stadiums, here among none)
        DianpingApiServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_discovery).performClick();
        deliver();
        main.findViewById(R.id.ll_SquareNews).performClick();
        // The square screen is built from the Intent that the discovery entry started, not from a
        // fresh one.
        SquareNewsActivity screen = Robolectric.buildActivity(SquareNewsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        deliver();
        ListView list = (ListView) screen.findViewById(R.id.lv_squarenews);
        // One page is ten moments, from 动态12 down to 动态3.
        assertEquals("[动态12, 动态11, 动态10, 动态9, 动态8, 动态7, 动态6, 动态5, 动态4, 动态3]", contents(list).toString());
        shadowOf(list).populateItems();
        View top = list.getChildAt(1);
        // Child 1 is the newest moment, 动态12, posted by Amy.
        assertEquals("Amy", ((TextView) top.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("[Ben: 漂亮]", comments(top).toString());

        // the last row in sight asks for the next page; the page after it is empty and ends paging
        list.setSelection(list.getCount() - 1);
        // Populating with the last row selected asks for the next page, and deliver() brings 动态2
        // and 动态1. The second populate and deliver ask again and get an empty page.
        shadowOf(list).populateItems();
        deliver();
        shadowOf(list).populateItems();
        deliver();
        // 10 + 2 = 12 moments in total, with the oldest, 动态1, at index 11.
        assertEquals(12, contents(list).size());
        assertEquals("动态1", contents(list).get(11));
        // The empty page removes the load-more footer, so no footer remains.
        assertEquals(0, list.getFooterViewsCount());

        list.setSelection(0);
        shadowOf(list).populateItems();
        top = list.getChildAt(1);
        top.findViewById(R.id.iv_popicon).performClick();
        shadowOf((Application) context).getLatestPopupWindow().getContentView().findViewById(R.id.ll_pop_comment).performClick();
        // The popup's comment entry shows the comment bar on the screen.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_comment).getVisibility());
        ((EditText) screen.findViewById(R.id.et_comment_content)).setText("谢谢");
        screen.findViewById(R.id.btn_send).performClick();
        deliver();
        // Sending hides the bar again once the save is delivered.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_comment).getVisibility());
        shadowOf(list).populateItems();
        // The new comment goes after Ben's, each line prefixed with its author's nick.
        assertEquals("[Ben: 漂亮, Amy: 谢谢]", comments(list.getChildAt(1)).toString());
        assertTrue(storedComments().contains("谢谢"));
    }

    /**
     * Collects moment contents in adapter order. Items that are not moments are skipped, so
     * indexes count moments only.
     */
    static List<String> contents(ListView list) {
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (list.getAdapter().getItem(i) instanceof MomentLoc) {
                contents.add(((MomentLoc) list.getAdapter().getItem(i)).getMoment().getContent());
            }
        }
        return contents;
    }

    /**
     * Populates the row's nested comment list, then reads each line's text. Each line is a
     * TextView child of that list.
     */
    static List<String> comments(View row) {
        ListView lines = (ListView) row.findViewById(R.id.lv_comments);
        shadowOf(lines).populateItems();
        List<String> comments = new ArrayList<>();
        for (int i = 0; i < lines.getChildCount(); i++) {
            comments.add(((TextView) lines.getChildAt(i)).getText().toString());
        }
        return comments;
    }

    /**
     * Queries every Comment in the back end. The listener fills the list only when deliver()
     * passes on the answer; on an error the list stays empty.
     */
    List<String> storedComments() {
        final List<String> stored = new ArrayList<>();
        new BmobQuery<Comment>().findObjects(context, new FindListener<Comment>() {
            @Override
            public void onSuccess(List<Comment> comments) {
                for (Comment comment : comments) {
                    stored.add(comment.getContent());
                }
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        deliver();
        return stored;
    }
}
