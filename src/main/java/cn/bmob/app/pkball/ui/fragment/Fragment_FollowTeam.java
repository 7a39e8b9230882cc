/*
 * Lists the current user's followed teams and nearby teams under two section header rows, with a
 * keyword search that replaces the list. findMyFollowTeam starts the load and calls findNearTeam
 * from its onFinish. Both append a header plus tagged rows to the shared mDatas, and
 * findNearTeam's onFinish ends the chain by refreshing the adapter. mLoadFailed links the two
 * steps, so an error in either keeps the error view showing. Search goes through TeamPresenter
 * rather than the Bmob support class and rebuilds mDatas in one step.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.TeamPresenter;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.FollowTeamAdapter2;
import cn.bmob.app.pkball.ui.adapter.PinnedHeaderItemDecoration;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;
import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 关注的球队的界面
 */
public class Fragment_FollowTeam extends Fragment implements View.OnClickListener {

    /**
     * Header text for the followed section and the tableName tag set on followed teams.
     * getSelectData relies on this tag.
     */
    public final static String M_STR_FOLLOW = "你已关注";

    /**
     * Header text and tag for the nearby-teams section.
     */
    public final static String M_STR_NEAR = "附近球队";

    /**
     * Cached after the first inflation, so later view creations reuse it without reloading data.
     */
    private View layout;

    private ImageView mIvSearch;

    private EditText mEtSearch;

    private RecyclerView mRecyclerView;

    /**
     * 数据源
     */
    List<Team> mDatas = new ArrayList<Team>();

    /**
     * Reads mDatas directly, so every change to it must be followed by notifyDataSetChanged.
     */
    FollowTeamAdapter2 mAdapter;

    MultiStateView mMultiStateView;

    private TeamPresenter mTeamPresenter;

    private UserPresenter mUserPresenter;

    /**
     * Cleared at the chain's start and set by either query's onError. The final step checks it
     * before showing content.
     */
    private boolean mLoadFailed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (layout == null) {
            layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_follow_team, null);
            initViews();
            initData();
            setOnListener();
        } else {
            // A reused view may still be attached to its previous container. Removing it first
            // avoids the exception Android throws when a view with a parent is added again.
            ViewGroup vg = (ViewGroup) layout.getParent();
            if (vg != null) {
                vg.removeView(layout);
            }
        }

        return layout;
    }

    private void initViews() {
        mIvSearch = (ImageView) layout.findViewById(R.id.iv_search);
        mEtSearch = (EditText) layout.findViewById(R.id.et_search);

        mRecyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mMultiStateView = (MultiStateView) layout.findViewById(R.id.multiStateView);
        // 1: error state view, 3: loading state
        mMultiStateView.getView(1).findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry restarts the whole chain from the followed query. mDatas is cleared first
                // because the chain only appends.
                mMultiStateView.setViewState(3);
                mDatas.clear();
                // Refreshing here empties the visible list during the reload, instead of leaving
                // stale rows until the chain ends.
                mAdapter.notifyDataSetChanged();
                findMyFollowTeam();
            }
        });
    }

    private void initData() {
        mTeamPresenter = new TeamPresenterImpl();
        mUserPresenter = new UserPresenterImpl();

        mAdapter = new FollowTeamAdapter2(mDatas);
        mRecyclerView.setAdapter(mAdapter);

        // The click listener is attached here, before the load starts. The clicked row's data is
        // cast to Team and sent as the "team" extra.
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View v, Object data) {
                Intent intent = new Intent(getActivity(), TeamDetailsActivity.class);
                intent.putExtra("team", (Team) data);
                startActivity(intent);
            }
        });
        findMyFollowTeam();
    }

    private void setOnListener() {
        mIvSearch.setOnClickListener(this);
    }

    /**
     * @Description 查询我关注的球队的方法
     */
    final void findMyFollowTeam() {
        // Loading state and a fresh failure flag come first, so errors from an earlier run do not
        // carry over.
        mMultiStateView.setViewState(3);
        mLoadFailed = false;
        // The followed query is keyed on the current user's getCustomTeam value, and findNearTeam
        // passes the same value.
        BmobSupport.instance.findMyFollowTeam(getActivity(), mUserPresenter.getCurrentUser().getCustomTeam(), new FindListener<Team>() {
            @Override
            public void onSuccess(List<Team> list) {
                // A Team holding only the header text becomes the followed section's header row.
                // It is added even when no teams come back.
                Team team = new Team();
                team.setName(M_STR_FOLLOW);
                mDatas.add(team);
                if (list.size() > 0) {
                    for (Team team2 : list) {
                        // Tagging marks these rows as followed for getSelectData. Example: 1
                        // followed and 4 nearby teams give 7 rows: header, 1 followed row, header,
                        // 4 nearby rows.
                        team2.setTableName(M_STR_FOLLOW);
                        mDatas.add(team2);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                // Logs the server message. The error code i is not used.
                L.d("查询我关注的球队失败：" + s);
                mLoadFailed = true;
                mMultiStateView.setViewState(1);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Starting findNearTeam from onFinish keeps the two queries in sequence, so the
                // followed rows always come before the nearby section.
                findNearTeam();
            }
        });
    }

    /**
     * @Description 查询附近球队的方法
     */
    final void findNearTeam() {
        BmobSupport.instance.findNearTeams(getActivity(), mUserPresenter.getCurrentUser().getCustomTeam(), new FindListener<Team>() {
            @Override
            public void onSuccess(List<Team> list) {
                Team team = new Team();
                team.setName(M_STR_NEAR);
                // The nearby header row is appended right after the followed rows, and its teams
                // after it.
                mDatas.add(team);
                if (list.size() > 0) {
                    for (Team team2 : list) {
                        team2.setTableName(M_STR_NEAR);
                        mDatas.add(team2);
                    }
                }
            }

            @Override
            public void onError(int i, String s) {
                mLoadFailed = true;
                mMultiStateView.setViewState(1);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // This is the end of the chain. The adapter is refreshed once here for all rows
                // appended by both queries. The content state is shown only if neither query failed.
                if (!mLoadFailed) {
                    mMultiStateView.setViewState(0);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * @Description 获取已关注球队的ID
     */
    public List<String> getSelectData() {
        List<String> selecteds = new ArrayList<String>();
        for (Team team : mDatas) {
            // Header rows and search results carry no tag from this code, so only teams loaded by
            // findMyFollowTeam are counted. The 7-row example yields 1 id.
            if (M_STR_FOLLOW.equals(team.getTableName())) {
                selecteds.add(team.getObjectId());
            }
        }
        return selecteds;
    }

    private void searchTeam() {
        String keyWords = mEtSearch.getText().toString();
        // A blank keyword clears the list and reruns the default two-query load.
        if (StringUtil.isEmpty(keyWords)) {
            mDatas.clear();
            findMyFollowTeam();
        } else {
            // The view state is driven by the presenter's callbacks: onStart shows loading, and
            // onSuccess or onFailure picks the result state.
            mTeamPresenter.searchTeam(keyWords, new OnObjectsResultListener<Team>() {
                @Override
                public void onStart() {
                    mMultiStateView.setViewState(3);
                }

                @Override
                public void onSuccess(List<Team> list) {
                    // Non-empty results clear mDatas and rebuild it as the two header rows
                    // followed by every result. An empty result shows state 2 and leaves the old
                    // rows in place.
                    if (list.size() > 0) {
                        mMultiStateView.setViewState(0);
                        mDatas.clear();
                        Team headTeam1 = new Team();
                        headTeam1.setName(M_STR_FOLLOW);
                        mDatas.add(headTeam1);
                        Team headTeam2 = new Team();
                        headTeam2.setName(M_STR_NEAR);
                        mDatas.add(headTeam2);

                        mDatas.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mMultiStateView.setViewState(2);
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // On failure the error view appears, and its retry button reloads the default
                    // list rather than repeating the search.
                    mMultiStateView.setViewState(1);
                }

                // Nothing is done here; onSuccess and onFailure already set the final state.
                @Override
                public void onEnd() {

                }
            });

        }
    }


    @Override
    public void onClick(View v) {
        // Only the search icon is registered with this listener, so other ids are ignored.
        switch (v.getId()) {
            case R.id.iv_search:
                searchTeam();
                break;
        }
    }


}
