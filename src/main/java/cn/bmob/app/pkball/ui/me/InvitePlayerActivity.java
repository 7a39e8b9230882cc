/*
 * Lists players and lets the user narrow them by name; tapping a player opens
 * PlayerDetailsActivity with that player in the "user" extra. The presenter's findActivePlayer
 * runs on create, and again when the search icon is tapped with an empty box. A non-empty, trimmed
 * query goes to searchPlayer instead. Both calls report to the single mListener, which replaces
 * the adapter's data, so whichever response arrives last is what the list shows.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.adapter.FindPlayerAdapter;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.discovery.PlayerDetailsActivity;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请球员：先列出活跃的球员，可按名字搜索；点一个打开他的详情，在那里邀请加入自己的球队
 */
public class InvitePlayerActivity extends BaseActivity implements View.OnClickListener {
    UserPresenter mUserPresenter;
    EditText mEtSearch;
    FindPlayerAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_player);
        initToolbar("邀请球员");
        mUserPresenter = new UserPresenterImpl();
        mEtSearch = (EditText) findViewById(R.id.et_search);
        findViewById(R.id.iv_search).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with an empty list; mListener.onSuccess fills it once the first query
        // returns.
        mAdapter = new FindPlayerAdapter(this, new ArrayList<MyUser>());
        mAdapter.setOnItemClickListener(new OnItemClickListener<MyUser>() {
            @Override
            public void onClick(View view, MyUser player) {
                Intent intent = new Intent(mContext, PlayerDetailsActivity.class);
                intent.putExtra("user", player);
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(mAdapter);
        // This runs after mAdapter is assigned, which matters because mListener writes to it;
        // mListener itself was set by its field initializer when the activity was constructed.
        mUserPresenter.findActivePlayer(mListener);
    }

    @Override
    public void onClick(View v) {
        // Trimming makes whitespace-only input count as empty, so "  " reloads the active-player
        // list rather than searching.
        String name = mEtSearch.getText().toString().trim();
        if (StringUtil.isEmpty(name)) {
            mUserPresenter.findActivePlayer(mListener);
        } else {
            mUserPresenter.searchPlayer(name, mListener);
        }
    }

    /**
     * Both queries share this listener; onStart and onEnd do nothing, so no loading indicator is
     * shown.
     */
    final OnObjectsResultListener<MyUser> mListener = new OnObjectsResultListener<MyUser>() {
        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(List<MyUser> list) {
            // The list is replaced, not appended to, so a search result hides the active players
            // until the next empty search.
            mAdapter.setData(list);
            mAdapter.notifyDataSetChanged();
            if (list.isEmpty()) {
                showToast("没有找到球员");
            }
        }

        @Override
        public void onFailure(int code, String msg) {
            showToast("查询球员失败 " + msg);
        }

        @Override
        public void onEnd() {
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes the screen; the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
