/*
 * Shows a list of teams passed in through the intent's "teams" extra, under a toolbar title taken
 * from the "title" extra or a default. onCreate runs initData, initViews, initContent and
 * initListeners in that order, and the order matters: initContent needs both the list read in
 * initData and the recycler view found in initViews. After the adapter is bound, the state view is
 * set to 2 for an empty list and to 0 otherwise.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.support.view.MyRecyclerView;
import cn.bmob.app.pkball.ui.adapter.TeamAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class TeamListActivity extends BaseActivity {

    private MyRecyclerView recyclerView;
    SwipeRefreshLayout swipeRefresh;
    private MultiStateView multiStateView;
    private List<Team> teams;
    private TeamAdapter teamAdapter;
    private LinearLayoutManager layoutManager;
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        initData();
        initViews();
        initContent();
        initListeners();
    }

    @Override
    protected void initData() {
        this.teams = new ArrayList<>();
        // The caller must supply the "teams" extra; if it is absent this yields null and
        // teams.size() in initContent throws.
        this.teams = (List<Team>) getIntent().getSerializableExtra("teams");
    }

    @Override
    protected void initViews() {
        this.recyclerView = (MyRecyclerView) this.findViewById(R.id.recyclerView);
        this.swipeRefresh = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_widget);
        this.multiStateView = (MultiStateView) this.findViewById(R.id.multiStateView);
        this.layoutManager = new LinearLayoutManager(this);
        this.recyclerView.setLayoutManager(this.layoutManager);
    }

    @Override
    protected void initContent() {
        TextView toolbarTitle = (TextView) this.findViewById(R.id.tv_toolbar_title);
        if(this.getIntent().getStringExtra("title") != null)
            setToolbarTitle(this.getIntent().getStringExtra("title"), toolbarTitle);
        else
            setToolbarTitle("球队列表", toolbarTitle);
        // State 3 holds only while the adapter is built; the size check below always replaces it.
        this.multiStateView.setViewState(3);
        this.teamAdapter = new TeamAdapter(this, teams);
        this.recyclerView.setAdapter(teamAdapter);
        this.teamAdapter.notifyDataSetChanged();
        if(this.teams.size() == 0) {
            this.multiStateView.setViewState(2);
        } else {
            this.multiStateView.setViewState(0);
        }
    }

    @Override
    protected void initListeners() {
        // The listener receives this activity; the swipe gesture is wired only here, after
        // initViews has found swipeRefresh.
        this.swipeRefresh.setOnRefreshListener(new TeamRefreshListener(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home) {
            finishActivity(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
