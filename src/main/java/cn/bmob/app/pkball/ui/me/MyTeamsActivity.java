/*
 * Shows the teams the current user is in, loaded by TeamPresenterImpl.findMyTeam(false, ...) into
 * mTeams. loadTeams moves the MultiStateView to loading, then to content, empty or error. Tapping
 * a team opens TeamDetailsActivity with the team in the "team" extra. The create button starts
 * CreatingTeamActivity for a result, and only a RESULT_OK return under REQUEST_CREATE reloads the
 * list.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.presenter.listener.OnTeamListener;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.MyOtherTeamAdapter;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我加入的球队：点一支看详情，每行的按钮进群聊；下方按钮创建球队，建好后重新加载
 */
public class MyTeamsActivity extends BaseActivity implements View.OnClickListener {
    /**
     * onActivityResult matches this code to recognise the return from the team-creation screen.
     */
    private static final int REQUEST_CREATE = 1;

    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place and
     * never reassigned.
     */
    List<Team> mTeams = new ArrayList<>();
    MyOtherTeamAdapter mAdapter;
    MultiStateView mMultiStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_teams);
        initToolbar("我的球队");
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MyOtherTeamAdapter(this, mTeams, null);
        mAdapter.setOnItemClickListener(new OnItemClickListener<Team>() {
            @Override
            public void onClick(View view, Team team) {
                Intent intent = new Intent(mContext, TeamDetailsActivity.class);
                intent.putExtra("team", team);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_createTeam).setOnClickListener(this);
        loadTeams();
    }

    /**
     * Each call builds a new presenter and a new callback, so if two loads overlap, the one that
     * finishes last sets the list.
     */
    final void loadTeams() {
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        new TeamPresenterImpl().findMyTeam(false, new OnTeamListener() {
            @Override
            public void onSuccess(List<Team> teams) {
                mTeams.clear();
                mTeams.addAll(teams);
                mAdapter.notifyDataSetChanged();
                // An empty result shows the empty state instead of a blank RecyclerView.
                mMultiStateView.setViewState(teams.isEmpty() ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
            }

            @Override
            public void onFailure() {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only the create button registers this listener, so no view-id check is needed.
        startActivityForResult(new Intent(this, CreatingTeamActivity.class), REQUEST_CREATE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any resultCode other than RESULT_OK, such as a cancelled creation, leaves the current
        // list as it is.
        if (requestCode == REQUEST_CREATE && resultCode == RESULT_OK) {
            loadTeams();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
