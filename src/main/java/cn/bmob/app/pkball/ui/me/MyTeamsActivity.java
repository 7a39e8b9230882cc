package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.MyTeamsAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;

import java.util.List;

/**
 * 当前用户所在的球队，点开看球队详情
 */
public class MyTeamsActivity extends BaseActivity {
    ListView mListView;
    MultiStateView mMultiStateView;
    MyTeamsAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_team);
        initToolbar("我的球队");
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mListView = (ListView) findViewById(R.id.listview);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, TeamDetailsActivity.class);
                intent.putExtra("team", mAdapter.getItem(position));
                startActivity(intent);
            }
        });
        new TeamPresenterImpl().findMyTeams(new OnObjectsResultListener<Team>() {
            @Override
            public void onStart() {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            }

            @Override
            public void onSuccess(List<Team> list) {
                mAdapter = new MyTeamsAdapter(mContext, list);
                mListView.setAdapter(mAdapter);
                mMultiStateView.setViewState(list.isEmpty()
                        ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
            }

            @Override
            public void onFailure(int code, String msg) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }

            @Override
            public void onEnd() {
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
