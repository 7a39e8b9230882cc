/*
 * Lists players with a search header, pull-to-refresh and load-more, optionally filtered by a ball
 * passed in the arguments. loadPlayers queries by the current page and ball into a
 * PlayerQueryListener, while a keyword search goes to searchPlayers with its own listener. Search,
 * refresh, state-view and item events go to separate listener objects that receive this fragment.
 * searchByBall lets the host change the ball filter and restart from page 0.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.repository.UserRepository;
import cn.bmob.app.pkball.repository.impl.UserRepositoryImpl;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.support.view.MyCustomUItimeateRecyclerView;
import cn.bmob.app.pkball.support.view.NearStadiumHeaderView;
import cn.bmob.app.pkball.ui.adapter.PlayerAdapter2;
import cn.bmob.app.pkball.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class Fragment_discover_player extends BaseFragment implements View.OnClickListener {

    private View                     rootView;
    MyCustomUItimeateRecyclerView    recyclerView;
    PlayerAdapter2                   adapter;
    private NearStadiumHeaderView    searchHeader;
    MultiStateView                   multiStateView;
    List<MyUser>                     players;
    /**
     * Starts at 0 as an int field; searchByKeyword with no keyword and searchByBall reset it to 0
     * before reloading.
     */
    int                              page;
    private Ball                     ball;
    private UserRepository userModel;

    // lets the search listener reach the private keyword search
    static void search(Fragment_discover_player fragment, String keyword) {
        fragment.searchByKeyword(keyword);
    }

    @Override
    public View createView() {
        rootView = View.inflate(context, R.layout.activity_find_player, null);
        multiStateView = (MultiStateView) rootView.findViewById(R.id.multiStateView);
        recyclerView = (MyCustomUItimeateRecyclerView) rootView.findViewById(R.id.recyclerView);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(1);
        recyclerView.setLayoutManager(mLayoutManager);
        return rootView;
    }

    @Override
    public void initData() {
        searchHeader = new NearStadiumHeaderView(getActivity(), true);
        players = new ArrayList<>();
        userModel = new UserRepositoryImpl();
        adapter = new PlayerAdapter2(getActivity(), players);
        recyclerView.setAdapter(adapter);
        // Load-more is enabled before the header is attached, and both are set after the adapter.
        recyclerView.initLoadMore();
        recyclerView.setParallaxHeader(searchHeader);
        ToastUtil.init((Context) getActivity());
        if (getArguments() != null) {
            // Without arguments ball keeps its current value, which may have come from an earlier
            // searchByBall call.
            ball = (Ball) getArguments().getSerializable("ball");
        }
        loadPlayers();
    }

    @Override
    public void initListeners() {
        searchHeader.setOnSearchListener(new PlayerSearchListener(this));
        recyclerView.setOnRefreshListener(new PlayerRefreshListener(this));
        multiStateView.setOnMultiStateViewClickListener(new PlayerStateViewClickListener(this));
        adapter.setOnItemClickListener(new PlayerItemClickListener(this));

    }

    final void loadPlayers() {
        userModel.queryPlayers(page, ball, new PlayerQueryListener(this));
    }

    private void searchByKeyword(String keyword) {
        // A null or empty keyword clears the search by reloading the ball-filtered list from page
        // 0.
        if (keyword == null || (keyword != null && StringUtil.isEmpty(keyword))) {
            page = 0;
            loadPlayers();
        } else {
            userModel.searchPlayers(keyword, new PlayerKeywordQueryListener(this));
        }
    }

    @Override
    public void onClick(View v) {
    }

    public void searchByBall(Ball ball) {
        L.d("search  ----playrer");
        // A null ball keeps the previous filter while still restarting from page 0.
        if (ball != null) this.ball = ball;
        page = 0;
        // Before initData runs userModel is null, so only the ball is stored; initData then loads
        // with it unless the fragment has arguments, in which case the "ball" argument replaces
        // it.
        if (userModel != null) loadPlayers();
    }
}
