/*
 * Shows the details of one event, which is either an activity (type 1) or a match between teams
 * (type 2), and lets the user sign up, open chats or record a score. The event comes from the
 * launching intent, or it is fetched by id, and then initData and setListener fill the views and
 * wire the clicks. showEventData sets the static fields and then runs showOtherView,
 * showOperatingButton and checkExpired in that order, so later steps override the state text and
 * button label set by earlier ones. The operating button's label then decides what a tap does in
 * ApplyActivity, and sign-ups and scores go through the event presenter before the UI and chat
 * messages are updated.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.EventPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.ImageUtil;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.TimeUtil;
import cn.bmob.app.pkball.support.utils.Utils;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.PlayerListAdapter;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.OnActionListener;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;
import cn.bmob.app.pkball.ui.login.LoginActivity;
import cn.bmob.v3.listener.GetListener;

import io.rong.message.RichContentMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动、赛事详情
 *
 */
public class EventDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for ChooseTeamActivity; its result carries the team to register. The
     * registered-team picker uses the literal code 777 instead.
     */
    private static final int REQUEST_SELECT_TEAM = 808;
    /**
     * The event being shown; initData, setListener and most handlers dereference it, so they may
     * only run after it is set from the intent or from findEventInfo.
     */
    Event mEvent;

    View mGameLayout;
    View mRegLayout;
    ImageView mIvBall;
    ImageView mIvHostTeam;
    ImageView mIvAway;
    TextView mTvTitle;
    TextView mTvInitiator;
    TextView mTvState;
    TextView mTvTime;
    TextView mTvPlace;
    TextView mTvSite;
    TextView mTvCost;
    TextView mTvFounder;
    TextView mTvYbm;
    ImageView mIvChat;
    TextView mTvHostTeam;
    TextView mTvAway;
    /**
     * Primary action button; its text is both the label and the mode that ApplyActivity reads,
     * either sign-up or enter-group-chat.
     */
    Button mBtnOperating;
    /**
     * Score-entry button, made visible only for the match founder in states 4 and 5.
     */
    Button mBtnOperating2;

    RecyclerView mRecyclerView;
    MultiStateView mMultiStateView;
    TextView mTvPlayerEmptyInfo;
    /**
     * Shared by both list modes: holds a PlayerListAdapter for activities or a
     * RegistrationTeamsListAdapter for matches.
     */
    BaseRecyclerViewAdapter mAdapter;

    /**
     * Users signed up to an activity, appended to by showRecyclerView and by a successful sign-up.
     */
    List<MyUser> mPlayers = new ArrayList<>();
    /**
     * Teams registered for a match; it is also handed to SelectRegisterTeamActivity, and a
     * non-empty list is required to open it.
     */
    List<Team> mRegistrationOfTeams = new ArrayList<>();
    MyUser mCurrentUser;
    /**
     * Team picked in ChooseTeamActivity; signUpEvent's success callback appends it to the
     * registered teams.
     */
    Team mRegistrationOfTeam;
    String mTitle;

    UserPresenter mUserPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be bound before initControl, because initControl may call initData right
        // away, and initData writes into them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_details);

        initView();
        initControl();
    }


    @Override
    protected void initControl() {
        mUserPresenter = new UserPresenterImpl();
        // When the intent carries the whole event the screen is filled at once; otherwise only an
        // id is expected, and filling waits for the asynchronous fetch.
        mEvent = (Event) getIntent().getSerializableExtra("event");
        mCurrentUser = mUserPresenter.getCurrentUser();
        initShareController();
        if (null != mEvent) {
            initData();
            setListener();
        } else findEventInfo(getIntent().getStringExtra("eventId"));
    }

    @Override
    protected void initView() {
        mGameLayout = findViewById(R.id.rl_game);
        mRegLayout = findViewById(R.id.ll_regLayout);
        mIvBall = (ImageView) findViewById(R.id.iv_ball);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvInitiator = (TextView) findViewById(R.id.tv_initiator);
        mTvState = (TextView) findViewById(R.id.tv_state);
        mIvHostTeam = (ImageView) findViewById(R.id.iv_hostTeam);
        mIvAway = (ImageView) findViewById(R.id.iv_away);
        mTvHostTeam = (TextView) findViewById(R.id.tv_hostTeam);
        mTvAway = (TextView) findViewById(R.id.tv_away);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvPlace = (TextView) findViewById(R.id.tv_place);
        mTvSite = (TextView) findViewById(R.id.tv_site);
        mTvCost = (TextView) findViewById(R.id.tv_cost);
        mTvFounder = (TextView) findViewById(R.id.tv_founder);
        mTvYbm = (TextView) findViewById(R.id.tv_ybm);
        mIvChat = (ImageView) findViewById(R.id.iv_chat);
        mBtnOperating = (Button) findViewById(R.id.btn_operating);
        mBtnOperating2 = (Button) findViewById(R.id.btn_operating2);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mTvPlayerEmptyInfo = (TextView) mMultiStateView.getView(MultiStateView.VIEW_STATE_EMPTY).findViewById(R.id.tv_emptyInfo);
        // Default five-column grid; initData replaces it once the event type is known.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        // Activities list players in a five-column grid, while matches list registered teams in a
        // horizontal row. Any other type keeps the default grid and the default toolbar.
        if (mEvent.getType() == 1) {
            initToolbar("活动详情");
            GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(layoutManager);
        } else if (mEvent.getType() == 2) {
            initToolbar("赛事详情");
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(GridLayoutManager.HORIZONTAL);
            mRecyclerView.setLayoutManager(manager);
        }
        // initData also runs again after a score is submitted, which repeats every step of
        // showEventData, including the list reload.
        showEventData();
    }

    @Override
    protected void setListener() {
        mIvChat.setOnClickListener(this);
        mBtnOperating.setOnClickListener(this);
        mIvHostTeam.setOnClickListener(this);
        mTvHostTeam.setOnClickListener(this);
        mIvAway.setOnClickListener(this);
        mTvAway.setOnClickListener(this);
        // The listener is set on mBtnOperating a second time; the second call only replaces the
        // first with the same listener.
        mBtnOperating.setOnClickListener(this);
        mBtnOperating2.setOnClickListener(this);
        findViewById(R.id.rl_bmList).setOnClickListener(this);
        // The retry view reloads the list that failed: player ids for activities, team ids for
        // matches. Both come from the event's player field.
        mMultiStateView.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.retry)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
                        if (mEvent.getType() == 1)
                            showRecyclerView(mEvent.getPlayer());
                        else showRegistrationOfTeams(mEvent.getPlayer());
                    }
                });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_event_details, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish(this);
                break;
            case R.id.action_share:
                openShare(this);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Writes the static fields and the icon, then delegates the type-specific views, the state
     * text and the button setup.
     */
    private void showEventData() {
        if (!mUserPresenter.isLogin())
            mBtnOperating.setVisibility(View.GONE);
        // Picks the ball icon by substring tests on the cached ball's code, and the first match
        // wins; when nothing matches, the icon stays as it is in the layout.
        String ballName = DBUtil.getInstance(this).getBallCacheByCode(mEvent.getBall()).getCode();
        if (ballName.contains("篮球"))
            mIvBall.setImageResource(R.mipmap.basketball);
        else if (ballName.contains("网球"))
            mIvBall.setImageResource(R.mipmap.tennis);
        else if (ballName.contains("足球"))
            mIvBall.setImageResource(R.mipmap.football);
        else if (ballName.contains("乒乓球"))
            mIvBall.setImageResource(R.mipmap.pingpang);
        else if (ballName.contains("羽毛球"))
            mIvBall.setImageResource(R.mipmap.badminton);
        else if (ballName.contains("壁球"))
            mIvBall.setImageResource(R.mipmap.squash);
        else if (ballName.contains("游泳"))
            mIvBall.setImageResource(R.mipmap.swimming);

        // The founder gets no chat-with-founder icon, and the button starts as enter-group-chat;
        // showOperatingButton and checkExpired may still change it afterwards.
        if (mUserPresenter.isCurrentUser(mEvent.getFounder().getObjectId())) {
            mIvChat.setVisibility(View.GONE);
            mBtnOperating.setText("进入群聊");
        }
        showOtherView(mEvent.getType());
        showOperatingButton(mEvent.getType(), mEvent.getState());
        checkExpired();
        if (StringUtil.isEmpty(mEvent.getTitle()))
            mTvTitle.setVisibility(View.GONE);
        else mTvTitle.setText(mEvent.getTitle());
        if (null != mEvent.getHostTeam())
            mTvInitiator.setText(mEvent.getHostTeam().getName());
        else mTvInitiator.setText(StringUtil.hidePhoneNumber(mEvent.getFounder().getNickname()));
        // The end time shows only the clock part: the date string is split on a space and the
        // first five characters of the second piece are kept, so a time part of "18:30:00" becomes
        // "18:30". The string must contain a space, or the index 1 lookup fails.
        mTvTime.setText("时间：" + TimeUtil.getStartTime(mEvent.getStartTime()) + " -- " + mEvent.getEndTime().getDate().split(" ")[1].substring(0, 5));
        mTvPlace.setText("地点：" + mEvent.getStadium().getName());
        mTvSite.setText("场地：" + mEvent.getSite());
        mTvCost.setText("费用：" + mEvent.getCost());
        mTvFounder.setText(StringUtil.hidePhoneNumber(mEvent.getFounder().getNickname()));
    }

    /**
     * For matches the event's player list holds team ids, not user ids, so it is loaded as teams.
     */
    private void showOtherView(int type) {
        if (type == 1) {
            mGameLayout.setVisibility(View.GONE);
            // Shows registered versus capacity, e.g. 7 players and numbered 10 gives "已报名：7/10".
            // getPlayer() must not be null here.
            mTvYbm.setText("已报名：" + mEvent.getPlayer().size() + "/" + mEvent.getNumbered());
            showRecyclerView(mEvent.getPlayer());
        } else if (type == 2) {
            mGameLayout.setVisibility(View.VISIBLE);
            mTvHostTeam.setText(mEvent.getHostTeam().getName());
            if (!StringUtil.isEmpty(mEvent.getHostTeam().getAvatar()))
                ImageUtil.displayImage(mEvent.getHostTeam().getAvatar(),
                        R.mipmap.def_img, mIvHostTeam);
            // Once an away team is fixed, the registration area is hidden. Without one, the away
            // side shows "？" and the button invites registration.
            if (null != mEvent.getAway()) {
                mTvAway.setText(mEvent.getAway().getName());
                mRegLayout.setVisibility(View.GONE);
                if (!StringUtil.isEmpty(mEvent.getAway().getAvatar()))
                    ImageUtil.displayImage(mEvent.getAway().getAvatar(),
                            R.mipmap.def_img, mIvAway);
            } else {
                mTvAway.setText("？");
                mBtnOperating.setText("报名");
                showRegistrationOfTeams(mEvent.getPlayer());
            }
        }
    }

    /**
     * Sets the state text and the button label for each state code. Activities use states 1 and 2
     * and matches use states 3 to 6; any other code leaves the state text unchanged.
     */
    private void showOperatingButton(int type, int state) {
        if (type == 1) {
            switch (state) {
                case 1:
                    mTvState.setText("报名中");
                    break;
                case 2:
                    mTvState.setText("报名结束");
                    if (!mUserPresenter.isLogin())
                        mBtnOperating.setVisibility(View.GONE);
                    break;
            }
            // A signed-up player gets the group-chat label; anyone else gets the sign-up label
            // only while player count is below numbered. A full activity keeps whatever label was
            // set earlier.
            if (mUserPresenter.isLogin() && mEvent.getPlayer().contains(mCurrentUser.getObjectId()))
                mBtnOperating.setText("进入群聊");
            else if (mEvent.getPlayer().size() < mEvent.getNumbered())
                mBtnOperating.setText("报名");
        } else if (type == 2) {
            L.d("比赛状态：" + state);
            switch (state) {
                case 3:
                    mTvState.setText("挑战中");
                    // State 3: only members of the host team see the chat button, and everyone
                    // else has it hidden. Unlike checkContainsMe, this branch does not null-check
                    // the host team's player list.
                    if (mUserPresenter.isLogin() &&
                            mEvent.getHostTeam().getPlayer().contains(mCurrentUser.getObjectId()))
                        mBtnOperating.setText("进入群聊");
                    else
                        mBtnOperating.setVisibility(View.GONE);
                    break;
                case 4:
                    mTvState.setText("即将进行");
                    checkContainsMe();
                    // The score button appears in state 4 only when TimeUtil.compareTo returns -1
                    // for the start time (the same test checkExpired uses) and the user is the
                    // founder. In state 5 being the founder is enough.
                    if (TimeUtil.compareTo(mEvent.getStartTime()) == -1
                            && mUserPresenter.isLogin() &&
                            mUserPresenter.isCurrentUser(mEvent.getFounder().getObjectId())) {
                        mBtnOperating2.setVisibility(View.VISIBLE);
                    }
                    break;
                case 5:
                    mTvState.setText("等待记分");//可以上传比分了
                    checkContainsMe();
                    if (mUserPresenter.isLogin() &&
                            mUserPresenter.isCurrentUser(mEvent.getFounder().getObjectId())) {
                        mBtnOperating2.setVisibility(View.VISIBLE);
                    }
                    break;
                case 6:
                    // A finished match shows "host:away" when both scores exist, e.g. 3 and 1 give
                    // "3:1"; otherwise it shows the finished text.
                    if (null != mEvent.getAwayScore() && null != mEvent.getHostScore())
                        mTvState.setText(mEvent.getHostScore() + ":" + mEvent.getAwayScore());
                    else mTvState.setText("比赛结束");
                    checkContainsMe();
                    break;
            }
        }
    }

    /**
     * Switches the button to group chat if the logged-in user is on either team. The host team,
     * the away team and their player lists are each null-checked. Logged-out users lose the button
     * entirely.
     */
    private void checkContainsMe() {
        if (mUserPresenter.isLogin()) {
            if ((null != mEvent.getHostTeam() && null != mEvent.getHostTeam().getPlayer()
                    && mEvent.getHostTeam().getPlayer().contains(mCurrentUser.getObjectId())) ||
                    (null != mEvent.getAway() && null != mEvent.getAway().getPlayer()
                            && mEvent.getAway().getPlayer().contains(mCurrentUser.getObjectId())))
                mBtnOperating.setText("进入群聊");
        } else
            mBtnOperating.setVisibility(View.GONE);
    }

    /**
     * Runs last in showEventData, so for past events it overrides both the state text and the
     * button. States 5 and 6 are excluded because they still allow scoring or show a final result.
     */
    private void checkExpired() {
        if (TimeUtil.compareTo(mEvent.getStartTime()) == -1
                && (mEvent.getState() != 5 && mEvent.getState() != 6)) {
            // For matches the text ends up as the score when both scores exist, or else the
            // match-ended text; for activities it is the activity-ended text.
            mTvState.setText(mEvent.getType() == 2 ? "比赛结束" : "活动结束");
            if (mEvent.getType() == 2)
                if (null != mEvent.getAwayScore() && null != mEvent.getHostScore())
                    mTvState.setText(mEvent.getHostScore() + ":" + mEvent.getAwayScore());
                else mTvState.setText("比赛结束");
            else mTvState.setText("活动结束");
            mBtnOperating.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the users behind the given ids into the grid; a null list goes straight to the empty
     * state without a request.
     */
    @SuppressWarnings("unchecked")
    final void showRecyclerView(List<String> playerIds) {
        if (null == playerIds) {
            mTvPlayerEmptyInfo.setText("暂无人报名");
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            return;
        }
        new UserPresenterImpl().findUserByObjectIds(playerIds, new OnObjectsResultListener<MyUser>() {

            @Override
            public void onStart() {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            }

            @Override
            public void onSuccess(List<MyUser> list) {
                if (list.size() > 0) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    // The fetched users are appended, not swapped in, and a new adapter is built
                    // over the shared list each time. Tapping a user opens that player's dynamic
                    // page.
                    mPlayers.addAll(list);
                    mAdapter = new PlayerListAdapter(mPlayers);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<MyUser>() {
                        @Override
                        public void onClick(View view, MyUser user) {
                            Intent intent = new Intent(mContext, PlayerDynamicActivity.class);
                            intent.putExtra("player", user);
                            startActivity(intent);
                        }
                    });
                    mRecyclerView.setAdapter(mAdapter);
                } else {
                    mTvPlayerEmptyInfo.setText("暂无人报名");
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                // A failure shows the error view, whose retry button (wired in setListener) calls
                // this method again.
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }

            @Override
            public void onEnd() {

            }
        });
    }

    /**
     * Same flow as showRecyclerView, but it loads teams for matches. The list is cleared before
     * refilling, so a retry does not duplicate entries.
     */
    @SuppressWarnings("unchecked")
    final void showRegistrationOfTeams(List<String> playerIds) {
        if (null == playerIds) {
            mTvPlayerEmptyInfo.setText("暂无球队报名");
            mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
            return;
        }
        new TeamPresenterImpl().findTeamByObjectIds(playerIds, new OnObjectsResultListener<Team>() {

            @Override
            public void onStart() {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
            }

            @Override
            public void onSuccess(List<Team> list) {
                if (list.size() > 0) {
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
                    mRegistrationOfTeams.clear();
                    mRegistrationOfTeams.addAll(list);
                    // Each success builds a new adapter over the shared team list; tapping a team
                    // opens its details.
                    mAdapter = new RegistrationTeamsListAdapter(mRegistrationOfTeams);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(new OnItemClickListener<Team>() {

                        @Override
                        public void onClick(View view, Team team) {
                            Intent intent = new Intent(mContext, TeamDetailsActivity.class);
                            intent.putExtra("team", team);
                            startActivity(intent);
                        }
                    });
                } else {
                    mTvPlayerEmptyInfo.setText("暂无球队报名");
                    mMultiStateView.setViewState(MultiStateView.VIEW_STATE_EMPTY);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                mMultiStateView.setViewState(MultiStateView.VIEW_STATE_ERROR);
            }

            @Override
            public void onEnd() {

            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_hostTeam:
            case R.id.tv_hostTeam://主队
                // A missing host or away team makes the tap a no-op.
                if (null != mEvent.getHostTeam()) {
                    Intent intent = new Intent(mContext, TeamDetailsActivity.class);
                    intent.putExtra("team", mEvent.getHostTeam());
                    startActivity(intent);
                }
                break;
            case R.id.iv_away:
            case R.id.tv_away://客队
                if (null != mEvent.getAway()) {
                    Intent intent = new Intent(mContext, TeamDetailsActivity.class);
                    intent.putExtra("team", mEvent.getAway());
                    startActivity(intent);
                }
                break;
            case R.id.iv_chat://负责人用户
                if (mUserPresenter.isLogin())
                    RongCloudUtils.openUserToUserChat(EventDetailsActivity.this, mEvent.getFounder());
                else Utils.showLoginDialog(this);
                break;
            case R.id.rl_bmList:
                // Only the match founder, and only when teams have registered, may open the picker
                // that chooses an opponent among them. Its result is handled under request code
                // 777.
                if (mUserPresenter.isCurrentUser(mEvent.getFounder().getObjectId())
                        && mEvent.getType() == 2 && mRegistrationOfTeams.size() > 0) {
                    Intent intent = new Intent(mContext, SelectRegisterTeamActivity.class);
                    intent.putExtra("event", mEvent);
                    intent.putExtra("teams", (Serializable) mRegistrationOfTeams);
                    startActivityForResult(intent, 777);
                }
                break;
            case R.id.btn_operating://报名 ||进入群聊
                // Logged-out users get the login dialog instead; ApplyActivity then decides by the
                // button label.
                if (mUserPresenter.isLogin())
                    ApplyActivity();
                else Utils.showLoginDialog(this);
                break;
            case R.id.btn_operating2://记分
                showScoreDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A team picked for registration is signed up by its object id; a null team is ignored. A
        // confirmed opponent choice reloads the event from the server.
        if (requestCode == REQUEST_SELECT_TEAM && resultCode == RESULT_OK) {
            mRegistrationOfTeam = (Team) data.getSerializableExtra("team");
            if (null != mRegistrationOfTeam)
                signUpEvent(mRegistrationOfTeam.getObjectId());
        } else if (requestCode == 777 && resultCode == RESULT_OK) {
            findEventInfo(mEvent.getObjectId());
        }
    }


    /**
     * Chooses the action by comparing the button text with the literal labels, so any label change
     * must match these strings. Activities sign up the current user directly, while matches first
     * ask for a team.
     */
    private void ApplyActivity() {
        if (!mUserPresenter.isLogin()) {//未登录
            startActivity(EventDetailsActivity.this, LoginActivity.class);
        } else {//已登录
            if (mEvent.getType() == 1) {//活动
                if (mBtnOperating.getText().equals("报名"))
                    signUpEvent(mUserPresenter.getCurrentUser().getObjectId());
                else if (mBtnOperating.getText().equals("进入群聊"))
                    toDiscussionChat();
            } else if (mEvent.getType() == 2) {//比赛
                if (mBtnOperating.getText().equals("报名")) {
                    Intent intent = new Intent(this, ChooseTeamActivity.class);
                    intent.putExtra("title", "选择报名球队");
                    Ball ball = new Ball();
                    // The Ball sent to the chooser carries the cached ball's name as its object
                    // id, and "who" is 40; the result returns under REQUEST_SELECT_TEAM.
                    ball.setObjectId(DBUtil.getInstance(this).getBallCacheByCode(mEvent.getBall()).getName());
                    intent.putExtra("ball", ball);
                    intent.putExtra("who", 40);
                    startActivityForResult(intent, REQUEST_SELECT_TEAM);
                } else if (mBtnOperating.getText().equals("进入群聊"))
                    toDiscussionChat();
            }
        }
    }

    /**
     * 跳转到群聊
     */
    private void toDiscussionChat() {
        // Does nothing when the event has no discussion id. The title is the event title for
        // activities, or "host VS away" for matches, with "？" until an away team exists.
        if (!StringUtil.isEmpty(mEvent.getDiscussionId())) {
            String discussionTitle = "";
            if (mEvent.getType() == 1) {
                discussionTitle = mEvent.getTitle();
            } else if (mEvent.getType() == 2) {
                discussionTitle = null != mEvent.getAway() ?
                        mEvent.getHostTeam().getName() + " VS " + mEvent.getAway().getName() :
                        mEvent.getHostTeam().getName() + " VS ？";
            }
            RongCloudUtils.startDiscussionChat(mContext, mEvent.getDiscussionId(), discussionTitle);
        }
    }


    /**
     * The dialog requires both teams, since it reads the host and away names directly.
     */
    private void showScoreDialog() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_dialog_score,
                (ViewGroup) findViewById(R.id.dialog));
        //主队
        TextView tvHostName = (TextView) layout.findViewById(R.id.tv_hostName);
        //客队
        TextView tvAwayName = (TextView) layout.findViewById(R.id.tv_awayName);
        //主队比分
        final EditText etHostScore = (EditText) layout.findViewById(R.id.et_hostScore);
        //客队比分
        final EditText etAwayScore = (EditText) layout.findViewById(R.id.et_awayScore);
        //赋值
        tvHostName.setText(mEvent.getHostTeam().getName());
        tvAwayName.setText(mEvent.getAway().getName());
        new AlertDialog.Builder(this)
                .setTitle("记录比分")
                .setView(layout)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // A blank field counts as "0", e.g. blank host and "3" away submit
                                // score(0, 3). Any other text is parsed with Integer.parseInt, so
                                // it must be a plain integer.
                                String hostScore = StringUtil.isEmpty(etHostScore.getText().toString()) ?
                                        "0" : etHostScore.getText().toString();

                                String awayScore = StringUtil.isEmpty(etAwayScore.getText().toString()) ?
                                        "0" : etAwayScore.getText().toString();
                                int hScore = Integer.parseInt(hostScore);
                                int aScore = Integer.parseInt(awayScore);
                                score(hScore, aScore);
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        }).show();
    }

    /**
     * Submits the score through the event presenter, then tells the away side. A command message
     * (type 7) carrying a JSON payload goes to the away captain, and a rich message with the same
     * JSON as extra goes to the host team's group.
     */
    final void score(int hostScore, int awayScore) {
        new EventPresenterImpl().score(mEvent, hostScore, awayScore, new OnActionListener() {
            @Override
            public void onStart() {
                showLoadingDialog("请稍后...");
            }

            @Override
            public void onSuccess() {
                mBtnOperating2.setVisibility(View.GONE);
                // Redraws the screen from mEvent, and RESULT_OK tells the caller the event
                // changed. The scores in the messages are read back from mEvent.
                initData();
                setResult(RESULT_OK);
                //发送我方比分
                JSONObject object = new JSONObject();
                try {
                    object.put("msgType", 2);
                    object.put("eventId", mEvent.getObjectId());
                    object.put("teamName", mEvent.getHostTeam().getName());
                    object.put("teamAvatar", mEvent.getHostTeam().getAvatar());
                    object.put("awayTeamId", mEvent.getAway().getObjectId());
                    object.put("hostScore", mEvent.getHostScore());
                    object.put("awayScore", mEvent.getAwayScore());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                RongCloudUtils.sendCommandMessage(mContext, mEvent.getAway().getCaptain().getObjectId(),
                        7, object.toString());
                RichContentMessage rcm = new RichContentMessage("比赛结束", mEvent.getAway().getName()
                        + "与我们球队的比赛结束，比分是 " + mEvent.getHostScore() + " : " + mEvent.getAwayScore(),
                        StringUtil.isEmpty(mEvent.getAway().getAvatar()) ? "no" : mEvent.getAway().getAvatar());
                rcm.setExtra(object.toString());
                //发送到群组
                RongCloudUtils.sendMessageToGroup(mEvent.getHostTeam().getObjectId(), rcm);
            }

            @Override
            public void onFailure(int code, String msg) {
                showToast("比分提交失败，请重试");
            }

            @Override
            public void onEnd() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Registers either the current user (activity) or a team id (match) through the presenter.
     * When an activity's player count equals numbered minus one, e.g. 9 of 10, this sign-up fills
     * the last spot, so the state is set to 2 on mEvent before it is sent.
     */
    private void signUpEvent(String id) {
        if (mEvent.getType() == 1) {
            if (null != mEvent.getPlayer()
                    && mEvent.getPlayer().size() == (mEvent.getNumbered() - 1)) {
                mEvent.setState(2);
            }
        } else if (mEvent.getType() == 2) {
            // A team already in the event's id list is rejected locally with a toast, and no
            // request is made.
            if (null != mEvent.getPlayer()
                    && mEvent.getPlayer().contains(id)) {
                showToast("该球队已报名");
                return;
            }
        }
        new EventPresenterImpl().signUpEvent(mEvent, id, new OnActionListener() {
            @Override
            public void onStart() {
                showLoadingDialog("请稍后...");
            }

            @Override
            public void onSuccess() {
                // The local list and adapter are updated without refetching; an adapter is created
                // if none was set yet, for example when the list had been empty.
                if (mEvent.getType() == 1) {
                    mPlayers.add(mCurrentUser);
                    if (null == mAdapter) {
                        mAdapter = new PlayerListAdapter(mPlayers);
                        mRecyclerView.setAdapter(mAdapter);
                    } else mAdapter.notifyDataSetChanged();
                    RongCloudUtils.sendMessageToFounder(mContext,
                            mEvent.getFounder().getObjectId(), mEvent);
                    if (!StringUtil.isEmpty(mEvent.getDiscussionId())) {

                        // Takes characters 5 to 9 of the start time's date string for the sign-up
                        // message.
                        String startTime = mEvent.getStartTime().getDate().substring(5, 10);
                        RongCloudUtils.sendSignUpMessage(mEvent.getDiscussionId(),
                                mEvent.getTitle(), startTime,
                                mCurrentUser.getObjectId(), mCurrentUser.getAvatar());
                    }
                } else if (mEvent.getType() == 2) {
                    // mRegistrationOfTeam was set in onActivityResult just before this sign-up
                    // began.
                    mRegistrationOfTeams.add(mRegistrationOfTeam);
                    if (null == mAdapter) {
                        mAdapter = new RegistrationTeamsListAdapter(mRegistrationOfTeams);
                        mRecyclerView.setAdapter(mAdapter);
                    } else mAdapter.notifyDataSetChanged();
                    RongCloudUtils.sendMessageToFounder(mContext,
                            mEvent.getFounder().getObjectId(), mEvent, mRegistrationOfTeam);
                }
                // After either kind of sign-up the button becomes enter-group-chat, and the caller
                // receives RESULT_OK. A failure only closes the loading dialog in onEnd.
                mBtnOperating.setText("进入群聊");
                setResult(RESULT_OK);
            }

            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onEnd() {
                dismissLoadingDialog();
            }
        });
    }


    /**
     * Used both when the intent carries only an id and after the founder picks an opponent. On
     * success it rebuilds the whole screen and rewires the listeners; on failure the views stay
     * unfilled.
     */
    private void findEventInfo(String objectId) {
        showLoadingDialog("数据加载中...");
        BmobSupport.instance.getEventById(this, objectId, new GetListener<Event>() {
            @Override
            public void onSuccess(Event e) {
                mEvent = e;
                initData();
                setListener();
                dismissLoadingDialog();
            }

            @Override
            public void onFailure(int i, String s) {
                dismissLoadingDialog();
            }
        });
    }


/*
*为参赛球队显示的RecyclerView
 */
    class RegistrationTeamsListAdapter extends
            BaseRecyclerViewAdapter<Team, SparseArrayViewHolder> {

        /**
         * Lists registered teams by name and avatar for the match layout.
         */
        public RegistrationTeamsListAdapter(List<Team> data) {
            super(data);
        }

        @Override
        protected void bindDataToItemView(SparseArrayViewHolder holder, Team item) {
            holder.setText(R.id.tv_name, item.getName());
            // The avatar is set only when the team has one; otherwise the item's image is left as
            // it is.
            if (!StringUtil.isEmpty(item.getAvatar()))
                holder.setImageByUrl(R.id.iv_avatar, item.getAvatar());
        }

        @Override
        public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent,
                                                        int viewType) {
            return new SparseArrayViewHolder(inflateItemView(parent,
                    R.layout.listitem_registration_team));
        }


    }

}
