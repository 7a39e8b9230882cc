/*
 * Lets the user pick ball types from a two-column grid of ball entries stored in the local
 * database, and gathers the picked names. onCreateView inflates the root view once and, on that
 * first pass, sets up the grid, loads the data and attaches the click listener. Later calls only
 * detach the cached view from its old parent. The selection starts as the current user's custom
 * ball list, taps toggle it, and getSelectDate hands it to the caller.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.ui.adapter.BallGridAdapter;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class Fragment_FollowBall extends Fragment {

    private View layout;
    private BallGridAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private UserPresenter mUserPresenter;
    /**
     * Holds the values of BallCache.getName added by taps; initData replaces it with the user's
     * list, which may be null.
     */
    List<String> addBallIds = new ArrayList<>();//当前已选的球类ID

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (layout == null) {
            layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_follow_ball, null);
            initViews();
            initData();
            setOnListener();
        } else {
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
    }

    private void initData() {
        mUserPresenter = new UserPresenterImpl();
        List<BallCache> datas = DBUtil.getInstance(getActivity()).getAllBallCache();
        mAdapter = new BallGridAdapter(getActivity(), datas);

        mRecyclerView.setAdapter(mAdapter);

        // If the user has no custom balls this can be null; the click handler then creates an
        // empty list on the first tap.
        addBallIds = mUserPresenter.getCurrentUser().getCustomBall();

    }

    private void setOnListener() {
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, Object data) {
                // Whether a row counts as selected is read from the visibility of its iv_selected
                // icon, not from addBallIds. Each tap flips the icon and removes or adds the name
                // to match.
                View icon = view.findViewById(R.id.iv_selected);
                BallCache b = (BallCache) data;
                if (addBallIds == null) {
                    addBallIds = new ArrayList<>();
                }
                if (icon.getVisibility() == View.VISIBLE) {
                    icon.setVisibility(View.GONE);
                    addBallIds.remove(b.getName());
                } else {
                    icon.setVisibility(View.VISIBLE);
                    addBallIds.add(b.getName());
                }

            }
        });
    }

    /**
     * Returns the current selection list itself, which is null if the user had none and nothing
     * has been tapped.
     */
    public List<String> getSelectDate() {
        return addBallIds;
    }

}
