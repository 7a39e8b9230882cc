/*
 * Shows the current user's followed stadiums and nearby unfollowed ones in one list split by
 * section header rows, and can swap that list for a name search. findMyFollowStadium and
 * findNearNotFollowStadium run as a chain: the first starts the second from its onFinish, both
 * append into the shared mDatas, and only the second refreshes the adapter and picks the final
 * view state. mLoadFailed carries an error across the two calls, so a failure in either leaves the
 * error view up. Because the chain only appends, each caller clears mDatas before starting it,
 * apart from the first load, where the list is still empty.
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
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.Utils;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.FollowStadiumAdapter;
import cn.bmob.app.pkball.ui.adapter.PinnedHeaderItemDecoration;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.stadium.StadiumDetailsActivity;
import cn.bmob.v3.listener.FindListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 关注的球场的界面
 */
public class Fragment_FollowStadium extends Fragment implements View.OnClickListener {

    /**
     * Header text for the followed section. It is the name of that section's header row and also
     * the tableName tag on its stadiums, which getSelectData matches.
     */
    public final static String M_STR_FOLLOW = "你已关注";

    /**
     * Header text and tag for the nearby section, used the same way as M_STR_FOLLOW.
     */
    public final static String M_STR_NEAR = "附近俱乐部";

    /**
     * Inflated once and kept for the fragment's lifetime, so initViews, initData and the first
     * load run only the first time the view is created.
     */
    private View layout;

    private ImageView mIvSearch;

    private EditText mEtSearch;

    private RecyclerView mRecyclerView;

    /**
     * 数据源
     */
    List<Stadium> mDatas = new ArrayList<Stadium>();

    /**
     * Built over mDatas itself, so edits to that list show on screen only after
     * notifyDataSetChanged.
     */
    FollowStadiumAdapter mAdapter;

    MultiStateView mMultiStateView;

    UserPresenter mUserPresenter;

    /**
     * Set false when the chain starts and true by either query's onError. It is read at the
     * chain's end so that content state 0 does not replace the error view.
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
            layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_follow_stadium, null);
            initViews();
            initData();
            setOnListener();
        } else {
            // The cached view is reused, but it must first leave its old parent: an Android view
            // can have only one parent, and adding it again would throw.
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
                // Retry restarts the whole chain from the followed query. mDatas is cleared
                // first because the chain only appends.
                mDatas.clear();
                mMultiStateView.setViewState(3);
                findMyFollowStadium();
            }
        });
    }

    private void initData() {
        mUserPresenter = new UserPresenterImpl();

        mAdapter = new FollowStadiumAdapter(mDatas);
        mRecyclerView.setAdapter(mAdapter);

        findMyFollowStadium();
    }

    private void setOnListener() {
        mIvSearch.setOnClickListener(this);

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View v, Object data) {
                Intent intent = new Intent(getActivity(), StadiumDetailsActivity.class);
                // The clicked row's data is cast to Stadium and passed as the extra "stadium".
                intent.putExtra("stadium", (Stadium) data);
                Utils.startActivity(getActivity(), intent);
            }
        });
    }

    /**
     * @Description 查询我关注的球场
     */
    final void findMyFollowStadium() {
        // Shows loading and resets the failure flag before the first of the two queries.
        mMultiStateView.setViewState(3);
        mLoadFailed = false;
        BmobSupport.instance.findMyFollowStadium(getActivity(), mUserPresenter.getCurrentUser().getCustomStadium(), new FindListener<Stadium>() {
            @Override
            public void onSuccess(List<Stadium> list) {
                // A bare Stadium holding only the header text serves as the section header row. It
                // is added even when the result is empty, so the section heading still appears.
                Stadium stadium = new Stadium();
                stadium.setName(M_STR_FOLLOW);
                mDatas.add(stadium);
                if (list.size() > 0) {
                    for (Stadium stadium2 : list) {
                        // The tag lets getSelectData tell followed stadiums from the rest.
                        // Example: 2 followed and 3 nearby results give 7 rows: header, 2 followed
                        // rows, header, 3 nearby rows.
                        stadium2.setTableName(M_STR_FOLLOW);
                        mDatas.add(stadium2);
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
                // Chained from onFinish rather than onSuccess, so the nearby query starts only
                // after the followed query ends and its rows land after the followed section.
                findNearNotFollowStadium();
            }
        });
    }

    /**
     * @Description 查询附近未关注的俱乐部
     */
    final void findNearNotFollowStadium() {
        // Passes the same getCustomStadium value as the followed query.
        BmobSupport.instance.findMyNotFollowStadium(getActivity(), mUserPresenter.getCurrentUser().getCustomStadium(), new FindListener<Stadium>() {
            @Override
            public void onSuccess(List<Stadium> list) {
                Stadium stadium = new Stadium();
                stadium.setName(M_STR_NEAR);
                mDatas.add(stadium);
                if (list.size() > 0) {
                    for (Stadium stadium2 : list) {
                        stadium2.setTableName(M_STR_NEAR);
                        mDatas.add(stadium2);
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
                // Skipped after a failure in either query so that state 1 stays visible. The
                // adapter is still refreshed with any rows already appended.
                if (!mLoadFailed) {
                    mMultiStateView.setViewState(0);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * @Description 获取已关注球场的ID
     */
    public List<String> getSelectData() {
        List<String> selecteds = new ArrayList<String>();
        // Only rows tagged M_STR_FOLLOW count. Header rows have only a name set, and this code
        // does not tag search results. In the 7-row example this returns the 2 followed ids.
        for (Stadium stadium : mDatas) {
            if (M_STR_FOLLOW.equals(stadium.getTableName())) {
                selecteds.add(stadium.getObjectId());
            }
        }

        return selecteds;
    }

    /**
     * @Description 按名称搜索球场
     */
    private void searchStadium() {
        String keyWords = mEtSearch.getText().toString();
        // An empty keyword restores the default two-section list. mDatas is cleared because the
        // chain only appends.
        if (StringUtil.isEmpty(keyWords)) {
            mDatas.clear();
            findMyFollowStadium();
        } else {
            BmobSupport.instance.searchStadiumByName(getActivity(), keyWords, new FindListener<Stadium>() {
                @Override
                public void onStart() {
                    super.onStart();
                    mMultiStateView.setViewState(3);
                }

                @Override
                public void onSuccess(List<Stadium> list) {
                    // With results, the list is replaced by both header rows followed by every
                    // result, with no tags set. With no results, state 2 is shown and the previous
                    // rows stay in mDatas without a refresh.
                    if (list.size() > 0) {
                        mMultiStateView.setViewState(0);
                        mDatas.clear();
                        Stadium headStadium1 = new Stadium();
                        headStadium1.setName(M_STR_FOLLOW);
                        mDatas.add(headStadium1);
                        Stadium headStadium2 = new Stadium();
                        headStadium2.setName(M_STR_NEAR);
                        mDatas.add(headStadium2);

                        mDatas.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mMultiStateView.setViewState(2);
                    }
                }

                @Override
                public void onError(int i, String s) {
                    // A failed search leaves mDatas unchanged and shows the error view, whose
                    // retry button reloads the default chain.
                    mMultiStateView.setViewState(1);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                searchStadium();
                break;
        }
    }

}
