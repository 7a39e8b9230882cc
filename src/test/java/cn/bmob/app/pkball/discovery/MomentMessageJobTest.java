/*
 * Follows one comment from Ben to Amy within one process. Both users are registered, Amy posts,
 * and switchTo(ben) makes Ben the logged-in user before he comments through the row's popup. Each
 * deliver() passes on the back end's and the IM server's answers. After switching back, a fresh
 * square screen shows Amy an unread banner, and tapping the banner opens MomentMsgListActivity
 * from the captured Intent. The order of the last steps matters. Listing the messages marks them
 * read, so a square screen built afterwards hides the banner, and the list's right-hand operation
 * then clears them.
 */
package cn.bmob.app.pkball.discovery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.discovery.MomentMsgListActivity;
import cn.bmob.app.pkball.ui.discovery.SquareNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A comment on Amy's moment reaches Amy through the IM and is listed in her moment messages. */
@RunWith(RobolectricTestRunner.class)
public class MomentMessageJobTest extends DiscoveryTest {

    @Test
    public void commentOnYourMomentReachesYouAndIsListed() {
        MyUser amy = user("amy", "Amy", 0);
        MyUser ben = user("ben", "Ben", 0);
        moment(amy, 1, "我的动态");

        switchTo(ben);
        SquareNewsActivity bens = Robolectric.buildActivity(SquareNewsActivity.class).setup().get();
        deliver();
        ListView list = (ListView) bens.findViewById(R.id.lv_squarenews);
        shadowOf(list).populateItems();
        // The row's pop icon opens a PopupWindow. It is fetched as the application's latest popup,
        // and its comment entry brings up the comment bar on the square screen.
        list.getChildAt(1).findViewById(R.id.iv_popicon).performClick();
        shadowOf((Application) context).getLatestPopupWindow().getContentView().findViewById(R.id.ll_pop_comment).performClick();
        ((EditText) bens.findViewById(R.id.et_comment_content)).setText("好球！");
        bens.findViewById(R.id.btn_send).performClick();
        // This deliver() must come before switchTo(amy), so the saved comment and the IM message
        // to Amy are processed while Ben is still logged in.
        deliver();

        switchTo(amy);
        SquareNewsActivity amys = Robolectric.buildActivity(SquareNewsActivity.class).setup().get();
        deliver();
        // The banner is shown only while Amy has unread moment messages. Here there is exactly
        // one, Ben's comment.
        assertEquals(View.VISIBLE, amys.findViewById(R.id.ll_ts).getVisibility());
        assertEquals("1条新消息", ((TextView) amys.findViewById(R.id.tv_msg_number)).getText().toString());
        amys.findViewById(R.id.ll_ts).performClick();
        Intent opened = shadowOf(amys).getNextStartedActivity();
        MomentMsgListActivity messages = Robolectric.buildActivity(MomentMsgListActivity.class, opened).setup().get();
        ListView rows = (ListView) messages.findViewById(R.id.lv_list);
        shadowOf(rows).populateItems();
        // One row per message. It shows the commenter's nick and the comment text.
        assertEquals(1, rows.getChildCount());
        assertEquals("Ben", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("好球！", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // read once listed; "清除" deletes them
        SquareNewsActivity again = Robolectric.buildActivity(SquareNewsActivity.class).setup().get();
        deliver();
        // GONE because building MomentMsgListActivity marked the message as read.
        assertEquals(View.GONE, again.findViewById(R.id.ll_ts).getVisibility());
        messages.findViewById(R.id.tv_right_operation).performClick();
        // The adapter count is checked because the rows are not repopulated after the clear.
        assertEquals(0, rows.getAdapter().getCount());
    }
}
