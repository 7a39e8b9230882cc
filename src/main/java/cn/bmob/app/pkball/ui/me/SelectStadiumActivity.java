/*
 * Lets the user pick one stadium, either from a nearby list filtered by ball type or from a name
 * search, and returns it to the caller as the activity result. One list, mData, is shared by the
 * adapter and both request callbacks: the nearby query appends to it and a search replaces its
 * contents, each followed by notifyDataSetChanged. MultiStateView shows loading, content, empty or
 * error as each request progresses. The order in onCreate matters, because initData creates the
 * adapter that setListener then attaches the item-click handler to.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.presenter.StadiumPresenter;
import cn.bmob.app.pkball.presenter.impl.StadiumPresenterImpl;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.SelectStadiumAdapter;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择场馆
 */
public class SelectStadiumActivity extends BaseActivity implements View.OnClickListener {

    MultiStateView mMultiStateView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    EditText mEtSearch;
    ImageView mIvSearch;
    StadiumPresenter mStadiumPresenter;
    SelectStadiumAdapter mAdapter;
    /**
     * Handed to the adapter once; callbacks change it in place instead of swapping adapters, so
     * the adapter always reads the current list.
     */
    List<Stadium> mData = new ArrayList<>();
    /**
     * Ball type sent with the nearby query, read from the launching intent.
     */
    int ballCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_stadium);
        initControl();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initControl() {

        mStadiumPresenter = new StadiumPresenterImpl();
        // Falls back to 1 when the caller passes no ballCode extra.
        ballCode = getIntent().getIntExtra("ballCode", 1);
    }

    @Override
    protected void initView() {

        initToolbar("选择场馆");
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mIvSearch = (ImageView) findViewById(R.id.iv_search);
        mEtSearch = (EditText) findViewById(R.id.et_search);
    }

    @Override
    protected void initData() {

        // The adapter starts on the empty list and is filled later by the request callbacks.
        mAdapter = new SelectStadiumAdapter(mData);
        mRecyclerView.setAdapter(mAdapter);
        findNearStadium();
    }

    @Override
    protected void setListener() {

        // A pull gesture starts no reload: when the refresh indicator is showing, a toast appears
        // and the indicator is stopped at once.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                if (mSwipeRefreshLayout.isRefreshing()) {
                    showToast("ignore manually update!");
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onClick(View view, Object data) {

                // The cast requires the adapter to report Stadium objects, and getLocation must be
                // non-null or reading the coordinates throws.
                Stadium stadium = (Stadium) data;
                double latitude = stadium.getLocation().getLatitude();
                double longitude = stadium.getLocation().getLongitude();
                Intent intent = new Intent();
                // The stadium name goes back under the address key next to the raw coordinates and
                // the whole Stadium object, which putExtra accepts only as Serializable or
                // Parcelable.
                intent.putExtra("address", stadium.getName());
                intent.putExtra("latitude", latitude);
                intent.putExtra("longitude", longitude);
                intent.putExtra("stadium", stadium);
                setResult(RESULT_OK, intent);
                finish(SelectStadiumActivity.this);
            }
        });

        mIvSearch.setOnClickListener(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_select_stadium, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            finish(SelectStadiumActivity.this);
        }

        return super.onOptionsItemSelected(item);
    }

    private void findNearStadium() {

        mStadiumPresenter.findNearStadium(ballCode, new OnObjectsResultListener<Stadium>() {

            @Override
            public void onStart() {

                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            }

            @Override
            public void onSuccess(List<Stadium> results) {

                if (results.size() > 0) {

                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    // Results are appended without clearing, so they add to whatever the list
                    // already holds.
                    mData.addAll(results);
                    mAdapter.notifyDataSetChanged();
                } else {

                    // An empty result leaves mData untouched and only switches the view to its
                    // empty state.
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }

            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {

                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }

            @Override
            public void onEnd() {

            }
        });
    }

    /**
     * 关键词搜索
     */
    private void searchStadium() {

        String keyword = mEtSearch.getText().toString();

        // When StringUtil.isEmpty reports the keyword empty, no request is sent and both the list
        // and the view state stay as they are.
        if (!StringUtil.isEmpty(keyword)) {

            mStadiumPresenter.searchStadiumByName(keyword, new OnObjectsResultListener<Stadium>() {

                @Override
                public void onStart() {

                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                }

                @Override
                public void onSuccess(List<Stadium> results) {

                    if (results.size() > 0) {

                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                        // Search replaces the list: 8 nearby stadiums followed by a search with 3
                        // hits leaves exactly 3 rows.
                        mData.clear();
                        mData.addAll(results);
                        mAdapter.notifyDataSetChanged();
                    } else {

                        // With no hits, the previous rows stay in mData behind the empty view.
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                    }

                }

                @Override
                public void onFailure(int errorNo, String errorMsg) {

                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
                }

                @Override
                public void onEnd() {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {

        // Only the search icon is registered with this listener, in setListener.
        if (v.getId() == R.id.iv_search) {

            searchStadium();
        }
    }
}
