/*
 * Lets the user edit an existing Game passed in under "game": the teams or players, the time, the
 * site and the rule, with the changes saved to the server. The date picker leads to a time picker.
 * onDateSet fills calendar, y, m and d, and onTimeSet reads them, so mSelectedDate only moves to a
 * moment later than now. The site comes back from SelectStadiumActivity through onActivityResult
 * into the shared stadium field. Confirming copies mSelectedDate, stadium and the rule text into
 * mGame and calls update. On success, the edited game is returned as the result and a RongCloud
 * message goes to the other side.
 */
package cn.bmob.app.pkball.ui.game;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.utils.PKBallUtil;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.listener.UpdateListener;

import com.fourmob.datetimepicker.date.DatePickerDialog;
import com.sleepbot.datetimepicker.time.RadialPickerLayout;
import com.sleepbot.datetimepicker.time.TimePickerDialog;

import java.util.Calendar;

public class UpdateEventActivity extends BaseActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {

    public static final String DATEPICKER_TAG = "datepicker";// 日期选择器对话框
    public static final String TIMEPICKER_TAG = "timepicker";// 时间选择器对话框
    DatePickerDialog datePickerDialog;
    TimePickerDialog timePickerDialog;
    /**
     * Starts as the game's stored date and changes only when onTimeSet accepts a later moment;
     * updateGame writes it back.
     */
    BmobDate mSelectedDate;
    /**
     * calendar, y, m and d are set in onDateSet and read in onTimeSet, so a time can only be
     * chosen after a date.
     */
    Calendar calendar;
    int y;
    int m;
    int d;
    Game mGame;
    Stadium stadium;
    /**
     * Matched in onActivityResult to recognise the result of the stadium picker.
     */
    public final static int INTENT_REQUEST_CODE_STADIUM = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_event);
        // initViews dereferences mGame at once, so the launching screen must supply a Game under
        // "game".
        mGame = (Game) getIntent().getSerializableExtra("game");
        setTitle("修改比赛");
        mAQuery.id(R.id.tv_right_operation).text("确定");
        initViews();
    }

    protected void initViews() {
        mSelectedDate = mGame.getDate();
        // Rebuilt from the game's site name and location so that updateGame has a site to save
        // when no new stadium is picked.
        stadium = new Stadium();
        stadium.setName(mGame.getSiteName());
        stadium.setLocation(mGame.getLocation());
        // State 5 shows the away team or player, and every other state shows the waiting side ("?"
        // while an open game has none).
        if (mGame.getState() != 5) {
            if (PKBallUtil.isTeamGame(mGame)) {
                mAQuery.id(R.id.tv_zdName).text(mGame.getHome().getName());
                mAQuery.id(R.id.tv_kdName).text(mGame.getWaitingSingle() == null ? "?" : mGame.getWaitingSingle().getName());
            } else {
                mAQuery.id(R.id.tv_zdName).text(mGame.getHomePlayer().getNick());
                mAQuery.id(R.id.tv_kdName).text(mGame.getWaitingSinglePlayer() == null ? "?" : mGame.getWaitingSinglePlayer().getNick());
            }
        } else {
            if (PKBallUtil.isTeamGame(mGame)) {
                mAQuery.id(R.id.tv_zdName).text(mGame.getHome().getName());
                mAQuery.id(R.id.tv_kdName).text(mGame.getAway().getName());
            } else {
                mAQuery.id(R.id.tv_zdName).text(mGame.getHomePlayer().getNick());
                mAQuery.id(R.id.tv_kdName).text(mGame.getAwayPlayer().getNick());
            }
        }
        mAQuery.id(R.id.tv_time).text(mSelectedDate.getDate());
        mAQuery.id(R.id.tv_site).text(mGame.getSiteName());
        mAQuery.id(R.id.et_rule).text(StringUtils.isEmpty(mGame.getRule()) ? "无" : mGame.getRule());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                defaultFinish();
                break;
            case R.id.tv_right_operation:
                updateGame();
                break;
            case R.id.rl_time://修改日期时间
                // This local calendar only presets the picker to today's date; it shadows the
                // calendar field, which onDateSet sets.
                final Calendar calendar = Calendar.getInstance();
                datePickerDialog = DatePickerDialog.newInstance(this, calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), isVibrate());
                datePickerDialog.setVibrate(isVibrate());
                datePickerDialog.setYearRange(1985, 2028);
                datePickerDialog.setCloseOnSingleTapDay(isCloseOnSingleTapDay());
                datePickerDialog.show(getSupportFragmentManager(), DATEPICKER_TAG);
                break;
            case R.id.rl_site://修改地址
                Intent mIntent = new Intent(UpdateEventActivity.this,
                        SelectStadiumActivity.class);
                startActivityForResult(mIntent, INTENT_REQUEST_CODE_STADIUM);
                break;
            default:
                break;
        }
    }

    /**
     * 修改比赛
     */
    private void updateGame() {
        // Every edit is applied to mGame before the update call; an empty rule box is stored as an
        // empty string rather than keeping the old rule.
        mGame.setDate(mSelectedDate);
        mGame.setSiteName(stadium.getName());
        mGame.setBusinessId(stadium.getBusinessId());
        mGame.setLocation(stadium.getLocation());
        String rule = mAQuery.id(R.id.et_rule).getText().toString();
        if (!StringUtils.isEmpty(rule)) {
            mGame.setRule(rule);
        } else {
            mGame.setRule("");
        }

        mGame.update(this, new UpdateListener() {

            @Override
            public void onSuccess() {
                // True only when the game has an away captain and the current user is either the
                // founder or that captain, which are the same cases in which a message is sent
                // below.
                boolean notified = mGame.getAwayCaptain() != null
                        && (App.getInstance().getCurrentUser().getObjectId().equals(mGame.getFounder().getObjectId())
                        || App.getInstance().getCurrentUser().getObjectId().equals(mGame.getAwayCaptain().getObjectId()));
                UpdateEventActivity.this.showShortToast(notified ? "修改成功，已通知对方" : "修改成功");
                // The edited game goes back under "game" with RESULT_OK so the caller receives the
                // updated copy.
                Intent mIntent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("game", mGame);
                mIntent.putExtras(mBundle);
                UpdateEventActivity.this.setResult(RESULT_OK, mIntent);
                UpdateEventActivity.this.defaultFinish();
                //发送融云消息
                if (App.getInstance().getCurrentUser().getObjectId().equals(mGame.getFounder().getObjectId())) {//我发起的
                    // An open game (state 1) has no away captain yet, so nobody is told.
                    if (mGame.getAwayCaptain() != null) {
                        RongCloudUtils.sendBallMsgUpdateGameInfo(mGame.getAwayCaptain().getObjectId(), mGame);
                    }
                } else {
                    if (App.getInstance().getCurrentUser().getObjectId().equals(mGame.getAwayCaptain().getObjectId())) {
                        RongCloudUtils.sendBallMsgUpdateGameInfo(mGame.getFounder().getObjectId(), mGame);
                    }
                }
            }

            @Override
            public void onFailure(int arg0, String arg1) {
                UpdateEventActivity.this.showShortToast("修改失败");
            }
        });
    }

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
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear,
                          int dayOfMonth) {
        // Only the date fields are replaced below, so the calendar keeps the current time of day.
        // Today and any later day pass, and onTimeSet checks the full time again.
        calendar = Calendar.getInstance();
        this.y = year;
        this.m = monthOfYear;
        this.d = dayOfMonth;

        Calendar currCalendar = (Calendar) calendar.clone();
        calendar.set(year, monthOfYear, dayOfMonth);
        // Calendar.compareTo gives 1 when later, 0 when equal and -1 when earlier; for example, a
        // day before today yields -1 and shows the toast, while any later day yields 1.
        if (calendar.compareTo(currCalendar) == 1
                || calendar.compareTo(currCalendar) == 0) {
            // The time picker opens at the current hour and minute, because calendar still carries
            // today's time of day.
            timePickerDialog = TimePickerDialog.newInstance(this,
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), false, false);
            timePickerDialog.setVibrate(isVibrate());
            timePickerDialog
                    .setCloseOnSingleTapMinute(isCloseOnSingleTapMinute());
            timePickerDialog.show(getSupportFragmentManager(), TIMEPICKER_TAG);
        } else {
            showShortToast("比赛日期不能早于今天");
        }
    }

    @Override
    public void onTimeSet(RadialPickerLayout view, int hourOfDay, int minute) {

        Calendar currCalendar = Calendar.getInstance();
        // Needs calendar from onDateSet; the date is re-applied from y, m and d with the chosen
        // hour and minute, while the seconds stay those of the moment the date was picked.
        calendar.set(y, m, d, hourOfDay, minute);
        // Only a strictly later moment is accepted, so choosing today's present hour and minute is
        // rejected.
        if (calendar.compareTo(currCalendar) == 1) {
            mSelectedDate = new BmobDate(calendar.getTime());
            // Shows year, month name, day, 24-hour hour and the minute padded to two digits, so
            // minute 5 prints as 05.
            mAQuery.id(R.id.tv_time).text(String.format("%tY年%tb%te日 %tH:%02d", calendar, calendar, calendar,
                    calendar, minute));
        } else {
            showShortToast("比赛时间必须大于当前时间");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INTENT_REQUEST_CODE_STADIUM:
                if (resultCode == RESULT_OK) {
                    // The picker's choice arrives under "select.stadium" and replaces stadium; the
                    // label changes only when the value is non-null.
                    stadium = (Stadium) data.getSerializableExtra("select.stadium");
                    if (stadium != null) {
                        mAQuery.id(R.id.tv_site).text(stadium.getName());
                    }
                }
                break;
            default:
                break;
        }
    }
}
