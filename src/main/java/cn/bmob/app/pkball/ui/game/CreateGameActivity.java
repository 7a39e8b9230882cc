/*
 * Lets the user set up a game: home side, opponents, ball type, kickoff time and stadium, then
 * saves it through Bmob. The "fromAct" extra picks one of three entry modes, and isSelectMe splits
 * single-player games from team games. Both decide which pickers may open and which fields
 * createEvent requires. With no opponent, one Game is saved by saveGame, which may also publish a
 * moment. With opponents, one Game per opponent is queued in mGames and saved one at a time
 * through saveGames and nextSaveGames, messaging each opponent after its save. Picking a time is
 * two chained steps: onDateSet opens the time picker and onTimeSet stores mSelectedDate.
 */
package cn.bmob.app.pkball.ui.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.app.pkball.support.utils.PKBallUtil;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.SaveListener;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 创建比赛页
 * 
 * @ClassName CreateGameActivity
 */
public class CreateGameActivity extends BaseActivity implements
        View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    /**
     * Mode keys compared with the "fromAct" extra. Any other value, including null, gets no
     * prefill in onCreate, and the per-opponent loops then set no state code.
     */
    public static final String FROM_ACT_ADDGAME = "CreateGame";
    public static final String FROM_ACT_TEAMCHALLENGE = "TeamChallenge";
    public static final String FROM_ACT_PLAYERCHALLENGE = "PlayerChallenge";
    /**
     * Each code is sent to the picker both as a "requestCode" extra and as the result request
     * code, and onActivityResult switches on it.
     */
    public static final int INTENT_REQUEST_CODE_ZD = 21;// 检索主队
    public static final int INTENT_REQUEST_CODE_KD = 22;// 检索客队
    public static final int INTENT_REQUEST_CODE_STADIUM = 23;// 选择比赛场地

    // 传过来从哪个界面传过来的Key
    String fromAct;
    /**
     * At most one of awayTeam and awayPlayer is non-null after an away-picker result. createEvent
     * reads awayTeam in team mode and awayPlayer in single mode; null or empty there means an open
     * game with a single save.
     */
    List<Team> awayTeam;// 客队
    Team homeTeam;// 主队

    List<MyUser> awayPlayer;// 对手
    MyUser homePlayer;// 自己

    /**
     * Holds the display name, not the code; PKBallUtil.getBallCodeByBallName converts it whenever
     * it is sent or saved. An empty string means not chosen, which createEvent rejects only when
     * isSelectMe is true.
     */
    String ballType = "";
    /**
     * True when the current user plays alone as the home side, false when a team is home;
     * createEvent branches on it for both validation and the opponent list it reads.
     */
    boolean isSelectMe = false;
    Stadium stadium;
    /**
     * Save queue: only the head is saved at a time, and nextSaveGames removes each game after its
     * attempt whether it succeeded or failed, so the list is empty again when a batch ends.
     */
    List<Game> mGames = new ArrayList<Game>();
    /**
     * Stays true only while the batch has one game; nextSaveGames clears it as soon as a second
     * game is dequeued. With one opponent the details page opens; with three it does not.
     */
    boolean isToEventDetailsActivity = true;
    /**
     * Set when any queued game fails to save.
     */
    boolean isSaveFailed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_game);
        setTitle(R.string.create_game);
        // A player challenge sets isSelectMe true here, which later locks both the home and away
        // pickers in onClick.
        fromAct = getIntent().getStringExtra("fromAct");
        if (FROM_ACT_TEAMCHALLENGE.equals(fromAct)) {// 球队挑战球队
            // A team challenge fixes the opponent to the passed team and takes its ball type,
            // turning the stored code into a name so ballType keeps its name-based form.
            Team t = (Team) getIntent().getSerializableExtra("awayTeam");
            awayTeam = new ArrayList<Team>();
            awayTeam.add(t);
            mAQuery.id(R.id.tv_kd).text(t.getName());
            isSelectMe = false;
            homePlayer = null;
            showBallTypeAndSzLayout(PKBallUtil.getBallNameByBallCode(t
                    .getBallType()));
        } else if (FROM_ACT_PLAYERCHALLENGE.equals(fromAct)) {
            isSelectMe = true;
            // A player challenge makes the current user the home side and the passed user the only
            // opponent. ballType is cleared so createEvent insists on a choice from the ball
            // dialog.
            homePlayer = App.getInstance().getCurrentUser();
            MyUser u = (MyUser) getIntent().getSerializableExtra("player");
            awayPlayer = new ArrayList<MyUser>();
            awayPlayer.add(u);
            mAQuery.id(R.id.tv_zd).text(homePlayer.getNick());
            mAQuery.id(R.id.tv_kd).text(u.getNick());
            showBallTypeAndSzLayout("");
        }
        // The picker fragments survive recreation but their listeners do not, so they are rebound
        // here together with the date step's calendar state.
        if (savedInstanceState != null) {
            DatePickerDialog dpd = (DatePickerDialog) getSupportFragmentManager()
                    .findFragmentByTag(DATEPICKER_TAG);
            if (dpd != null) {
                dpd.setOnDateSetListener(this);
            }
            // Restoring the picked date lets onTimeSet combine it with the time even when the
            // activity was recreated between the two picker steps.
            calendar = (Calendar) savedInstanceState.getSerializable("calendar");
            selectedYear = savedInstanceState.getInt("selectedYear");
            selectedMonth = savedInstanceState.getInt("selectedMonth");
            selectedDay = savedInstanceState.getInt("selectedDay");
            TimePickerDialog tpd = (TimePickerDialog) getSupportFragmentManager()
                    .findFragmentByTag(TIMEPICKER_TAG);
            if (tpd != null) {
                tpd.setOnTimeSetListener(this);
            }
        }
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back.
        outState.putSerializable("calendar", calendar);
        outState.putInt("selectedYear", selectedYear);
        outState.putInt("selectedMonth", selectedMonth);
        outState.putInt("selectedDay", selectedDay);
    }

    protected void initViews() {
        mAQuery.id(R.id.tv_zd).clicked(this);
        mAQuery.id(R.id.tv_kd).clicked(this);
        mAQuery.id(R.id.rl_site).clicked(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
        case R.id.iv_back:
            finish();
            break;
        case R.id.tv_zd:
            // Only a player challenge has isSelectMe true at this point, so the home side cannot
            // be changed there.
            if (isSelectMe && FROM_ACT_PLAYERCHALLENGE.equals(fromAct)) {
                // 如果是从需求挑战界面过来，主队就必须是请求者，所以不能点击设置主队
                return;
            }
            // The old home team is dropped before the picker opens. If the pick is cancelled it
            // stays null, and createEvent then asks for a home team unless isSelectMe is true.
            homeTeam = null;
            intent = new Intent(this, SelectTeamActivity.class);
            intent.putExtra("requestCode", INTENT_REQUEST_CODE_ZD);
            if (FROM_ACT_ADDGAME.equals(fromAct)) {
                // "MeAndTeam" lets the user pick a team or themselves; a result with no
                // "select.team" is treated as picking themselves in onActivityResult.
                intent.putExtra("select", "MeAndTeam");
            } else if (FROM_ACT_TEAMCHALLENGE.equals(fromAct)) {
                // 主队不能选择作为客队的那支球队
                intent.putExtra("select", "Team");
                intent.putExtra("ballType",
                        (PKBallUtil.getBallCodeByBallName(ballType)));
                // Safe to index 0 because onCreate built a one-element list for a team challenge;
                // the challenged team is kept out of the home choices.
                intent.putExtra("notSelectTeamId", awayTeam.get(0)
                        .getObjectId());
            } else if (FROM_ACT_PLAYERCHALLENGE.equals(fromAct)) {
                intent.putExtra("select", "Player");// 如果是从需求挑战界面过来，主队就必须是请求者，所以应该只选择自己
            }
            startActivityForResult(intent, INTENT_REQUEST_CODE_ZD);
            break;
        case R.id.tv_kd:
            if (isSelectMe && FROM_ACT_PLAYERCHALLENGE.equals(fromAct)) {
                // 如果是从需求挑战界面过来，客队就必须是应挑战者，所以不能点击设置客队
                return;
            }
            // In create mode the opponent can be chosen only after a home side exists. In
            // challenge modes the opponent is fixed, so the tap does nothing once homeTeam is set
            // and only shows the toast while it is null.
            if (FROM_ACT_ADDGAME.equals(fromAct) && (homeTeam != null || isSelectMe)) {
                // 只有创建比赛的情况下才可以点击设置客队（挑战的情况下，客队已确定，只能改变主队信息）
                awayTeam = null;
                intent = new Intent(this, SelectVisitingTeamActivity.class);
                intent.putExtra("requestCode", INTENT_REQUEST_CODE_KD);
                if (isSelectMe) {
                    intent.putExtra("select", "Player");// 单挑
                } else {
                    // A team opponent must play the home team's ball, so the picker receives that
                    // ball's code to filter by.
                    intent.putExtra("select", "Team");// 团队赛，必须满足球类一致
                    intent.putExtra("ballType",
                            (PKBallUtil.getBallCodeByBallName(ballType)));
                }
                startActivityForResult(intent, INTENT_REQUEST_CODE_KD);
            } else if (homeTeam == null) {
                showShortToast("请选择主队");
            }
            break;
        case R.id.rl_ball:
            // In team mode the ball type comes from the home team, so the dialog opens only for
            // single games.
            if (isSelectMe) {
                // 单挑的情况下才需要选择球类，团队赛的话要注意自己队和对方队的球类
                showSelectBallDialog();
            }
            break;
        case R.id.rl_time:
            // The picker starts on today; the year range only bounds the picker, and onDateSet
            // still rejects past days.
            final Calendar c = Calendar.getInstance();
            datePickerDialog = DatePickerDialog.newInstance(this,
                    c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                    c.get(Calendar.DAY_OF_MONTH), isVibrate());
            datePickerDialog.setVibrate(isVibrate());
            datePickerDialog.setYearRange(1985, 2028);
            datePickerDialog.setCloseOnSingleTapDay(isCloseOnSingleTapDay());
            datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
            break;
        case R.id.rl_site:
            intent = new Intent(this, SelectStadiumActivity.class);
            intent.putExtra("ball", ballType);
            startActivityForResult(intent, INTENT_REQUEST_CODE_STADIUM);
            break;
        case R.id.btn_finish:
            createEvent();
            break;
        default:
            break;
        }
    }

    /**
     * 选择球类
     */
    private void showSelectBallDialog() {
        new AlertDialog.Builder(this).setTitle("选择球类")
                .setItems(getResources().getStringArray(R.array.BallType),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // `which` indexes the same array the dialog listed, so ballType
                                // becomes the chosen name.
                                ballType = getResources().getStringArray(
                                        R.array.BallType)[which];
                                mAQuery.id(R.id.tv_ball).text(ballType);
                            }
                        }).show();
    }

    /**
     * The tags let onCreate find shown pickers after recreation. selectedYear, selectedMonth and
     * selectedDay carry the date from onDateSet to onTimeSet, and mSelectedDate is the accepted
     * kickoff, the only time value createEvent checks.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    Calendar calendar;
    int selectedYear;
    int selectedMonth;
    int selectedDay;
    BmobDate mSelectedDate;

    /**
     * Fixed picker settings that are passed to the dialogs below.
     */
    private boolean isVibrate() {
        return false;
    }

    private boolean isCloseOnSingleTapDay() {
        return true;
    }

    private boolean isCloseOnSingleTapMinute() {
        return false;
    }

    @Override
    public void onDateSet(DatePickerDialog dialog, int year, int month, int day) {
        // 先取当前时间，使选中今天时比较结果不早于当前时间
        Calendar c = Calendar.getInstance();
        // calendar is created after c, so it keeps the current time of day with only the date
        // replaced. Today therefore compares equal or later and passes, for example 14:30 today
        // against 14:30 now. Any earlier day compares -1 and gets the toast.
        calendar = Calendar.getInstance();
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
        calendar.set(year, month, day);
        if (calendar.compareTo(c) == 1 || calendar.compareTo(c) == 0) {
            // The time picker opens on the current hour and minute, taken from calendar.
            timePickerDialog = TimePickerDialog.newInstance(this,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), false, false);
            timePickerDialog.setVibrate(isVibrate());
            timePickerDialog
                    .setCloseOnSingleTapMinute(isCloseOnSingleTapMinute());
            timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
        } else {
            Toast.makeText(this, "比赛日期不能早于今天", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        // Seconds and milliseconds stay from when onDateSet ran, and the result must be strictly
        // after now. At 14:30 today, 15:00 is accepted, while 14:30 falls a few seconds behind now
        // and is refused.
        calendar.set(selectedYear, selectedMonth, selectedDay, hour, minute);
        if (calendar.compareTo(c) == 1) {
            // Only an accepted time replaces mSelectedDate; a refused one leaves any earlier
            // accepted value in place.
            mSelectedDate = new BmobDate(calendar.getTime());
            mAQuery.id(R.id.tv_time).text(
                    String.format("%tY年%tb%te日 %tH:%02d", calendar, calendar,
                            calendar, calendar, minute));
        } else {
            showShortToast("比赛时间必须大于当前时间");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case INTENT_REQUEST_CODE_ZD:// 设置主队
            if (resultCode == RESULT_OK) {
                // A null "select.team" means the user picked themselves. In create mode any home
                // change drops the opponent, because its kind or ball type may no longer match.
                homeTeam = (Team) data.getSerializableExtra("select.team");
                // 重新选择了主队，就需要重新选择客队
                if (FROM_ACT_ADDGAME.equals(fromAct)) {
                    mAQuery.id(R.id.tv_kd).text("选择\n客队");
                    awayTeam = null;
                    awayPlayer = null;
                }
                if (homeTeam == null) {
                    mAQuery.id(R.id.tv_zd).text(
                            App.getInstance().getCurrentUser().getNick());
                    homePlayer = App.getInstance().getCurrentUser();
                    isSelectMe = true;
                    homeTeam = null;
                    // 如果更换主队，则球类可能发生变化，重新进行设置
                    showBallTypeAndSzLayout("");
                } else {
                    mAQuery.id(R.id.tv_zd).text(homeTeam.getName());
                    isSelectMe = false;
                    homePlayer = null;
                    // 如果更换主队，则球类可能发生变化，重新进行设置
                    showBallTypeAndSzLayout(PKBallUtil.getBallNameByBallCode(homeTeam
                            .getBallType()));
                }
            }
            break;
        case INTENT_REQUEST_CODE_KD:// 检索客队
            if (resultCode == RESULT_OK) {
                // Both extras are read, and a non-null team list wins. One entry shows its name
                // and more show a count, so three teams show "3支客队". Neither present leaves both
                // null, so createEvent saves an open game.
                awayTeam = (List<Team>) data.getSerializableExtra("select.team");
                awayPlayer = (List<MyUser>) data.getSerializableExtra("select.user");
                if (awayTeam != null) {// 对的是球队
                    awayPlayer = null;
                    if (awayTeam.size() == 1) {
                        mAQuery.id(R.id.tv_kd).text(awayTeam.get(0).getName());
                    } else {
                        mAQuery.id(R.id.tv_kd).text(awayTeam.size() + "支客队");
                    }
                } else if (awayPlayer != null) {// 对的是人
                    awayTeam = null;
                    if (awayPlayer.size() == 1) {
                        mAQuery.id(R.id.tv_kd).text(awayPlayer.get(0).getNick());
                    } else {
                        mAQuery.id(R.id.tv_kd).text(awayPlayer.size() + "个对手");
                    }
                } else {
                    mAQuery.id(R.id.tv_kd).text("?");
                }
            }
            break;
        case INTENT_REQUEST_CODE_STADIUM:// 选择比赛场地
            if (resultCode == RESULT_OK) {
                // The field is overwritten before the null check, so an OK result without a
                // stadium loses the earlier pick and createEvent then asks again.
                stadium = (Stadium) data
                        .getSerializableExtra("select.stadium");
                if (stadium != null) {
                    mAQuery.id(R.id.tv_site).text(stadium.getName());
                }
            }
            break;
        default:
            break;
        }
    }

    private void showBallTypeAndSzLayout(String ballType) {
        // Keeps the field and its label in step; an empty string clears both.
        this.ballType = ballType;
        mAQuery.id(R.id.tv_ball).text(ballType);
    }

    private void createEvent() {
        // Checks run in order: home side, ball type (single only), time, stadium. Each failure
        // shows a toast and returns before the loading dialog opens. No opponent is required.
        if (!isSelectMe && homeTeam == null) {
            showShortToast("请选择主队");
            return;
        } else if (isSelectMe && homePlayer == null) {
            showShortToast("请选择主队");
            return;
        }
        if (isSelectMe && StringUtils.isEmpty(ballType)) {
            showShortToast("请选择球类");
            return;
        }
        if (mSelectedDate == null) {
            showShortToast("请选择比赛时间");
            return;
        }
        if (stadium == null) {
            showShortToast("请选择比赛场地");
            return;
        }
        showLoadingDialog("请稍后...");
        if (isSelectMe) {
            // Single game with no opponent: one open game with state code 1 and no waiting player,
            // saved directly.
            if (awayPlayer == null || awayPlayer.size() == 0) {
                Game game = new Game();
                game.setState(1);
                game.setHomePlayer(App.getInstance().getCurrentUser());
                game.setBallType(PKBallUtil.getBallCodeByBallName(ballType));
                game.setIsCaptainCreate(true);
                game.setDate(mSelectedDate);
                game.setSiteName(stadium.getName());
                game.setBusinessId(stadium.getBusinessId());
                // Blank rule text is stored as an empty string, so the rule field is always set.
                String rule = mAQuery.id(R.id.et_rule).getText().toString();
                if (!StringUtils.isEmpty(rule)) {
                    game.setRule(rule);
                } else {
                    game.setRule("");
                }
                game.setLocation(stadium.getLocation());
                game.setHomeScore(0);
                game.setAwayScore(0);
                game.setAwayScoreState(false);
                game.setHomeScoreState(false);
                game.setFounder(App.getInstance().getCurrentUser());
                saveGame(game);
            } else {
                // One game per opponent, each naming that user as the waiting player. Code 3 is
                // used in create mode and 7 in a player challenge. Saving starts at the head of
                // the queue.
                for (MyUser myUser : awayPlayer) {
                    Game game = new Game();
                    game.setWaitingSinglePlayer(myUser);
                    if (FROM_ACT_ADDGAME.equals(fromAct)) {
                        game.setState(3);
                    } else if (FROM_ACT_PLAYERCHALLENGE.equals(fromAct)) {
                        game.setState(7);
                    }
                    game.setHomePlayer(App.getInstance().getCurrentUser());
                    game.setBallType(PKBallUtil.getBallCodeByBallName(ballType));
                    game.setIsCaptainCreate(true);
                    game.setDate(mSelectedDate);
                    game.setSiteName(stadium.getName());
                    game.setBusinessId(stadium.getBusinessId());
                    String rule = mAQuery.id(R.id.et_rule).getText().toString();
                    if (!StringUtils.isEmpty(rule)) {
                        game.setRule(rule);
                    } else {
                        game.setRule("");
                    }
                    game.setLocation(stadium.getLocation());
                    game.setHomeScore(0);
                    game.setAwayScore(0);
                    game.setAwayScoreState(false);
                    game.setHomeScoreState(false);
                    game.setFounder(App.getInstance().getCurrentUser());
                    mGames.add(game);
                }
                saveGames(mGames.get(0));// 发送
            }
        } else {
            if (awayTeam == null || awayTeam.size() == 0) {
                Game game = new Game();
                game.setHome(homeTeam);
                game.setBallType(homeTeam.getBallType());
                // The creator flag is true only when the current user is the home team's captain,
                // whereas single games always set it true.
                if (BmobSupport.instance
                        .isCurrentUser(mContext, homeTeam.getCaptain())) {
                    // 当前用户是主队队长
                    game.setIsCaptainCreate(true);
                } else {
                    // 当前用户不是主队队长
                    game.setIsCaptainCreate(false);
                }
                game.setState(1);
                game.setDate(mSelectedDate);
                game.setSiteName(stadium.getName());
                game.setBusinessId(stadium.getBusinessId());
                String rule = mAQuery.id(R.id.et_rule).getText().toString();
                if (!StringUtils.isEmpty(rule)) {
                    game.setRule(rule);
                } else {
                    game.setRule("");
                }
                game.setLocation(stadium.getLocation());
                game.setHomeScore(0);
                game.setAwayScore(0);
                game.setAwayScoreState(false);
                game.setHomeScoreState(false);
                game.setFounder(App.getInstance().getCurrentUser());
                saveGame(game);
            } else {
                // One game per away team with the same fields as the open team game, plus that
                // team as the waiting side and its captain as away captain. Code 3 is used in
                // create mode and 7 in a team challenge.
                for (Team team : awayTeam) {
                    Game game = new Game();
                    game.setHome(homeTeam);
                    game.setBallType(homeTeam.getBallType());
                    if (BmobSupport.instance
                            .isCurrentUser(mContext, homeTeam.getCaptain())) {
                        // 当前用户是主队队长
                        game.setIsCaptainCreate(true);
                    } else {
                        // 当前用户不是主队队长
                        game.setIsCaptainCreate(false);
                    }
                    game.setWaitingSingle(team);
                    game.setAwayCaptain(team.getCaptain());
                    if (FROM_ACT_ADDGAME.equals(fromAct)) {
                        game.setState(3);
                    } else if (FROM_ACT_TEAMCHALLENGE.equals(fromAct)) {
                        game.setState(7);
                    }
                    game.setDate(mSelectedDate);
                    game.setSiteName(stadium.getName());
                    game.setBusinessId(stadium.getBusinessId());
                    String rule = mAQuery.id(R.id.et_rule).getText().toString();
                    if (!StringUtils.isEmpty(rule)) {
                        game.setRule(rule);
                    } else {
                        game.setRule("");
                    }
                    game.setLocation(stadium.getLocation());
                    game.setHomeScore(0);
                    game.setAwayScore(0);
                    game.setAwayScoreState(false);
                    game.setHomeScoreState(false);
                    game.setFounder(App.getInstance().getCurrentUser());
                    mGames.add(game);
                }
                saveGames(mGames.get(0));// 发送
            }
        }
    }

    private void saveGame(final Game game) {
        // Used only for games without an opponent. On success it publishes a moment labelled
        // "<home> VS ?": for a team game when awayTeam is null (an empty non-null list skips it),
        // and for a single game with state 1. It then closes this page and opens the details page.
        // On failure it only hides the dialog and leaves the form open for another try.
        game.save(this, new SaveListener() {
            @Override
            public void onSuccess() {
                if (awayTeam == null && !isSelectMe) {
                    // 没有指定客队的比赛，发布一条动态
                    JsonObject momentParams = new JsonObject();
                    momentParams.addProperty("gameId", game.getObjectId());
                    momentParams.addProperty("content", homeTeam.getName() + " VS ?");
                    momentParams.addProperty("ballType", game.getBallType());
                    BmobSupport.instance.publishMomentByType2(mContext,
                            momentParams, game.getObjectId());
                } else if (game.getState() == 1 && isSelectMe) {
                    JsonObject momentParams = new JsonObject();
                    momentParams.addProperty("gameId", game.getObjectId());
                    momentParams.addProperty("content", App.getInstance()
                            .getCurrentUser().getNick() + " VS ?");
                    momentParams.addProperty("ballType", game.getBallType());
                    BmobSupport.instance.publishMomentByType2(mContext,
                            momentParams, game.getObjectId());
                }
                dismissLoadingDialog();
                showShortToast("赛事创建成功");
                defaultFinish();
                toEventDetailsActivity(game);
            }

            @Override
            public void onFailure(int arg0, String arg1) {
                dismissLoadingDialog();
            }
        });
    }

    private void saveGames(final Game game) {
        // Success messages the opponent before moving on. Failure only sets the flag and still
        // moves on, so every queued game gets exactly one attempt.
        game.save(this, new SaveListener() {
            @Override
            public void onSuccess() {
                sendMsgToAwayCaptain_TZ(game);
                nextSaveGames(game);
            }

            @Override
            public void onFailure(int arg0, String arg1) {
                isSaveFailed = true;
                nextSaveGames(game);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    void nextSaveGames(Game game) {
        // Removes the game just tried, which is the head, so mGames.get(0) is always the next
        // untried game.
        mGames.remove(game);
        if (mGames.size() != 0) {
            isToEventDetailsActivity = false;
            saveGames(mGames.get(0));
        } else {
            dismissLoadingDialog();
            // A single failure anywhere makes the whole batch report failure, even though the
            // other games were saved and messaged. The page stays open and both flags are reset
            // for the next try. Example: with three opponents where the second save fails, all
            // three are attempted and two messages are sent.
            if (isSaveFailed) {
                isSaveFailed = false;
                isToEventDetailsActivity = true;
                showShortToast("赛事创建失败");
                return;
            }
            showShortToast("赛事创建成功");
            // RESULT_OK is set only when every save succeeded. The details page then shows the
            // last game, and only if the batch held one game.
            setResult(RESULT_OK);
            defaultFinish();
            if (isToEventDetailsActivity) {
                toEventDetailsActivity(game);
            }
        }
    }

    /**
     * For a team game, every player id of the game's away team is messaged except the current user.
     * Otherwise the single waiting player gets the challenge message.
     */
    void sendMsgToAwayCaptain_TZ(Game game) {
        if (PKBallUtil.isTeamGame(game)) {
            // The per-team loop in createEvent sets the waiting team, so it is present for every
            // queued team game; ids are compared with the current user's objectId.
            Team awayTeam1 = game.getWaitingSingle();
            for (String player : awayTeam1.getPlayer()) {
                if (!App.getInstance().getCurrentUser().getObjectId()
                        .equals(player)) {
                    RongCloudUtils.sendBallMsgChallengeGame(player, game);
                }
            }
        } else {
            // Non-team games come from the per-opponent loop, which set the waiting player used
            // here.
            String objectId = game.getWaitingSinglePlayer().getObjectId();
            RongCloudUtils.sendBallMsgChallengeGameByPlayer(objectId, game);
        }
    }

    void toEventDetailsActivity(Game game) {
        Intent intent = new Intent(CreateGameActivity.this,
                GameDetailsActivity.class);
        Bundle bundle = new Bundle();
        // The Game goes to the details page as a Serializable under "game", after its save has
        // been attempted.
        bundle.putSerializable("game", game);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
