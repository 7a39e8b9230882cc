/*
 * Drives CreateEventActivity row by row. Each row either opens a popup picker, whose confirm
 * button and NumberPicker wheels are reached by child index, or starts another screen. Those
 * screens are built from the captured Intent, and their result is passed back with receiveResult.
 * OK is pressed once without a title, to check the toast and that no Event was stored, and then
 * again after the title is set. The stored Event is read back through a BmobQuery, and the
 * EventDetailsActivity started after saving must show it. The second test saves labels for two
 * balls and checks that SelectNoteActivity offers only the chosen ball's and returns what was
 * picked.
 */
package cn.bmob.app.pkball.games;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.Label;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.ui.me.ChooseInitiatorActivity;
import cn.bmob.app.pkball.ui.me.CreateEventActivity;
import cn.bmob.app.pkball.ui.me.EventDetailsActivity;
import cn.bmob.app.pkball.ui.me.InputTextActivity;
import cn.bmob.app.pkball.ui.me.SelectNoteActivity;
import cn.bmob.app.pkball.ui.me.SelectStadiumActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Amy creates an activity: ball, title and texts through InputTextActivity, her team as
 * organiser (ChooseInitiatorActivity), times from the picker, the place; an empty title is refused.
 * Its labels are picked in SelectNoteActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateEventJobTest extends GamesTest {

    /**
     * Reads a TextView on a whole screen, unlike the row-based text() in the discovery tests.
     */
    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The latest popup shown anywhere in the application. Callers use it right after the click
     * that opens it.
     */
    static PopupWindow popup() {
        return shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The picker's confirm button, after the wheels are set by the caller. */
    static void confirm(PopupWindow window) {
        ((ViewGroup) ((ViewGroup) window.getContentView()).getChildAt(0)).getChildAt(1).performClick();
    }

    /**
     * Child 1 of the popup's content holds the wheels in order; pickTomorrow uses index 0 for the
     * month and index 1 for the day. The button bar is child 0.
     */
    static NumberPicker wheel(PopupWindow window, int index) {
        return (NumberPicker) ((ViewGroup) ((ViewGroup) window.getContentView()).getChildAt(1)).getChildAt(index);
    }

    /** Types the text into the InputTextActivity the row opened and hands it back. */
    static void input(CreateEventActivity create, int row, String value) {
        // Each text row starts its own InputTextActivity, which is built from that Intent, filled,
        // and confirmed with OK.
        create.findViewById(row).performClick();
        Intent started = shadowOf(create).getNextStartedActivity();
        InputTextActivity input = Robolectric.buildActivity(InputTextActivity.class, started).setup().get();
        ((EditText) input.findViewById(R.id.et_input)).setText(value);
        shadowOf(input).clickMenuItem(R.id.action_ok);
        // The original Intent goes back with the input screen's code and data, as the framework
        // would deliver them.
        shadowOf(create).receiveResult(started, shadowOf(input).getResultCode(), shadowOf(input).getResultIntent());
    }

    /**
     * Sets the month and day wheels to tomorrow and confirms. Calendar.add rolls over month ends,
     * so both wheels follow a change of month.
     */
    static void pickTomorrow(CreateEventActivity create, int row) {
        create.findViewById(row).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        PopupWindow window = popup();
        // Calendar.MONTH counts from zero, and the wheel shows months from one, hence the +1.
        wheel(window, 0).setValue(tomorrow.get(Calendar.MONTH) + 1);
        wheel(window, 1).setValue(tomorrow.get(Calendar.DAY_OF_MONTH));
        confirm(window);
    }

    /**
     * Queries every Event in the back end. The listener fills the list only on deliver(); on an
     * error it stays empty.
     */
    List<Event> storedEvents() {
        final List<Event> events = new ArrayList<>();
        new BmobQuery<Event>().findObjects(context, new FindListener<Event>() {
            @Override
            public void onSuccess(List<Event> list) {
                events.addAll(list);
            }

            @Override
            public void onError(int code, String msg) {
            }
        });
        deliver();
        return events;
    }

    @Test
    public void createAnActivityAndRefuseAnEmptyTitle() {
        // Asks BmobSupport for a token and ignores both outcomes; deliver() lets the call complete
        // before the screen is built.
        BmobSupport.instance.getToken(context, new CloudCodeListener() {
            @Override
            public void onSuccess(Object o) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        deliver();
        // Type 1 is passed as the "type" extra the screen reads.
        Intent intent = new Intent(context, CreateEventActivity.class).putExtra("type", 1);
        CreateEventActivity create = Robolectric.buildActivity(CreateEventActivity.class, intent).setup().get();

        create.findViewById(R.id.rl_ball).performClick();
        // Confirming without turning the wheel takes its first entry, which the assertion expects
        // to be "篮球".
        confirm(popup());
        assertEquals("篮球", text(create, R.id.tv_ball));

        create.findViewById(R.id.rl_hostTeam).performClick();
        Intent started = shadowOf(create).getNextStartedActivity();
        ChooseInitiatorActivity initiator = Robolectric.buildActivity(ChooseInitiatorActivity.class, started).setup().get();
        deliver();
        ListView teams = (ListView) initiator.findViewById(R.id.listview);
        assertEquals(1, teams.getAdapter().getCount());
        // The row view comes straight from the adapter, since the ListView has no laid-out
        // children to pass as the clicked view.
        teams.performItemClick(teams.getAdapter().getView(0, null, teams), 0, 0);
        shadowOf(initiator).clickMenuItem(R.id.action_ok);
        // The chosen team comes back through the result and shows in the host-team row.
        shadowOf(create).receiveResult(started, shadowOf(initiator).getResultCode(), shadowOf(initiator).getResultIntent());
        assertEquals("老虎队", text(create, R.id.tv_hostTeam));

        pickTomorrow(create, R.id.rl_date);
        pickTomorrow(create, R.id.rl_endDate);
        create.findViewById(R.id.rl_place).performClick();
        started = shadowOf(create).getNextStartedActivity();
        SelectStadiumActivity place = Robolectric.buildActivity(SelectStadiumActivity.class, started).setup().get();
        deliver();
        RecyclerView stadiums = (RecyclerView) place.findViewById(R.id.recyclerView);
        // The list is measured and laid out so it binds its first holder; otherwise
        // findViewHolderForAdapterPosition returns null.
        stadiums.measure(480, 800);
        stadiums.layout(0, 0, 480, 800);
        // Tapping the stadium sets the place screen's result, which becomes "天河体育馆" in the details
        // screen.
        stadiums.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(create).receiveResult(started, shadowOf(place).getResultCode(), shadowOf(place).getResultIntent());
        input(create, R.id.rl_site, "3号场");
        input(create, R.id.rl_numbered, "10");
        input(create, R.id.rl_cost, "AA");

        shadowOf(create).clickMenuItem(R.id.action_ok);
        // Without a title, OK only shows a toast, and the count that follows confirms nothing
        // reached the back end.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        assertEquals(0, storedEvents().size());

        input(create, R.id.rl_title2, "周末篮球");
        shadowOf(create).clickMenuItem(R.id.action_ok);
        // deliver() carries the save, so exactly one Event is found.
        deliver();
        List<Event> events = storedEvents();
        assertEquals(1, events.size());
        Event event = events.get(0);
        assertEquals(1, (int) event.getState());// 报名中
        assertEquals(10, (int) event.getNumbered());
        // The founder is the only player at creation, which is why the details read 1 of 10.
        assertEquals(Arrays.asList(amy.getObjectId()), event.getPlayer());
        // A discussion id is set on the stored Event, so it is not null.
        assertTrue(event.getDiscussionId() != null);

        // After saving, the create screen starts EventDetailsActivity; it is built from that
        // Intent.
        EventDetailsActivity details = Robolectric.buildActivity(EventDetailsActivity.class,
                shadowOf(create).getNextStartedActivity()).setup().get();
        deliver();
        assertEquals("周末篮球", text(details, R.id.tv_title));
        assertEquals("老虎队", text(details, R.id.tv_initiator));
        assertEquals("地点：天河体育馆", text(details, R.id.tv_place));
        assertEquals("场地：3号场", text(details, R.id.tv_site));
        assertEquals("已报名：1/10", text(details, R.id.tv_ybm));
    }

    /** The event's labels: the ball's hot labels, and the user's own, added through the popup. */
    @Test
    public void labelsArePickedFromTheBallsHotLabelsAndAdded() {
        // Two labels for the chosen ball and one for another ball, so the hot grid should show
        // only the first two.
        for (String name : new String[]{"新手", "高手"}) {
            Label label = new Label(name);
            label.setBall(basketball.getObjectId());
            save(label);
        }
        Label other = new Label("游泳");
        other.setBall("another-ball");
        save(other);

        Intent intent = new Intent(context, SelectNoteActivity.class)
                .putExtra(SelectNoteActivity.EXTRA_BALL_ID, basketball.getObjectId()).putExtra("title", "标签")
                .putExtra("labels", new ArrayList<Label>());
        SelectNoteActivity notes = Robolectric.buildActivity(SelectNoteActivity.class, intent).setup().get();
        deliver();
        GridView hot = (GridView) notes.findViewById(R.id.gv_label_hot);
        assertEquals(2, hot.getAdapter().getCount());
        // Position 1 is "高手", which ends up first in the returned list.
        hot.performItemClick(null, 1, 1);

        notes.findViewById(R.id.tv_emptyInfo).performClick();// 还没有我的标签：点提示添加
        View add = popup().getContentView();
        ((EditText) add.findViewById(R.id.et_label)).setText("周末 约球");
        // The typed text holds two words separated by a space, and it becomes two own labels,
        // which with the add button makes three grid entries.
        add.findViewById(R.id.btn_add_label).performClick();
        GridView mine = (GridView) notes.findViewById(R.id.gv_label_me);
        assertEquals(3, mine.getAdapter().getCount());// 两个标签和添加按钮
        // After this tap, the assertions below expect "约球" to be the only own label chosen.
        mine.performItemClick(null, 0, 0);

        shadowOf(notes).clickMenuItem(R.id.action_complete);
        // The picks come back as the "choosenote" extra.
        List<Label> chosen = (List<Label>) shadowOf(notes).getResultIntent().getSerializableExtra("choosenote");
        assertEquals(2, chosen.size());
        // The hot label comes first, then the own one.
        assertEquals("高手", chosen.get(0).getName());
        assertEquals("约球", chosen.get(1).getName());
    }
}
