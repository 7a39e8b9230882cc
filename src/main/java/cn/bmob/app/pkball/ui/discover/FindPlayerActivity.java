/*
 * Hosts Fragment_discover_player in fl_content, with a ball filter panel that is hidden until
 * needed. The filter menu item shows the panel, whose grid lists the cached ball types plus an all
 * entry. Picking one calls the fragment's searchByBall and hides the panel again. The cancel icon
 * hides the panel without searching.
 */
package cn.bmob.app.pkball.ui.discover;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.ui.adapter.FilterBallAdapter;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.fragment.Fragment_discover_player;

import java.util.List;

/**
 * 找球员：球员列表（带按名字搜索）是 Fragment_discover_player，菜单的筛选按球类过滤它
 */
public class FindPlayerActivity extends BaseActivity {
    Fragment_discover_player mFragment;
    /**
     * Root of the filter panel: the menu item shows it, and cancel or any pick hides it.
     */
    View mFilterLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_players);
        initToolbar("找球员");
        mFilterLayout = findViewById(R.id.rl_filter);
        findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterLayout.setVisibility(View.GONE);
            }
        });
        mFragment = new Fragment_discover_player();
        // commit is asynchronous, so the fragment may not have its view yet; searchByBall is only
        // called later, from a tap.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, mFragment).commit();
        initFilterBall();
    }

    /**
     * 球类格子：缓存的球类之后是“全部”；选一项就按它重新查询
     */
    private void initFilterBall() {
        // Items are appended to the list DBUtil returns, so that list must be mutable.
        List<BallCache> balls = DBUtil.getInstance(this).getAllBallCache();
        // The all entry is marked only by its code string, which the click handler compares
        // against; its name is left unset.
        BallCache all = new BallCache();
        all.setCode("全部");
        balls.add(all);
        RecyclerView rvBall = (RecyclerView) findViewById(R.id.rv_ball);
        // Three columns, so for example five ball types plus the all entry fill two rows.
        rvBall.setLayoutManager(new GridLayoutManager(this, 3));
        FilterBallAdapter adapter = new FilterBallAdapter(this, balls);
        adapter.setOnItemClickListener(new OnItemClickListener<BallCache>() {
            @Override
            public void onClick(View view, BallCache cache) {
                Ball ball = null;
                // Any other code gives a Ball whose objectId is the cache's name, so name must
                // hold the ball's id. The all entry sends null instead.
                if (!"全部".equals(cache.getCode())) {
                    ball = new Ball();
                    ball.setObjectId(cache.getName());
                }
                mFragment.searchByBall(ball);
                mFilterLayout.setVisibility(View.GONE);
            }
        });
        rvBall.setAdapter(adapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_find_player, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            mFilterLayout.setVisibility(View.VISIBLE);
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Every item falls through to super, including those handled above.
        return super.onOptionsItemSelected(item);
    }
}
