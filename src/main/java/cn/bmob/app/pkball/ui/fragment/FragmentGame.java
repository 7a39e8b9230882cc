/*
 * Drives the games tab. An outer radio group picks between PK games and the user's own games, and
 * an inner group, shown only for the user's games, picks the challenge, upcoming,
 * waiting-for-score or record list. Each selection calls a getter that either asks GamePresenter
 * for data or, if that list was already received, shows the cached list. The presenter answers
 * through the GameView show methods, which store the list, put a new adapter on the paging list
 * and set an empty-view message. Pull-to-refresh clears the current tab's cache and queries again,
 * a successful create-game result switches to the user's games with the challenge cache cleared,
 * and tapping a row opens its details.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.presenter.GamePresenter;
import cn.bmob.app.pkball.presenter.impl.GamePresenterImpl;
import cn.bmob.app.pkball.support.view.DrawableButton;
import cn.bmob.app.pkball.support.view.paginglistview.PagingListView;
import cn.bmob.app.pkball.ui.adapter.ChallengeGameAdapter;
import cn.bmob.app.pkball.ui.adapter.GameRecordAdapter;
import cn.bmob.app.pkball.ui.adapter.PKGamesAdapter;
import cn.bmob.app.pkball.ui.adapter.UpcomingGamesAdapter;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.base.BaseFragment;
import cn.bmob.app.pkball.ui.game.CreateGameActivity;
import cn.bmob.app.pkball.ui.game.GameDetailsActivity;
import cn.bmob.app.pkball.ui.view.GameView;

import java.util.List;

/**
 * 活动界面
 */
public class FragmentGame extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener, GameView {

    /**
     * Request code passed to startActivityForResult for game creation and matched again in
     * onActivityResult.
     */
    static final int TO_CREATING_EVENT_ACTIVITY = 888;
    GamePresenter mGamePresenter;

    SwipeRefreshLayout swipeLayout;
    PagingListView mListView;
    DrawableButton mCreateGameBtn;
    TextView mEmptyTv;
    RadioGroup mRGGame, mRGMyGame;

    /*
     * 缓存相关数据
     */
    List<Game> mPKGames, mTiaoZhanGame, mJiJiangJinXingGame, mWaitScoreGame,
            mZuiJingZhanJiGame;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is built with this fragment as its view, so its results return through the
        // show methods below.
        mGamePresenter = new GamePresenterImpl(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_game, container, false);
    }

    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setTitle(R.string.tab_game);
        initViews();
        // The PK list is loaded at start without waiting for any radio change.
        getPKGames(true);
    }

    private void initViews() {

        mCreateGameBtn = (DrawableButton) getActivity().findViewById(R.id.btn_createGame);
        mRGGame = (RadioGroup) getActivity().findViewById(R.id.rg_tab);
        mRGMyGame = (RadioGroup) getActivity().findViewById(R.id.rg_tab2);
        // The refresh layout is found in the fragment's own view, while the other views are looked
        // up through the activity. Both lookups work here because the view is attached by the time
        // onActivityCreated runs.
        swipeLayout = (SwipeRefreshLayout) getView()
                .findViewById(R.id.swipe_container);
        mListView = (PagingListView) getActivity().findViewById(R.id.lv_list);

        /*
         * 设置监听
         */
        mListView.setOnItemClickListener(this);
        swipeLayout.setOnRefreshListener(this);
        // Both radio groups share one listener, and onCheckedChanged tells them apart only by the
        // checked button id.
        mRGGame.setOnCheckedChangeListener(this);
        mRGMyGame.setOnCheckedChangeListener(this);
        mCreateGameBtn.setOnClickListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {

            case R.id.rb_pkGame:
                mRGMyGame.setVisibility(View.GONE);
                getPKGames(true);
                break;

            // Switching to my games always loads the challenge list, whichever inner button was
            // checked before, and checks the challenge button.
            case R.id.rb_myGame:
                mRGMyGame.setVisibility(View.VISIBLE);
                // RadioGroup.check fires no change callback when the id is already checked, so
                // that case calls the getter directly. Otherwise check() re-enters this method
                // through the rb_tiaozhanzhong case.
                if (mRGMyGame.getCheckedRadioButtonId() == R.id.rb_tiaozhanzhong) {
                    getTiaoZhanZhong(true);
                } else {
                    mRGMyGame.check(R.id.rb_tiaozhanzhong);
                }
                break;

            case R.id.rb_tiaozhanzhong:
                getTiaoZhanZhong(true);
                break;

            case R.id.rb_theUpcoming:
                getJiJiangJinXing(true);
                break;

            case R.id.rb_waitScore:
                getWaitScore(true);
                break;

            case R.id.rb_zuijingzhanji:
                // The record list takes no reset flag.
                getZuiJingZhanji();
                break;

        }
    }

    @Override
    public void onRefresh() {
        // Refresh passes reset=false. Each getter only queries while its cache is null, so the
        // tab's cache is cleared first to make it query again.
        if (R.id.rb_pkGame == mRGGame.getCheckedRadioButtonId()) {
            mPKGames = null;
            getPKGames(false);
        } else if (R.id.rb_myGame == mRGGame.getCheckedRadioButtonId()) {

            switch (mRGMyGame.getCheckedRadioButtonId()) {
                case R.id.rb_tiaozhanzhong:
                    mTiaoZhanGame = null;
                    getTiaoZhanZhong(false);
                    break;

                case R.id.rb_theUpcoming:
                    mJiJiangJinXingGame = null;
                    getJiJiangJinXing(false);
                    break;

                case R.id.rb_waitScore:
                    mWaitScoreGame = null;
                    getWaitScore(false);
                    break;

                case R.id.rb_zuijingzhanji:
                    mZuiJingZhanJiGame = null;
                    // The record getter takes no flag, so clearing its cache alone makes it query
                    // again.
                    getZuiJingZhanji();
                    break;
            }

        }
    }

    /**
     * 更新刷新状态
     */
    private void refreshComplete() {
        // This stops the spinner only while a pull is active, so calls after tab switches or first
        // loads have no effect.
        if (swipeLayout.isRefreshing()) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * 清空列表
     */
    private void clearList() {

    }

    /**
     * 查询PK比赛
     */
    private void getPKGames(boolean reset) {

        clearList();

        // A null cache means this tab was never loaded. Once a result arrives, later switches
        // reuse it without querying, so the reset flag only matters while the cache is empty.
        if (mPKGames == null) {
            // showPKGames both displays and caches the result, so the next switch to this tab
            // takes the else branch.
            mGamePresenter.findPKGames(reset);
        } else {
            showPKGames(mPKGames);
        }
    }

    /**
     * 查询进行中（挑战中）比赛
     */
    private void getTiaoZhanZhong(boolean reset) {

        clearList();

        if (mTiaoZhanGame == null) {
            mGamePresenter.findChallengeInGame(reset);
        } else {
            showChallengeIn(mTiaoZhanGame);
        }

    }

    /**
     * 查询即将进行比赛
     */
    private void getJiJiangJinXing(boolean reset) {

        clearList();

        if (mJiJiangJinXingGame == null) {
            mGamePresenter.findUpcomingGame(reset);
        } else {
            showJiJiangJinXing(mJiJiangJinXingGame);
        }

    }

    /**
     * 查询待记分比赛
     */
    private void getWaitScore(boolean reset) {

        clearList();

        if (mWaitScoreGame == null) {
            mGamePresenter.findWaitScoreGame(reset);
        } else {
            showWaitScore(mWaitScoreGame);
        }

    }


    private void getZuiJingZhanji() {

        clearList();

        if (mZuiJingZhanJiGame == null) {
            // The query passes the current user from App and 0, and does so the same way on a
            // first load and on a refresh.
            mGamePresenter.findPlayerRecordGame(App.getInstance().getCurrentUser(), 0);
        } else {
            showZuiJingZhanji(mZuiJingZhanJiGame);
        }

    }

    /**
     * 设置列表adapter
     */
    private void setListAdapter(CommonAdapter<Game> adapter) {
        mListView.setAdapter(adapter);
        //数量不足一页时视为没有更多数据
        if (adapter.getCount() < 50) {
            // For example, 12 games: 12 < 50, so the paging list is told that loading has finished
            // with nothing more. With 50 or more games, paging stays enabled.
            mListView.onFinishLoading(false, null);
        }
        refreshComplete();
    }

    @Override
    public void showPKGames(List<Game> games) {
        // Storing the list here is what later lets getPKGames skip the query.
        mPKGames = games;
        setListAdapter(new PKGamesAdapter(getActivity(), mPKGames, R.layout.listitem_game_state1));
        refreshComplete();
        // The empty view is set only when this result is empty, and each tab sets its own message.
        if (games.size()==0){
            mEmptyTv = (TextView) getView().findViewById(R.id.tv_empty);
            mEmptyTv.setText("最近没有比赛，约人PK一下吧！");
            mListView.setEmptyView(mEmptyTv);
        }
    }

    @Override
    public void showChallengeIn(List<Game> games) {
        mTiaoZhanGame = games;
        setListAdapter(new ChallengeGameAdapter(getActivity(),
                mTiaoZhanGame, R.layout.listitem_game_state3_7));
        refreshComplete();
        if (games.size()==0){
            mEmptyTv = (TextView) getView().findViewById(R.id.tv_empty);
            mEmptyTv.setText("当前没有待处理的挑战信息，约人PK一下吧！");
            mListView.setEmptyView(mEmptyTv);
        }
    }

    @Override
    public void showJiJiangJinXing(List<Game> games) {
        mJiJiangJinXingGame = games;
        setListAdapter(new UpcomingGamesAdapter(getActivity(),
                mJiJiangJinXingGame, R.layout.listitem_game_state5));
        refreshComplete();
        if (games.size()==0){
            mEmptyTv = (TextView) getView().findViewById(R.id.tv_empty);
            mEmptyTv.setText("最近没有比赛，约人PK一下吧！");
            mListView.setEmptyView(mEmptyTv);
        }
    }

    @Override
    public void showWaitScore(List<Game> games) {
        mWaitScoreGame = games;
        // Games waiting for a score reuse the upcoming adapter and its layout.
        setListAdapter(new UpcomingGamesAdapter(getActivity(),
                mWaitScoreGame, R.layout.listitem_game_state5));
        refreshComplete();
        if (games.size()==0){
            mEmptyTv = (TextView) getView().findViewById(R.id.tv_empty);
            mEmptyTv.setText("没有比赛需要记分，约人PK一下吧！");
            mListView.setEmptyView(mEmptyTv);
        }
    }

    @Override
    public void showZuiJingZhanji(List<Game> games) {
        mZuiJingZhanJiGame = games;
        // Unlike the other adapters, the record adapter is given no layout id.
        setListAdapter(new GameRecordAdapter(getActivity(),
                mZuiJingZhanJiGame));
        refreshComplete();
        if (games.size()==0){
            mEmptyTv = (TextView) getView().findViewById(R.id.tv_empty);
            mEmptyTv.setText("你还没有战绩，约人PK一下吧！");
            mListView.setEmptyView(mEmptyTv);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The item comes from the adapter currently on the list, so it belongs to whichever tab is
        // shown.
        Game item = (Game) mListView.getAdapter().getItem(position);

        Intent intent = new Intent(getActivity(), GameDetailsActivity.class);
        // Game must be Serializable or Parcelable for this putExtra overload to accept it.
        intent.putExtra("game", item);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_createGame:
                Intent intent = new Intent(getActivity(), CreateGameActivity.class);
                intent.putExtra("fromAct", "CreateGame");
                // The screen is started for a result so that onActivityResult can switch tabs
                // after a successful creation.
                startActivityForResult(intent, TO_CREATING_EVENT_ACTIVITY);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == TO_CREATING_EVENT_ACTIVITY) {
            if (resultCode == getActivity().RESULT_OK) {   //创建活动成功，切换到我的比赛条目
                // Checking the my games button shows the second tab group and loads the challenge
                // list. The challenge cache is cleared first so the new game is queried.
                mTiaoZhanGame = null;
                // When the user's games tab is already checked, check() would fire no callback, so
                // the handler is called directly to reload the challenge list.
                if (mRGGame.getCheckedRadioButtonId() == R.id.rb_myGame) {
                    onCheckedChanged(mRGGame, R.id.rb_myGame);
                } else {
                    mRGGame.check(R.id.rb_myGame);
                }
            }
        }
    }
}
