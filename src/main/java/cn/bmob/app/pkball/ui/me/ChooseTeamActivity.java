/*
 * Lists teams for one ball type in a single-choice list and returns the chosen team to the caller.
 * findTeams runs the query through TeamPresenter, picking the captain query or the other-teams
 * query from the "who" extra. Its listener switches the state view between loading, content, empty
 * and error. A tap only records mSelectTeam, and the OK menu item returns it. The retry button on
 * the error screen reruns findTeams.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.TeamPresenter;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.ChooseTeamAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;

import java.util.List;

/**
 * 选一支球类为 "ball" 的球队："who" 为 40 时是当前用户当队长的球队（主队、报名），41 时是别人的球队（客队）。
 * 确定时把选中的球队作为 "team" 放回启动它的 intent 返回；没有选时 "team" 为空。
 */
public class ChooseTeamActivity extends BaseActivity {
    ListView mListView;
    MultiStateView mMultiStateView;
    ChooseTeamAdapter mAdapter;
    Ball ball;
    /**
     * Stays set across reloads, because findTeams never clears it.
     */
    Team mSelectTeam;
    TeamPresenter mTeamPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_team);
        mTeamPresenter = new TeamPresenterImpl();
        ball = (Ball) getIntent().getSerializableExtra("ball");
        initToolbar(getIntent().getStringExtra("title"));
        mListView = (ListView) findViewById(R.id.listview);
        // Single choice mode lets the list track one checked row, while the listener below stores
        // the team object itself.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads from mAdapter, which exists here because rows can only be tapped after a
                // successful load has set it.
                mSelectTeam = mAdapter.getItem(position);
            }
        });
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // The retry button lives inside MultiStateView's error layout, so it is found through
        // getView(VIEW_STATE_ERROR) rather than through the activity layout.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findTeams();
                    }
                });
        findTeams();
    }

    final void findTeams() {
        OnObjectsResultListener<Team> listener = new OnObjectsResultListener<Team>() {
            @Override
            public void onStart() {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            }

            @Override
            public void onSuccess(List<Team> list) {
                // An empty result shows the empty screen without replacing the adapter, so any
                // previously attached list stays under it.
                if (list.size() > 0) {
                    mAdapter = new ChooseTeamAdapter(mContext, R.layout.listitem_choose_team, list);
                    mListView.setAdapter(mAdapter);
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                } else {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }

            @Override
            public void onEnd() {
            }
        };
        // A missing "who" defaults to 40, so any value other than 41 takes the captain branch.
        if (getIntent().getIntExtra("who", 40) == 41) {
            mTeamPresenter.findOtherTeamsByType(ball, listener);
        } else {
            // Queries teams captained by the current user. A new UserPresenterImpl is created on
            // each call only to read that user.
            mTeamPresenter.findTeamsByCaptain(new UserPresenterImpl().getCurrentUser(), ball, listener);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_initiator, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_ok) {
            // putExtra returns the same launching intent, so the caller gets back its original
            // extras plus "team".
            setResult(RESULT_OK, getIntent().putExtra("team", mSelectTeam));
            finish();
        } else if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Both handled items still fall through to the superclass, and its return value is used.
        return super.onOptionsItemSelected(item);
    }
}
