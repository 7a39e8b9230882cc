/*
 * Lists nearby teams fetched once through TeamPresenterImpl. On success the teams are appended to
 * mTeams and the adapter is notified, while a MultiStateView moves from loading to content, empty
 * or error. Tapping a row opens TeamDetailsActivity with that team in the team extra.
 */
package cn.bmob.app.pkball.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.presenter.listener.OnTeamListener;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.NearTeamsAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的球队，由近到远；点一支打开球队详情
 */
public class NearTeamsActivity extends BaseActivity {
    /**
     * Row taps index into this list, so it must stay in step with what the adapter shows.
     */
    List<Team> mTeams = new ArrayList<>();
    NearTeamsAdapter mAdapter;
    MultiStateView mMultiStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_list);
        initToolbar("附近的球队");
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        ListView listView = (ListView) findViewById(R.id.listview);
        mAdapter = new NearTeamsAdapter(this, mTeams);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TeamDetailsActivity.class);
                // Team is put as an intent extra, so it must be Serializable or Parcelable.
                intent.putExtra("team", mTeams.get(position));
                // Uses the plain startActivity, so the slide transition from BaseActivity's
                // helpers is not applied.
                startActivity(intent);
            }
        });
        // Set before the request starts, so the screen shows loading until one of the callbacks
        // replaces it.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        new TeamPresenterImpl().findNearTeams(false, new OnTeamListener() {
            @Override
            public void onSuccess(List<Team> teams) {
                // Appended rather than replaced; the query runs once per onCreate, so the list
                // starts out empty.
                mTeams.addAll(teams);
                mAdapter.notifyDataSetChanged();
                // The state depends on this batch alone: zero teams gives the empty state, and one
                // or more gives content.
                mMultiStateView.setViewState(teams.isEmpty() ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
            }

            @Override
            public void onFailure() {
                // Only the state changes; the list keeps what it held, which is nothing after a
                // first failed load.
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
