/*
 * Shows the start and end of a route taken from the intent extras, read by BaiduNaviManager's key
 * constants. Each line is the place name followed by its latitude and longitude in full-width
 * parentheses. Up finishes the screen.
 */
package cn.bmob.app.pkball.ui.discovery;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import com.baidu.navisdk.BaiduNaviManager;

/**
 * 导航：显示导航 SDK 交来的路线（起点、终点）
 */
public class BNavigatorActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bnavigator);
        initToolbar("导航");
        // Extras are required, since without them route is null and the next line throws. A
        // missing key gives a null name and 0.0 coordinates, for example null（0.0，0.0）.
        Bundle route = getIntent().getExtras();
        ((TextView) findViewById(R.id.tv_start)).setText(route.getString(BaiduNaviManager.START_NAME)
                + "（" + route.getDouble(BaiduNaviManager.START_LATITUDE) + "，" + route.getDouble(BaiduNaviManager.START_LONGITUDE) + "）");
        ((TextView) findViewById(R.id.tv_end)).setText(route.getString(BaiduNaviManager.END_NAME)
                + "（" + route.getDouble(BaiduNaviManager.END_LATITUDE) + "，" + route.getDouble(BaiduNaviManager.END_LONGITUDE) + "）");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
