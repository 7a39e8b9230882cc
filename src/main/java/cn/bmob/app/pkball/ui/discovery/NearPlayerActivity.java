/*
 * Lists nearby players fetched once through PlayerPresenterImpl. On success the players are
 * appended to mPlayers and the adapter is notified, while a MultiStateView moves from loading to
 * content, empty or error. Tapping a row opens PlayerDetailsActivity with that player in the user
 * extra.
 */
package cn.bmob.app.pkball.ui.discovery;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.presenter.impl.PlayerPresenterImpl;
import cn.bmob.app.pkball.presenter.listener.OnPlayerListener;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.NearPlayerAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的球员，由近到远，每行写出距离；点一个打开球员详情
 */
public class NearPlayerActivity extends BaseActivity {
    /**
     * Row taps index into this list, so it must stay in step with what the adapter shows.
     */
    List<MyUser> mPlayers = new ArrayList<>();
    NearPlayerAdapter mAdapter;
    MultiStateView mMultiStateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_list);
        initToolbar("附近的球员");
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        ListView listView = (ListView) findViewById(R.id.listview);
        mAdapter = new NearPlayerAdapter(this, mPlayers);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PlayerDetailsActivity.class);
                // MyUser is put as an intent extra, so it must be Serializable or Parcelable.
                intent.putExtra("user", mPlayers.get(position));
                // Uses the plain startActivity, so the slide transition from BaseActivity's
                // helpers is not applied.
                startActivity(intent);
            }
        });
        // Set before the request starts, so the screen shows loading until one of the callbacks
        // replaces it.
        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        new PlayerPresenterImpl().findNearPlayers(new OnPlayerListener() {
            @Override
            public void onFindNearPlayerSuccess(List<MyUser> players) {
                // Appended rather than replaced; the query runs once per onCreate, so the list
                // starts out empty.
                mPlayers.addAll(players);
                mAdapter.notifyDataSetChanged();
                // The state depends on this batch alone: zero players gives the empty state, and
                // one or more gives content.
                mMultiStateView.setViewState(players.isEmpty() ? MultiStateView.VIEW_STATE_EMPTY : MultiStateView.VIEW_STATE_CONTENT);
            }

            @Override
            public void onFindNearPlayerFailure() {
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
