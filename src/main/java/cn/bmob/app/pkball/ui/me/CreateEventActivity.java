/*
 * Collects the fields for a new activity (type 1) or match (type 2), saves the resulting Event,
 * and then links it to a chat discussion. Text fields, teams and the stadium come back from child
 * screens through onActivityResult, keyed by request codes. The ball and the two times come from
 * popup pickers, and every value lands in the shared view and state fields. The toolbar OK action
 * runs checkData, which calls createEvent only when every check passes. On a successful save,
 * createEvent sends group messages, records a dynamic, creates a discussion, writes the discussion
 * id back to the event, and finally opens the event's detail screen.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.OperateRecord;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.EventPresenter;
import cn.bmob.app.pkball.presenter.impl.EventPresenterImpl;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.TimeUtil;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.OnActionListener;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

import com.pickerview.OptionPickerWindow;
import com.pickerview.TimePickerWindow;

import io.rong.imlib.RongIMClient;
import io.rong.message.RichContentMessage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起活动或比赛
 */
public class CreateEventActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shown only for type 1 by showCustomLayout; hidden for type 2.
     */
    View mEventLayout;//活动特有的UI
    /**
     * Shown only for type 2; together with mEventLayout this switches the form between the
     * activity and match variants.
     */
    View mGameLayout;//比赛特有的UI
    View mNumberedLayout; //活动是否有限人数的UI

    EventPresenter mEventPresenter;

    /**
     * Built from the longitude and latitude extras returned for request code 7; it stays null
     * until a stadium result arrives.
     */
    BmobGeoPoint mLocation;//活动地点
    BmobDate mStartTime;//开始时间
    BmobDate mEndTime;//结束时间
    /**
     * Set by request 38, or by request 37 when that screen returns a team rather than a user. Null
     * means no host team; createEvent then omits it and sends no activity group message.
     */
    Team mHostTeam;
    /**
     * Set by request 39 and may be reset to null by it; whether it is null decides the match state
     * (4 or 3) and the discussion members.
     */
    Team mAwayTeam;
    Stadium mStadium;

    TextView mTvBall;
    /**
     * Assigned by the ball picker and null until a ball is chosen. The team pickers, the stadium
     * picker and createEvent all read it.
     */
    BallCache ballCache;
    TextView mTvTitle;//标题
    TextView mTvHostTeam;//活动发起人或主队
    TextView mTvHostTeam2;//比赛主队，与mTvHostTeam共存
    TextView mTvAway;//客队
    TextView mTvFoundTime;//活动开始时间
    TextView mTvEndTime;//活动结束时间
    TextView mTvPlace;//活动地点
    TextView mTvSite;//具体地址
    TextView mTvNumbered;//活动人数
    TextView mTvCost;//费用说明
    TextView mTvRemark;//其他备注说明

    OptionPickerWindow mBallSelectPopupWindow; // 选择球类弹出框
    TimePickerWindow mFoundTimePopupWindow; // 时间选择弹出框

    /**
     * 1 means activity; any other value gets the match title, but only 1 and 2 change the layout
     * in showCustomLayout.
     */
    int mType;//活动或比赛
    String mTitle;

    /**
     * Request codes for the InputTextActivity fields. Codes 7 and 37 to 39 are used as literals
     * for the other child screens.
     */
    public static final int ACTION_TITLE = 66;
    public static final int ACTION_SITE = 67;
    public static final int ACTION_NUMBERED = 68;
    public static final int ACTION_COST = 69;
    public static final int ACTION_REMARK = 70;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_event);

        // Order matters: initControl sets mType and mTitle, initView reads mTitle for the toolbar,
        // and initData needs the views found by initView.
        initControl();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initControl() {
        mEventPresenter = new EventPresenterImpl();
        // Without a "type" extra the screen defaults to an activity.
        mType = getIntent().getIntExtra("type", 1);
        if (mType == 1) {
            mTitle = "发起活动";
        } else {
            mTitle = "发起比赛";
        }
    }

    @Override
    protected void initView() {
        initToolbar(mTitle);
        mEventLayout = findViewById(R.id.ll_event);
        mGameLayout = findViewById(R.id.ll_game);
        mNumberedLayout = findViewById(R.id.rl_numbered);

        mTvBall = (TextView) findViewById(R.id.tv_ball);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvHostTeam = (TextView) findViewById(R.id.tv_hostTeam);
        mTvHostTeam2 = (TextView) findViewById(R.id.tv_hostTeam2);
        mTvAway = (TextView) findViewById(R.id.tv_away);
        mTvFoundTime = (TextView) findViewById(R.id.tv_date);
        mTvEndTime = (TextView) findViewById(R.id.tv_endDate);
        mTvPlace = (TextView) findViewById(R.id.tv_place);
        mTvSite = (TextView) findViewById(R.id.tv_site);
        mTvNumbered = (TextView) findViewById(R.id.tv_numbered);
        mTvCost = (TextView) findViewById(R.id.tv_cost);
        mTvRemark = (TextView) findViewById(R.id.tv_remark);
    }

    @Override
    protected void initData() {
        showCustomLayout();
    }

    @Override
    protected void setListener() {
        findViewById(R.id.rl_ball).setOnClickListener(this);
        findViewById(R.id.rl_title2).setOnClickListener(this);
        findViewById(R.id.rl_hostTeam).setOnClickListener(this);
        findViewById(R.id.rl_hostTeam2).setOnClickListener(this);
        findViewById(R.id.rl_away).setOnClickListener(this);
        findViewById(R.id.rl_date).setOnClickListener(this);
        findViewById(R.id.rl_endDate).setOnClickListener(this);
        findViewById(R.id.rl_place).setOnClickListener(this);
        findViewById(R.id.rl_site).setOnClickListener(this);
        findViewById(R.id.rl_numbered).setOnClickListener(this);
        findViewById(R.id.rl_cost).setOnClickListener(this);
        findViewById(R.id.rl_remark).setOnClickListener(this);
    }

    /**
     * 根据不同页面显示不同UI
     */
    private void showCustomLayout() {
        // For a type other than 1 or 2, no case matches and the layouts keep their inflated
        // visibility.
        switch (mType) {
            case 1:
                mGameLayout.setVisibility(View.GONE);
                mEventLayout.setVisibility(View.VISIBLE);
                mNumberedLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                mGameLayout.setVisibility(View.VISIBLE);
                mEventLayout.setVisibility(View.GONE);
                mNumberedLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.rl_ball:
                showSelectBallDialog();
                break;
            case R.id.rl_title2:
                intent = new Intent(mContext, InputTextActivity.class);
                intent.putExtra("title", "输入标题");
                startActivityForResult(intent, ACTION_TITLE);
                break;
            case R.id.rl_hostTeam://组织者
                // A non-empty ball label stands in for "ball chosen", because it is set together
                // with ballCache. The Ball passed on carries ballCache's name as its object id.
                if (!StringUtil.isEmpty(mTvBall.getText().toString())) {
                    Ball ball = new Ball();
                    ball.setObjectId(ballCache.getName());
                    intent = new Intent(this, ChooseInitiatorActivity.class);
                    intent.putExtra("title", "组织者");
                    intent.putExtra("ball", ball);
                    // The "who" extra is 40 for host selection and 41 for away selection; only
                    // these values are passed.
                    intent.putExtra("who", 40);
                    startActivityForResult(intent, 37);
                } else {
                    showToast("请选择球类");
                }
                break;
            case R.id.rl_hostTeam2:
                if (!StringUtil.isEmpty(mTvBall.getText().toString())) {
                    Ball ball = new Ball();
                    ball.setObjectId(ballCache.getName());
                    intent = new Intent(this, ChooseTeamActivity.class);
                    intent.putExtra("title", "主队");
                    intent.putExtra("ball", ball);
                    intent.putExtra("who", 40);
                    startActivityForResult(intent, 38);
                } else {
                    showToast("请选择球类");
                }
                break;
            case R.id.rl_away:
                if (!StringUtil.isEmpty(mTvBall.getText().toString())) {
                    Ball ball = new Ball();
                    ball.setObjectId(ballCache.getName());
                    intent = new Intent(this, ChooseTeamActivity.class);
                    intent.putExtra("title", "客队");
                    intent.putExtra("ball", ball);
                    intent.putExtra("who", 41);
                    startActivityForResult(intent, 39);
                } else {
                    showToast("请选择球类");
                }
                break;
            case R.id.rl_date:
                showStartTimeDialog();
                break;
            case R.id.rl_endDate:
                showEndTimeDialog();
                break;
            case R.id.rl_place:
                intent = new Intent(this, SelectStadiumActivity.class);
                // If no ball is chosen yet, the stadium screen opens without a "ballCode" extra.
                if (ballCache != null) {
                    intent.putExtra("ballCode", ballCache.getType());
                }
                startActivityForResult(intent, 7);
                break;
            case R.id.rl_site:
                intent = new Intent(mContext, InputTextActivity.class);
                intent.putExtra("title", "输入场地");
                startActivityForResult(intent, ACTION_SITE);
                break;
            case R.id.rl_numbered:
                intent = new Intent(mContext, InputTextActivity.class);
                intent.putExtra("title", "活动人数");
                // The head-count field sends inputType 2. Its returned text is later fed to
                // Integer.parseInt in createEvent.
                intent.putExtra("inputType", 2);
                startActivityForResult(intent, ACTION_NUMBERED);
                break;
            case R.id.rl_cost:
                intent = new Intent(mContext, InputTextActivity.class);
                intent.putExtra("title", "费用说明");
                startActivityForResult(intent, ACTION_COST);
                break;

            case R.id.rl_remark:
                intent = new Intent(mContext, InputTextActivity.class);
                intent.putExtra("title", "其他备注");
                startActivityForResult(intent, ACTION_REMARK);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored entirely, and super.onActivityResult is reached
        // only inside this branch.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 37:
                    // When the organizer screen returns a user, only the nickname is shown and
                    // mHostTeam keeps its previous value. Otherwise the returned team becomes the
                    // host.
                    if (data.getSerializableExtra("user") != null) {
                        mTvHostTeam.setText(((MyUser) data.getSerializableExtra("user")).getNickname());
                    } else {
                        mHostTeam = (Team) data.getSerializableExtra("team");
                        mTvHostTeam.setText(mHostTeam.getName());
                    }
                    break;
                case 38:
                    mHostTeam = (Team) data.getSerializableExtra("team");
                    mTvHostTeam2.setText(mHostTeam.getName());
                    break;
                case 39:
                    mAwayTeam = (Team) data.getSerializableExtra("team");
                    // A null away team clears the label and leaves mAwayTeam null, so createEvent
                    // will save the match with state 3.
                    if (mAwayTeam != null) {
                        mTvAway.setText(mAwayTeam.getName());
                    } else {
                        mTvAway.setText("");
                    }
                    break;
                case ACTION_TITLE:
                    mTvTitle.setText(data.getStringExtra("result"));
                    break;
                case ACTION_SITE:
                    mTvSite.setText(data.getStringExtra("result"));
                    break;
                case ACTION_NUMBERED:
                    mTvNumbered.setText(data.getStringExtra("result"));
                    break;
                case ACTION_COST:
                    mTvCost.setText(data.getStringExtra("result"));
                    break;
                case ACTION_REMARK:
                    mTvRemark.setText(data.getStringExtra("result"));
                    break;

                case 7:
                    mTvPlace.setText(data.getStringExtra("address"));
                    // BmobGeoPoint takes longitude first. Missing extras default to 0, giving a
                    // point at (0, 0).
                    mLocation = new BmobGeoPoint(data.getDoubleExtra("longitude", 0), data.getDoubleExtra("latitude", 0));
                    mStadium = (Stadium) data.getSerializableExtra("stadium");
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_event, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // OK only triggers validation; the event is created inside checkData when every check
        // passes.
        if (id == R.id.action_ok) {
            checkData();
        } else if (id == android.R.id.home) {
            finish(this);
        }
        // Both branches still fall through to the superclass handler.
        return super.onOptionsItemSelected(item);
    }

    // 选择球类弹出框
    private void showSelectBallDialog() {
        mBallSelectPopupWindow = new OptionPickerWindow(this);
        // The picker shows the code of every cached ball in list order, so the selected index
        // options1 maps straight back into data.
        List<BallCache> list = DBUtil.getInstance(mContext).getAllBallCache();
        final ArrayList<String> data = new ArrayList<>();
        for (BallCache ball : list) {
            data.add(ball.getCode());
        }
        mBallSelectPopupWindow.setPicker(data);
        mBallSelectPopupWindow.setSelection(0);

        mBallSelectPopupWindow.setOnOptionsSelectListener(new OptionPickerWindow.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                mTvBall.setText(data.get(options1));

                // The selected code shown in mTvBall is then looked up with getBallCacheByName,
                // and the result replaces ballCache.
                ballCache = DBUtil.getInstance(mContext).getBallCacheByName(mTvBall.getText().toString().trim());
            }
        });
        mBallSelectPopupWindow.showAtLocation(mTvBall, Gravity.BOTTOM, 0, 0);
    }

    // 开始时间
    private void showStartTimeDialog() {
        mFoundTimePopupWindow = new TimePickerWindow(this, TimePickerWindow.Type.MONTH_DAY_HOUR_MIN);
        mFoundTimePopupWindow.setOnTimeSelectListener(new TimePickerWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The picked date is kept only when TimeUtil.compareTo returns 1. Otherwise
                // mStartTime and its label keep their old values and a toast asks for a time after
                // now.
                if (TimeUtil.compareTo(date) == 1) {
                    mStartTime = new BmobDate(date);
                    mTvFoundTime.setText(TimeUtil.parseBmobDate(mStartTime, "yyyy/MM/dd HH:mm:ss"));
                } else {
                    showToast("开始时间必须大于当前时间");
                }
            }
        });
        // The picker opens at the current moment.
        mFoundTimePopupWindow.showAtLocation(mTvFoundTime, Gravity.BOTTOM, 0, 0, new Date());
    }

    // 结束时间
    private void showEndTimeDialog() {
        mFoundTimePopupWindow = new TimePickerWindow(this, TimePickerWindow.Type.MONTH_DAY_HOUR_MIN);
        mFoundTimePopupWindow.setOnTimeSelectListener(new TimePickerWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Same acceptance rule as the start time: only a compareTo result of 1 stores
                // mEndTime.
                if (TimeUtil.compareTo(date) == 1) {
                    mEndTime = new BmobDate(date);
                    mTvEndTime.setText(TimeUtil.parseBmobDate(mEndTime, "yyyy/MM/dd HH:mm:ss"));
                } else {
                    showToast("结束时间必须大于当前时间");
                }
            }
        });
        mFoundTimePopupWindow.showAtLocation(mTvEndTime, Gravity.BOTTOM, 0, 0, new Date());
    }

    // 创建活动
    private void createEvent() {
        // Called only from checkData after validation, so the ball, times and place labels are
        // non-empty here.
        final Event event = new Event();
        event.setType(mType);
        event.setTitle(mTvTitle.getText().toString().trim());
        if (mHostTeam != null)
            event.setHostTeam(mHostTeam);

        // An activity starts in state 1 with the current user as its only player. checkData only
        // guarantees the head-count text is non-empty, and Integer.parseInt is applied to it as
        // is.
        if (mType == 1) {
            event.setState(1);
            event.setNumbered(Integer.parseInt(mTvNumbered.getText().toString()));
            List<String> participate = new ArrayList<>();
            participate.add(BmobSupport.instance.getCurrentUser(mContext).getObjectId());
            event.setPlayer(participate);
        } else {
            // A match with an away team is saved in state 4; without one it gets state 3.
            if (mAwayTeam != null) {
                event.setAway(mAwayTeam);
                event.setState(4);
            } else {
                event.setState(3);
            }
        }
        if (mStadium != null) {
            event.setStadium(mStadium);
        }
        // The ball is stored by ballCache's type, not by the code shown in the label.
        event.setBall(ballCache.getType());
        event.setStartTime(mStartTime);
        event.setEndTime(mEndTime);
        // The place text fills both site and address here; the site is overwritten a few lines
        // later with the separate site field.
        event.setSite(mTvPlace.getText().toString());
        event.setAddress(mTvPlace.getText().toString());
        event.setLocation(mLocation);
        // Empty optional fields are stored as "" rather than left unset; this call replaces the
        // site set from the place text.
        event.setSite(StringUtil.isEmpty(mTvSite.getText().toString()) ? "" : mTvSite.getText().toString());
        event.setCost(StringUtil.isEmpty(mTvCost.getText().toString()) ? "" : mTvCost.getText().toString());
        event.setRemark(StringUtil.isEmpty(mTvRemark.getText().toString()) ? "" : mTvRemark.getText().toString());

        // The presenter drives the callbacks: onStart opens the loading dialog, and each failure
        // path below must close it.
        mEventPresenter.createEvent(event, new OnActionListener() {
            @Override
            public void onStart() {
                showLoadingDialog("请稍后...");
            }

            @Override
            public void onSuccess() {
                // addId gathers the member ids for the discussion, and title becomes its name.
                List<String> addId = new ArrayList<>();
                String title = "";
                if (mType == 2) {//比赛
                    // For a match, the host team's players are always included; away players are
                    // added only when an away team exists.
                    addId.addAll(mHostTeam.getPlayer());
                    if (mAwayTeam != null) {//向第二个队队长发消息
                        RongCloudUtils.sendMessageToAwayCaptain(mContext, event, mHostTeam, mAwayTeam);
                        // The host team's object id is the group target. "no" is sent as the URL
                        // when the team has no avatar, so the @NonNull parameter never receives an
                        // empty value.
                        sendMessageToGroup(2,
                                mHostTeam.getObjectId(),
                                event.getObjectId(),
                                "发起比赛啦",
                                "我们发起了与" + mAwayTeam.getName() + "队的比赛，大家开始准备啦。",
                                StringUtil.isEmpty(mAwayTeam.getAvatar()) ? "no" : mAwayTeam.getAvatar());
                        addId.addAll(mAwayTeam.getPlayer());
                        title = mHostTeam.getName() + " VS " + mAwayTeam.getName();
                    } else {
                        sendMessageToGroup(2,
                                mHostTeam.getObjectId(),
                                event.getObjectId(),
                                "准备比赛啦",
                                "我发起了一场比赛，正在接受报名中，大家记得做好准备啊。",
                                StringUtil.isEmpty(mHostTeam.getAvatar()) ? "no" : mHostTeam.getAvatar());
                        // Without an away team the discussion name ends in "VS ？"; for example, a
                        // host called Tigers gives "Tigers VS ？".
                        title = mHostTeam.getName() + " VS ？";
                    }
                    //发起比赛的动态
                    addDynamic(2, event);
                } else if (mType == 1) {//活动
                    // For an activity, a group message goes out only if a host team was picked
                    // through request 37.
                    if (mHostTeam != null)
                        sendMessageToGroup(1,
                                mHostTeam.getObjectId(),
                                event.getObjectId(),
                                "有活动啦",
                                "我发起了一场活动，大家有时间一起来啊。",
                                StringUtil.isEmpty(mHostTeam.getAvatar()) ? "no" : mHostTeam.getAvatar());
                    //发起活动的动态
                    addDynamic(1, event);
                    // The event's player list holds only the creator, put there in the activity
                    // branch above.
                    addId.addAll(event.getPlayer());
                    title = event.getTitle();
                }
                L.d("创建讨论组   title = " +title + "     ids = "+addId.toString());
                // Example: an activity created by one user gives addId = [creatorId], size 1, so
                // "xxxx" is appended and two ids are sent.
                if(addId.size() == 1){//只有一人时补一个占位成员
                    addId.add("xxxx");
                }

                //创建讨论组
                RongCloudUtils.createDiscussion(mContext, addId, title, new RongIMClient.CreateDiscussionCallback() {
                    @Override
                    public void onSuccess(String discussionId) {
                        // The new discussion id is saved back to the already-created event. The
                        // dialog closes, the screen finishes and the detail screen opens only
                        // after this update succeeds.
                        event.setDiscussionId(discussionId);
                        event.update(mContext, new UpdateListener() {
                            @Override
                            public void onSuccess() {
                                L.d("更新讨论组id到赛事信息成功");
                                dismissLoadingDialog();
                                finish(CreateEventActivity.this);
                                Intent intent = new Intent(mContext, EventDetailsActivity.class);
                                intent.putExtra("event", event);
                                startActivity(intent);
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                // On update failure the event stays saved without a discussion id,
                                // and this screen remains open.
                                dismissLoadingDialog();
                                L.e("更新讨论组id到赛事信息失败");
                            }
                        });
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // On discussion failure only a log entry is written; the event is already
                        // saved and the screen stays open.
                        dismissLoadingDialog();
                        L.e("创建讨论组失败：" + errorCode.getValue() + "   " + errorCode.getMessage());

                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // The save failed, so nothing after it runs: no messages, no dynamic, no
                // discussion.
                dismissLoadingDialog();
                showToast("发起失败：" + msg);
            }

            @Override
            public void onEnd() {

            }
        });
    }

    // 校验数据
    private void checkData() {
        // Shared fields are checked first in a fixed order, and the first empty one stops with its
        // own toast. Type-specific checks follow.
        if (StringUtil.isEmpty(mTvBall.getText().toString())) {
            showToast("请选择球类");
            return;
        }
        if (StringUtil.isEmpty(mTvFoundTime.getText().toString())) {
            showToast("请选择开始时间");
            return;
        }
        if (StringUtil.isEmpty(mTvEndTime.getText().toString())) {
            showToast("请选择结束时间");
            return;
        }

        if (StringUtil.isEmpty(mTvPlace.getText().toString())) {
            showToast("请选择活动地点");
            return;
        }

        switch (mType) {
            case 1:
                if (StringUtil.isEmpty(mTvTitle.getText().toString())) {
                    showToast("请输入标题");
                    return;
                }
                if (StringUtil.isEmpty(mTvNumbered.getText().toString())) {
                    showToast("请设置活动人数");
                    return;
                }
                break;
            case 2:
                // A match needs only the host team label from the second host row; the away team
                // is optional.
                if (StringUtil.isEmpty(mTvHostTeam2.getText().toString())) {
                    showToast("请选择主队");
                    return;
                }

                break;
        }

        createEvent();
    }

    // 发群消息
    final void sendMessageToGroup(int type, String groupId, String eventId, String title, String content, @NonNull String url) {
        // The rich message carries title, content and image URL. The extra holds msgType (1
        // activity, 2 match as called here) and the event id as a JSON string.
        RichContentMessage richContentMessage = new RichContentMessage(title, content, url);
        JSONObject extra = new JSONObject();
        try {
            extra.put("msgType", type);
            extra.put("eventId", eventId);
        } catch (JSONException e) {
            // If a put fails, the trace is printed and whatever JSON was built so far is still
            // attached and sent.
            e.printStackTrace();
        }
        richContentMessage.setExtra(extra.toString());

        RongCloudUtils.sendMessageToGroup(groupId, richContentMessage);
    }

    // 添加动态
    final void addDynamic(int type, Event event) {
        // Records the current user creating the event, with type 1 for an activity or 2 for a
        // match. The save result is ignored in both callbacks, so a failure here does not affect
        // the flow.
        OperateRecord operateRecord = new OperateRecord();
        operateRecord.setType(type);
        operateRecord.setPlayer(BmobSupport.instance.getCurrentUser(this));
        operateRecord.setEvent(event);
        BmobSupport.instance.addOperateRecord(this, operateRecord, new SaveListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(int i, String s) {

            }
        });
    }

}
