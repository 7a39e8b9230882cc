/*
 * Shows nearby stadiums in a vertical list so the user can pick resident stadiums, then hands the
 * chosen ids and names back to the caller as the activity result. onCreate runs setup in a fixed
 * order: the presenter is built first, then the views are bound, and only then is the data request
 * sent. The request's callbacks switch MultiStateView between loading, content, empty and error,
 * and create the adapter only when results arrive. The OK menu item reads the adapter's selection
 * and returns it.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.presenter.StadiumPresenter;
import cn.bmob.app.pkball.presenter.impl.StadiumPresenterImpl;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.SelectResidentStadiumAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择常住场馆
 *
 */
public class SelectResidentStadiumActivity extends BaseActivity {

    /**
     * Switches between the loading, content, empty and error layouts that wrap the list.
     */
    MultiStateView mMultiStateView;
    SwipeRefreshLayout mSwipeRefreshLayout;
    RecyclerView mRecyclerView;
    StadiumPresenter mStadiumPresenter;
    /**
     * Stays null until a non-empty result arrives, which is why the OK handler checks it before
     * reading the selection.
     */
    SelectResidentStadiumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_resident_stadium);
        // initControl must run before initData, because getData calls the presenter that
        // initControl creates.
        initControl();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initControl() {

        mStadiumPresenter = new StadiumPresenterImpl();

    }

    @Override
    protected void initView() {

        initToolbar("选择场馆");
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
    }

    @Override
    protected void initData() {

        getData();
    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_select_resident_stadium, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_ok) {

            // With no adapter yet or nothing selected, tapping OK does nothing and the screen
            // stays open.
            if (mAdapter != null && mAdapter.getSelectIds().size() > 0) {

                // The launching intent is reused as the result, so its original extras travel back
                // along with the two lists.
                Intent intent = getIntent();
                // The casts need getSelectIds and getSelectNames to return ArrayList instances,
                // otherwise a ClassCastException is thrown; ids and names go back under separate
                // keys.
                intent.putStringArrayListExtra("ids", (ArrayList<String>) mAdapter.getSelectIds());
                intent.putStringArrayListExtra("names", (ArrayList<String>) mAdapter.getSelectNames());
                setResult(RESULT_OK, intent);
                finish(SelectResidentStadiumActivity.this);
            }
        } else if (id == android.R.id.home) {

            finish(SelectResidentStadiumActivity.this);
        }

        return super.onOptionsItemSelected(item);
    }

    private void getData() {

        // A null first argument is passed here, unlike the ball code the single-stadium picker
        // sends.
        mStadiumPresenter.findNearStadium(null, new OnObjectsResultListener<Stadium>() {

            @Override
            public void onStart() {

                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            }

            @Override
            public void onSuccess(List<Stadium> results) {

                if (results.size() > 0) {

                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    // The adapter wraps the result list directly; when the list is empty no
                    // adapter is made and mAdapter remains null.
                    mAdapter = new SelectResidentStadiumAdapter(results);
                    mRecyclerView.setAdapter(mAdapter);
                } else {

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
