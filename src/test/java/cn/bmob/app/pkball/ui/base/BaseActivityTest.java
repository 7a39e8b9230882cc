/*
 * Checks how BaseActivity handles the toolbar, using a minimal subclass whose whole layout is the
 * shared toolbar. The test runs under a plain Application, so the app's own start-up does not run.
 */
package cn.bmob.app.pkball.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.widget.TextView;

import cn.bmob.app.pkball.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Screens whose layout holds the shared toolbar get it as their action bar, so their menus and
 * back arrow show, and their titles land on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    /**
     * The smallest screen that holds the shared toolbar; its layout contains nothing else.
     */
    public static class ToolbarScreen extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.include_toolbar);
        }
    }

    @Test
    public void toolbarOfTheLayoutIsTheActionBarAndCarriesTheTitle() {
        ToolbarScreen screen = Robolectric.buildActivity(ToolbarScreen.class).setup().get();
        ActionBar actionBar = screen.getSupportActionBar();
        assertNotNull(actionBar);

        // initToolbar puts the text on the action bar and turns on the up arrow.
        screen.initToolbar("系统消息");
        assertEquals("系统消息", actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        TextView titleView = (TextView) screen.findViewById(R.id.tv_toolbar_title);
        // setToolbarTitle writes to the given text view instead, and it turns off the action bar's
        // own title display.
        screen.setToolbarTitle("我的订单", titleView);
        assertEquals("我的订单", titleView.getText().toString());
        assertFalse((actionBar.getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE) != 0);
    }
}
