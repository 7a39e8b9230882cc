/*
 * Shows one game and lets the current user act on it according to the game's numeric state and
 * whether they founded it: sign up a team or themselves, accept an invitation or challenge, enter
 * and confirm scores, edit, cancel or share the game. onCreate takes the game from the "game"
 * extra or loads it by the "gameId" extra, and initViews, which needs mGame set, fills the layout
 * and starts an asynchronous lookup of the user's teams. Clicks go through onClick, which saves
 * changes with Game.update or delete and, after a success, sends chat messages through
 * RongCloudUtils. mGame, away, teamNames, teamIds and mTeamQueryFailed are shared between these
 * callbacks, and the score text views hold the pending scores until the founder confirms them.
 */
package cn.bmob.app.pkball.ui.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.app.pkball.support.utils.PKBallUtil;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.support.view.HandyTextView;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.discovery.PlayerDetailsActivity;
import cn.bmob.app.pkball.ui.discovery.StadiumDetailsActivity;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.GetListener;
import cn.bmob.v3.listener.UpdateListener;

import com.google.gson.JsonObject;

import io.rong.imlib.RongIMClient;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛事详情
 * 
 * @ClassName: GameDetailsActivity
 */
public class GameDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Filled only by initMyTeamIds when the query returns at least one team; stays null until
	 * then, and apply() treats null as having no team to enter unless the lookup failed.
	 */
	String[] teamNames;
	/**
	 * Object ids kept in the same order as teamNames, so the index picked in apply's dialog maps
	 * straight to teamIds.get(which); null until the team lookup returns at least one team.
	 */
	List<String> teamIds;
	/**
	 * Set when the team lookup reports an error; apply() clears it and starts the lookup again, so
	 * a later tap can succeed.
	 */
	private boolean mTeamQueryFailed;

	/**
	 * Assigned once the game is known, from the extra or queryGameInfo: the away team when the
	 * state is 5, otherwise waitingSingle.
	 * btn_agree stores it as the away team, and openDiscussionChat reads its players and name.
	 */
	Team away;

	/**
	 * The game on show; every handler reads it, so it must be set before initViews runs, and
	 * handlers set fields on it before saving it with update.
	 */
	Game mGame;

	/**
	 * The site label; StringUtils.addHyperlinks turns the part after its prefix into a link.
	 */
	HandyTextView htv_address;

	RelativeLayout mApplyRl;
	TextView mApplyNumberTv;
	TextView mHomeTeamNameTv;
	TextView mAwayTeamNameTv;
	ImageView mUnknownAwayTeamIv;
	TextView mStateInfoTv;
	// 解散
	Button mCancelGameBtn;
	// 报名
	Button mApplyBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game_details);
		setTitle(R.string.game_detail);

		// The extra is present when the caller already holds the game; otherwise only its id is
		// passed, the details are fetched first, and initViews then runs in the query callback
		// instead.
		mGame = (Game) getIntent().getSerializableExtra("game");
		if (mGame == null) {
			queryGameInfo(getIntent().getStringExtra("gameId"));
		} else {
			// For a confirmed game (state 5) the opponent is the stored away team; in any other
			// state it is the team still waiting for an answer, so btn_agree can later make it the
			// away team.
			away = mGame.getState() == 5 ? mGame.getAway() : mGame.getWaitingSingle();
			initViews();
		}
	}

	protected final void initViews() {
		// Started first because it is asynchronous; teamNames and teamIds are filled only when the
		// result arrives, so an early tap on the sign-up button can still find them null.
		initMyTeamIds();

		mAQuery.id(R.id.iv_right_operation).image(R.drawable.btn_title_share);
		mAQuery.id(R.id.iv_right_operation).clicked(this);
		mHomeTeamNameTv = mAQuery.id(R.id.tv_zd).getTextView();
		mAwayTeamNameTv = mAQuery.id(R.id.tv_kd).getTextView();
		mUnknownAwayTeamIv = mAQuery.id(R.id.tv_wh).getImageView();
		mStateInfoTv = mAQuery.id(R.id.tv_info).getTextView();
		mApplyRl = (RelativeLayout) mAQuery.id(R.id.ll_apply).getView();
		mApplyNumberTv = mAQuery.id(R.id.tv_applyNumber).getTextView();

		mCancelGameBtn = mAQuery.id(R.id.btn_cancelGame).getButton();
		mApplyBtn = mAQuery.id(R.id.btn_apply).getButton();
		// 赛事时间
		mAQuery.id(R.id.tv_time).text("时间：" + TimeUtils.getFormatTime(mGame.getDate(), "yyyy.MM.dd HH:mm"));
		// 赛事场地
		htv_address = (HandyTextView) mAQuery.id(R.id.tv_site).getView();
		htv_address.setText("地点：" + mGame.getSiteName());
		// Start index 3 skips the three characters of the "地点：" prefix, so only the site name
		// becomes a link; a 7-character site name gives a text of length 10 and a range of 3 to
		// 10.
		StringUtils.addHyperlinks(htv_address, 3, htv_address.getText().length(), this);
		// 比赛规则
		mAQuery.id(R.id.tv_rule).text("规则：" + (StringUtils.isEmpty(mGame.getRule()) ? "无" : mGame.getRule()));

		// Ball types 1 to 6 each pick their icon; any other value leaves the image without a
		// background.
		switch (mGame.getBallType()) {
			case 1:
				mAQuery.id(R.id.iv_ballType).getImageView().setBackgroundResource(R.drawable.basketball_r);
				break;
			case 2:
				mAQuery.id(R.id.iv_ballType).getImageView().setBackgroundResource(R.drawable.football_r);
				break;
			case 3:
				mAQuery.id(R.id.iv_ballType).getImageView().setBackgroundResource(R.drawable.badminton_r);
				break;
			case 4:
				mAQuery.id(R.id.iv_ballType).getImageView().setBackgroundResource(R.drawable.pingpang_r);
				break;
			case 5:
				mAQuery.id(R.id.iv_ballType).getImageView().setBackgroundResource(R.drawable.tennis_r);
				break;
			case 6:
				mAQuery.id(R.id.iv_ballType).getImageView().setBackgroundResource(R.drawable.volleyball_r);
				break;
			default:
				break;
		}

		// Each state sets its own labels and buttons; a state with no case here, such as 2, leaves
		// every view as the layout defines it.
		int currentState = mGame.getState();
		switch (currentState) {
			// State 1 is an open game taking sign-ups: the away side is unknown, so its name is
			// hidden and a placeholder image shown.
			case 1:
				if (PKBallUtil.isTeamGame(mGame)) {
					mHomeTeamNameTv.setText(mGame.getHome().getName());
				} else {
					mHomeTeamNameTv.setText(mGame.getHomePlayer().getNick());
				}
				// 客队信息初始状态
				mAwayTeamNameTv.setVisibility(View.GONE);
				mUnknownAwayTeamIv.setVisibility(View.VISIBLE);

				// A true result is treated as the game time having passed: the message is set and
				// the method returns, so the sign-up area and the buttons below are never shown.
				if (TimeUtils.compareCurrentTime(mGame.getDate())) {
					mStateInfoTv.setText("赛事已过期");
					return;
				}
				mApplyRl.setVisibility(View.VISIBLE);
				// A null waiting list means nobody has signed up, so the count shows 0 without
				// calling size().
				if (mGame.getWaiting() == null) {
					mApplyNumberTv.setText("0");
				} else {
					mApplyNumberTv.setText("" + mGame.getWaiting().size());
				}
				// The founder gets cancel and edit; anyone else gets the sign-up button, so a
				// founder cannot sign up for their own game here.
				if (BmobSupport.instance.getCurrentUser(this).getObjectId().equals(mGame.getFounder().getObjectId())) {
					mCancelGameBtn.setVisibility(View.VISIBLE);
					mAQuery.id(R.id.btn_modifGame).visibility(View.VISIBLE);
					mStateInfoTv.setText("已发英雄帖，接受报名中");
				} else {
					mApplyBtn.setVisibility(View.VISIBLE);
					mStateInfoTv.setText("快来报名参加吧");
				}
				break;
			// States 3, 4, 7 and 8 all name the invited side from the waiting-single team or
			// player and differ only in their message and buttons.
			case 3:
				if (PKBallUtil.isTeamGame(mGame)) {
					mAQuery.id(R.id.tv_zd).text(mGame.getHome().getName());
					mAQuery.id(R.id.tv_kd).text(mGame.getWaitingSingle().getName());
				} else {
					mAQuery.id(R.id.tv_zd).text(mGame.getHomePlayer().getNick());
					mAQuery.id(R.id.tv_kd).text(mGame.getWaitingSinglePlayer().getNick());
				}
				// 主队信息初始状态
				if (BmobSupport.instance.getCurrentUser(this).getObjectId().equals(mGame.getFounder().getObjectId())) {
					// In state 3 the founder sees cancel and edit with an expired or pending
					// message, while the invited side gets only the agree button.
					mCancelGameBtn.setVisibility(View.VISIBLE);
					mAQuery.id(R.id.btn_modifGame).visibility(View.VISIBLE);

					if (TimeUtils.compareCurrentTime(mGame.getDate())) {
						mAQuery.id(R.id.tv_info).text("比赛已过期");
					} else {
						mAQuery.id(R.id.tv_info).text("邀请中");
					}
				} else {
					mAQuery.id(R.id.btn_agree).visibility(View.VISIBLE);
					mAQuery.id(R.id.tv_info).text("对方邀请你比赛");
				}
				break;
			case 4:
				if (PKBallUtil.isTeamGame(mGame)) {
					mAQuery.id(R.id.tv_zd).text(mGame.getHome().getName());
					mAQuery.id(R.id.tv_kd).text(mGame.getWaitingSingle().getName());
				} else {
					mAQuery.id(R.id.tv_zd).text(mGame.getHomePlayer().getNick());
					mAQuery.id(R.id.tv_kd).text(mGame.getWaitingSinglePlayer().getNick());
				}
				// 主队信息初始状态
				if (BmobSupport.instance.getCurrentUser(this).getObjectId().equals(mGame.getFounder().getObjectId())) {
					mAQuery.id(R.id.btn_cancelGame).visibility(View.VISIBLE);
					mAQuery.id(R.id.btn_modifGame).visibility(View.VISIBLE);
					mAQuery.id(R.id.tv_info).text("您的比赛邀请被拒绝");
				} else {
					// The invited side sees a disabled button labelled as refused, recording its
					// own answer.
					mAQuery.id(R.id.btn_refusal).text("已拒绝");
					mAQuery.id(R.id.btn_refusal).visibility(View.VISIBLE);
					mAQuery.id(R.id.btn_refusal).enabled(false);
					mAQuery.id(R.id.tv_info).text("您已拒绝了对方的邀请");
				}
				break;
			// State 5 is a confirmed match: the VS block is swapped for the score block, and a
			// null score shows "-", which btn_confirmScore treats as not yet entered.
			case 5:
				mAQuery.id(R.id.rl_vs).visibility(View.GONE);
				mAQuery.id(R.id.ll_bf).visibility(View.VISIBLE);
				if (PKBallUtil.isTeamGame(mGame)) {
					mAQuery.id(R.id.tv_zdname).text(mGame.getHome().getName());
					mAQuery.id(R.id.tv_kdname).text(mGame.getAway().getName());
				} else {
					// Player games guard against missing players here and fall back to an empty
					// name.
					mAQuery.id(R.id.tv_zdname).text(mGame.getHomePlayer() == null ? "" : mGame.getHomePlayer().getNick());
					mAQuery
							.id(R.id.tv_kdname)
							.text(mGame.getAwayPlayer() == null ? "" : mGame.getAwayPlayer().getNick());
				}
				mAQuery.id(R.id.tv_zdbf).text(mGame.getHomeScore() == null ? "-" : mGame.getHomeScore().toString());
				mAQuery.id(R.id.tv_kdbf).text(mGame.getAwayScore() == null ? "-" : mGame.getAwayScore().toString());
				// The score labels are always clickable in this state, but onClick opens the input
				// dialog only for the founder after the game time.
				mAQuery.id(R.id.tv_zdbf).clicked(this);
				mAQuery.id(R.id.tv_kdbf).clicked(this);
				// Once the game time has passed the founder can confirm the score; before that
				// they can still cancel or edit. Other users get the group chat button instead.
				if (App.getInstance().getCurrentUser().getObjectId().equals(mGame.getFounder().getObjectId())) {
					if (TimeUtils.compareCurrentTime(mGame.getDate())) {
						mAQuery.id(R.id.btn_confirmScore).visibility(View.VISIBLE);
					} else {
						mAQuery.id(R.id.btn_cancelGame).visibility(View.VISIBLE);
						mAQuery.id(R.id.btn_modifGame).visibility(View.VISIBLE);
					}
				} else {
					mAQuery.id(R.id.btn_openGroupChat).visibility(View.VISIBLE);
				}
				if (TimeUtils.compareCurrentTime(mGame.getDate())) {
					mAQuery.id(R.id.tv_info).text("当前比赛已经结束，快来输入比分吧！");
				} else {
					mAQuery.id(R.id.tv_info).text("比赛确定，准备开战吧！");
				}
				break;
			// State 6 is finished: the stored scores are shown and no buttons are made visible.
			case 6:
				mAQuery.id(R.id.rl_vs).visibility(View.GONE);
				mAQuery.id(R.id.ll_bf).visibility(View.VISIBLE);
				if (PKBallUtil.isTeamGame(mGame)) {
					mAQuery.id(R.id.tv_zdname).text(mGame.getHome().getName());
					mAQuery.id(R.id.tv_kdname).text(mGame.getAway().getName());
					mAQuery.id(R.id.tv_zdbf).text("" + mGame.getHomeScore());
					mAQuery.id(R.id.tv_kdbf).text("" + mGame.getAwayScore());
				} else {
					mAQuery.id(R.id.tv_zdname).text(mGame.getHomePlayer().getNick());
					mAQuery.id(R.id.tv_kdname).text(mGame.getAwayPlayer().getNick());
					mAQuery.id(R.id.tv_zdbf).text("" + mGame.getHomeScore());
					mAQuery.id(R.id.tv_kdbf).text("" + mGame.getAwayScore());
				}
				mAQuery.id(R.id.tv_info).text("比赛结束");
				break;
			// State 7 is a challenge awaiting a reply: the founder may cancel, the challenged side
			// may agree or refuse.
			case 7:
				if (PKBallUtil.isTeamGame(mGame)) {
					mAQuery.id(R.id.tv_zd).text(mGame.getHome().getName());
					mAQuery.id(R.id.tv_kd).text(mGame.getWaitingSingle().getName());
				} else {
					mAQuery.id(R.id.tv_zd).text(mGame.getHomePlayer().getNick());
					mAQuery.id(R.id.tv_kd).text(mGame.getWaitingSinglePlayer().getNick());
				}
				// 如果是发起人
				if (BmobSupport.instance.getCurrentUser(this).getObjectId().equals(mGame.getFounder().getObjectId())) {
					mAQuery.id(R.id.btn_cancelGame).visibility(View.VISIBLE);
					mAQuery.id(R.id.tv_info).text("挑战信息已发出，等待对方回复");
				} else {
					mAQuery.id(R.id.btn_agree).visibility(View.VISIBLE);
					mAQuery.id(R.id.btn_refusal).visibility(View.VISIBLE);
					mAQuery.id(R.id.tv_info).text("对方向你发起挑战");
				}
				break;
			// State 8 follows the same layout as state 4, for a refused challenge.
			case 8:
				if (PKBallUtil.isTeamGame(mGame)) {
					mAQuery.id(R.id.tv_zd).text(mGame.getHome().getName());
					mAQuery.id(R.id.tv_kd).text(mGame.getWaitingSingle().getName());
				} else {
					mAQuery.id(R.id.tv_zd).text(mGame.getHomePlayer().getNick());
					mAQuery.id(R.id.tv_kd).text(mGame.getWaitingSinglePlayer().getNick());
				}
				// 主队信息初始状态
				if (BmobSupport.instance.getCurrentUser(this).getObjectId().equals(mGame.getFounder().getObjectId())) {
					mAQuery.id(R.id.btn_cancelGame).visibility(View.VISIBLE);
					mAQuery.id(R.id.btn_modifGame).visibility(View.VISIBLE);
					mAQuery.id(R.id.tv_info).text("对方拒绝了您的挑战");
				} else {
					mAQuery.id(R.id.btn_refusal).text("已拒绝");
					mAQuery.id(R.id.btn_refusal).visibility(View.VISIBLE);
					mAQuery.id(R.id.btn_refusal).enabled(false);
					mAQuery.id(R.id.tv_info).text("您已拒绝了对方的挑战");
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Both the VS name and the score-block name of the home side open the home team or
			// home player.
			case R.id.tv_zd:
			case R.id.tv_zdname:
				if (PKBallUtil.isTeamGame(mGame)) {
					toTeamDetails(mGame.getHome());
				} else {
					toPlayerDetails(mGame.getHomePlayer());
				}
				break;

			// The away side falls back to the waiting-single team or player when no away side is
			// stored, as in states 3, 4, 7 and 8.
			case R.id.tv_kd:
			case R.id.tv_kdname:
				if (PKBallUtil.isTeamGame(mGame)) {
					if (mGame.getAway() != null) {
						toTeamDetails(mGame.getAway());
					} else {
						toTeamDetails(mGame.getWaitingSingle());
					}
				} else {
					if (mGame.getAwayPlayer() != null) {
						toPlayerDetails(mGame.getAwayPlayer());
					} else {
						toPlayerDetails(mGame.getWaitingSinglePlayer());
					}
				}
				break;

			// Opens the stadium screen with the game's business id and this class name under
			// "From".
			case R.id.tv_site:
				Intent intent = new Intent(this, StadiumDetailsActivity.class);
				intent.putExtra("From", GameDetailsActivity.class.getName());
				intent.putExtra("BusinessId", mGame.getBusinessId());
				startActivity(intent);
				break;

			// Score entry is allowed only for the founder, after the game time, and while the game
			// is still in state 5, which matches the rules in initViews.
			case R.id.tv_zdbf:
				if (App.getInstance().getCurrentUser().getObjectId().equals(mGame.getFounder().getObjectId())
						&& TimeUtils.compareCurrentTime(mGame.getDate())
						&& mGame.getState() == 5) {
					showInputScoreDialog(true);
				}
				break;
			case R.id.tv_kdbf:
				if (App.getInstance().getCurrentUser().getObjectId().equals(mGame.getFounder().getObjectId())
						&& TimeUtils.compareCurrentTime(mGame.getDate())
						&& mGame.getState() == 5) {
					showInputScoreDialog(false);
				}
				break;
			// The applicant list opens only when someone has signed up; request code 1985 tags its
			// result.
			case R.id.ll_apply:
				if ((mGame.getWaiting() == null || mGame.getWaiting().size() <= 0)) {
					showShortToast("还没有报名的球队");
				} else {
					Intent it = new Intent(this, SelectApplyTeamActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("game", mGame);
					it.putExtras(bundle);
					startActivityForResult(it, 1985);
				}
				break;
			// The chat title joins the two shown names, for example "Lions" and "Tigers" give
			// "LionsVSTigers".
			case R.id.btn_openGroupChat:
				RongCloudUtils.openDiscussionChat(this, mGame.getDiscussionId(), mAQuery.id(R.id.tv_zdname).getText()
						.toString() + "VS" + mAQuery.id(R.id.tv_kdname).getText().toString());
				break;
			// 确定比分按钮
			case R.id.btn_confirmScore:
				// Confirmation is final: the state moves to 6 and both score flags are set, so the
				// state 5 checks in onClick no longer open the score dialog.
				new AlertDialog.Builder(this).setTitle("确认比分")
						.setMessage("您确定现在的比分是正确的吗？\n确认后不可再次修改比分。")
						.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// "-" is the placeholder set in initViews for a missing score;
								// checking for it first keeps Integer.parseInt from receiving it.
								if ("-".equals(mAQuery.id(R.id.tv_zdbf).getText().toString())
										|| "-".equals(mAQuery.id(R.id.tv_kdbf).getText().toString())) {
									showShortToast("请先输入双方比分");
									return;
								}
								mGame.setState(6);
								mGame.setHomeScoreState(true);
								mGame.setAwayScoreState(true);
								mGame.setHomeScore(Integer.parseInt(mAQuery.id(R.id.tv_zdbf).getText().toString()));
								mGame.setAwayScore(Integer.parseInt(mAQuery.id(R.id.tv_kdbf).getText().toString()));
								// On failure only a toast is shown and the screen stays open, so
								// the button can be pressed again.
								mGame.update(mContext, new UpdateListener() {

									@Override
									public void onSuccess() {
										// The score message is sent only after the server has
										// accepted the change.
										RongCloudUtils.sendBallMsgUpdateGameScore(mGame);
										showShortToast("比分已确定");
										defaultFinish();
									}

									@Override
									public void onFailure(int code, String msg) {
										showShortToast("提交失败，请重试");
									}
								});
							}
						}).setNegativeButton("取消", null).show();
				break;
			// The old state, away team and away player are captured so a failed update can put
			// them back on the local game.
			case R.id.btn_agree:
				final int oldState = mGame.getState();
				final Team oldAway = mGame.getAway();
				final MyUser oldAwayPlayer = mGame.getAwayPlayer();
				// In a team game the pending opponent held in away becomes the away team; in a
				// player game the current user becomes the away player. Either way the current
				// user becomes away captain.
				if (PKBallUtil.isTeamGame(mGame)) {
					mGame.setAway(away);
					mGame.setAwayCaptain(App.getInstance().getCurrentUser());
				} else {
					mGame.setAwayPlayer(App.getInstance().getCurrentUser());
					mGame.setAwayCaptain(App.getInstance().getCurrentUser());
				}
				// State 5 marks the match as confirmed, which initViews shows as the score block.
				mGame.setState(5);
				mGame.update(this, new UpdateListener() {
					@Override
					public void onSuccess() {
						// 2.给对方发送单聊消息
						RongCloudUtils.sendBallMsgAcceptChallengeGame(mGame.getFounder().getObjectId(), mGame);
						// 3.球队赛时创建讨论组
						if (PKBallUtil.isTeamGame(mGame)) {
							// A discussion group is created only for team games and only after the
							// save, so its callback can read the away team just stored.
							openDiscussionChat();
						}
						// defaultFinish is called without waiting for the group creation, which
						// continues asynchronously.
						defaultFinish();
					}

					@Override
					public void onFailure(int code, String msg) {
						mGame.setState(oldState);
						mGame.setAway(oldAway);
						mGame.setAwayPlayer(oldAwayPlayer);
						showShortToast("接受失败：" + msg);
					}
				});
				break;
			case R.id.btn_apply:
				// Team games go through the team picker; player games sign up the current user
				// directly.
				if (PKBallUtil.isTeamGame(mGame)) {
					apply();
				} else {
					applyPlayer();
				}
				break;
			case R.id.btn_modifGame:
				Bundle bundle = new Bundle();
				bundle.putSerializable("game", mGame);
				Intent it = new Intent(this, UpdateEventActivity.class);
				it.putExtras(bundle);
				// Request code 1986 tags the result of the edit screen, which receives the current
				// game.
				startActivityForResult(it, 1986);
				break;
			case R.id.btn_cancelGame:
				new AlertDialog.Builder(this).setTitle("取消比赛")
						.setMessage("取消比赛将删除该场赛事所有信息，确定要取消吗？")
						.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// Deletion removes the whole game record; the messages go out only
								// after it succeeds.
								mGame.delete(mContext, new DeleteListener() {
									@Override
									public void onSuccess() {
										// Team games notify the discussion group if one was
										// created; player games message the away player if one is
										// set. In a player game with only a waiting-single player,
										// nobody is messaged.
										if (PKBallUtil.isTeamGame(mGame)) {
											if (!StringUtils.isEmpty(mGame.getDiscussionId())) {
												// 在群里发消息
												TextMessage msg = new TextMessage("我取消了比赛");
												RongCloudUtils.sendMessageToDiscussion(mGame.getDiscussionId(), msg);
											}
										} else {
											if (mGame.getAwayPlayer() != null) {
												// 给对手发消息
												RongCloudUtils.sendTextMessageToUser(mGame.getAwayPlayer()
														.getObjectId(), "我取消了比赛");
											}
										}
										// RESULT_OK tells the calling screen that the game is
										// gone.
										setResult(RESULT_OK);
										defaultFinish();
									}

									@Override
									public void onFailure(int code, String msg) {
										showShortToast("取消赛事失败");
									}

									// The result and the finish are in onSuccess, so a failed
									// delete keeps the screen open.
									@Override
									public void onFinish() {
										super.onFinish();
									}
								});
							}
						}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).create().show();
				break;
			case R.id.iv_back:
				finish();
				break;
			case R.id.iv_right_operation:

				// A finished game shares the result page; any other state shares the invitation
				// page with the state appended to its query.
				if (6 == mGame.getState()) {
					getShareController("比分揭晓了，猜猜谁赢了。约球就在PKball", "PKball比赛结果",
							"http://games.example/share/GameDetail?gameid=" + mGame.getObjectId()).openShare(this, false);
				} else {
					getShareController("高手过招，坐等你来挑战，约球就在PKball", "PKball挑战赛",
							"http://games.example/share/GameMsg?gameid=" + mGame.getObjectId() + "&state="
									+ mGame.getState()).openShare(this, false);
				}

				break;

			default:
				break;
		}
	}

	/**
	 * 显示录入比分对话框
	 * 
	 * @param isHomeScore 是否为主队比分
	 * @return void
	 */
	private void showInputScoreDialog(final boolean isHomeScore) {
		// Digits only; the value replaces just the label text and is saved later by
		// btn_confirmScore.
		final EditText text = new EditText(this);
		text.setInputType(InputType.TYPE_CLASS_NUMBER);
		String title = isHomeScore ? "请输入主队比分" : "请输入客队比分";
		new AlertDialog.Builder(this).setTitle(title).setView(text)
				.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Empty input leaves the current score, possibly "-", unchanged.
						if (!StringUtils.isEmpty(text.getText().toString())) {
							if (isHomeScore) {
								mAQuery.id(R.id.tv_zdbf).text(text.getText().toString());
							} else {
								mAQuery.id(R.id.tv_kdbf).text(text.getText().toString());
							}
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * 查看球员信息
	 * 
	 * @param player
	 * @return void
	 */
	private void toPlayerDetails(MyUser player) {
		// A player without an object id opens nothing.
		if (player != null && !StringUtils.isEmpty(player.getObjectId())) {
			Intent it = new Intent(this, PlayerDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("user", player);
			it.putExtras(bundle);
			startActivity(it);
		}
	}

	/**
	 * 查看不同球队的详情
	 * 
	 * @param team
	 * @return void
	 */
	private void toTeamDetails(Team team) {
		// Teams are checked by name, not id, before the details screen opens.
		if (team != null && !StringUtils.isEmpty(team.getName())) {
			Intent it = new Intent(mContext, TeamDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("details.team", team);
			it.putExtras(bundle);
			startActivity(it);
		}
	}

	/**
	 * 查询比赛信息
	 * 
	 * @param gameId 赛事Id
	 * @return void
	 */
	private void queryGameInfo(String gameId) {
		BmobQuery<Game> query = new BmobQuery<Game>();
		// include resolves these pointer fields in the same request, which initViews needs for
		// calls such as getHome().getName().
		query.include("home,away,site,waitingSingle,founder,awayCaptain,homePlayer,waitingSinglePlayer,awayPlayer");
		query.getObject(this, gameId, new GetListener<Game>() {

			@Override
			public void onSuccess(Game game) {
				// Repeats onCreate's choice of away before initViews runs.
				mGame = game;
				if (game.getState() == 5) {
					away = game.getAway();
				} else {
					away = game.getWaitingSingle();
				}
				initViews();
			}

			@Override
			public void onFailure(int code, String msg) {
				// Code 101 is reported as a missing game; in either failure initViews never runs,
				// so the views stay unfilled.
				if (code == 101) {
					showShortToast("赛事不存在");
				} else {
					showShortToast("查询失败：" + msg);
				}
			}
		});
	}

	/**
	 * 讨论组聊天
	 * 
	 * @return void
	 */
	final void openDiscussionChat() {
		// Members are the home players followed by the away players, added onto the list returned
		// by getHome().getPlayer().
		List<String> ids = mGame.getHome().getPlayer();
		for (String id : away.getPlayer()) {
			ids.add(id);
		}
		// The group name joins the two team names, as in "LionsVSTigers".
		RongCloudUtils.createDiscussionChat(this, ids, mGame.getHome().getName() + "VS" + away.getName(),
				new RongIMClient.CreateDiscussionCallback() {
					@Override
					public void onSuccess(String discussionId) {
						// 1. 成功后，在讨论组中发送一条消息、上传讨论组ID到服务器
						RichContentMessage msg = new RichContentMessage("比赛确定", mGame.getHome().getName() + " VS "
								+ mGame.getAway().getName(), "no");
						// The first group message carries the game id and type 22 as JSON in its
						// extra, e.g. {"GameId":"<id>","MsgType":22}; the group id is then stored
						// on the game.
						JsonObject extra = new JsonObject();
						extra.addProperty("GameId", mGame.getObjectId());
						extra.addProperty("MsgType", 22);
						msg.setExtra(extra.toString());
						RongCloudUtils.sendMessageToDiscussion(discussionId, msg);
						mGame.setDiscussionId(discussionId);
						// The result of saving the group id is ignored, as are errors from
						// creating the group.
						mGame.update(mContext, new UpdateListener() {

							@Override
							public void onSuccess() {
							}

							@Override
							public void onFailure(int code, String msg) {
							}
						});
					}

					@Override
					public void onError(RongIMClient.CreateDiscussionCallback.ErrorCode code) {
					}
				});
	}

	/**
	 * 初始化我的球队ID
	 * 
	 * @return void
	 */
	private void initMyTeamIds() {
		// Runs only for games with a home team; otherwise teamNames and teamIds stay null.
		if (mGame.getHome() != null) {
			// The lookup is given the home team's id and the game's ball type.
			BmobSupport.instance.queryApplyTeam(this, mGame.getHome().getObjectId(), mGame.getBallType(),
					new FindListener<Team>() {

						@Override
						public void onSuccess(List<Team> teams) {
							// An empty result leaves both arrays null, which apply() reports as no
							// team to sign up.
							if (teams.size() > 0) {
								teamNames = new String[teams.size()];
								teamIds = new ArrayList<String>();
								for (int i = 0; i < teams.size(); i++) {
									teamNames[i] = teams.get(i).getName();
									teamIds.add(teams.get(i).getObjectId());
								}
							}
						}

						@Override
						public void onError(int code, String msg) {
							mTeamQueryFailed = true;
						}
					});
		}
	}

	/**
	 * 报名
	 * 
	 * @return void
	 */
	private void apply() {
		// The dialog lists teamNames and maps the chosen index to teamIds.
		if (teamIds != null && teamIds.size() > 0) {
			new AlertDialog.Builder(this).setTitle("选择球队").setItems(teamNames, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, final int which) {
					// Duplicates are checked against the locally known waiting list before
					// anything is saved.
					if (checkApply(teamIds.get(which))) {
						showShortToast("该队已经报名过了");
					} else {
						// addUnique asks the server to add the id to "waiting" without duplicates;
						// the local list is appended only after success, so two waiting ids become
						// three and the count label shows 3.
						mGame.addUnique("waiting", teamIds.get(which));
						mGame.update(mContext, new UpdateListener() {

							@Override
							public void onSuccess() {
								showShortToast("已报名");
								mAQuery.id(R.id.btn_apply).enabled(false);
								mAQuery.id(R.id.btn_apply).text("已报名");

								if (mGame.getWaiting() != null) {
									mGame.getWaiting().add(teamIds.get(which));
								} else {
									List<String> waitings = new ArrayList<String>();
									waitings.add(teamIds.get(which));
									mGame.setWaiting(waitings);
								}
								mAQuery.id(R.id.tv_applyNumber).text("" + mGame.getWaiting().size());
								// 发送消息
								RongCloudUtils.sendBallMsgSignUpGame(mGame.getFounder().getObjectId(), mGame);
							}

							@Override
							public void onFailure(int code, String msg) {
								showShortToast("报名失败：" + msg);
							}
						});
					}
				}
			}).show();

		} else if (mTeamQueryFailed) {
			// The flag is cleared and the lookup restarted; the user has to tap again once it
			// returns.
			mTeamQueryFailed = false;
			initMyTeamIds();
			showShortToast("查询球队失败，请重试");
		} else {
			showShortToast("没有相关球队可报名");
		}
	}

	/**
	 * 个人赛事报名
	 * 
	 * @return void
	 */
	private void applyPlayer() {
		// Same flow as apply(), but with the current user's id and no picker.
		if (checkApply(App.getInstance().getCurrentUser().getObjectId())) {
			showShortToast("您已经报过名了");
		} else {
			mGame.addUnique("waiting", App.getInstance().getCurrentUser().getObjectId());
			mGame.update(mContext, new UpdateListener() {

				@Override
				public void onSuccess() {
					showShortToast("已报名");
					mAQuery.id(R.id.btn_apply).enabled(false);
					mAQuery.id(R.id.btn_apply).text("已报名");
					if (mGame.getWaiting() != null) {
						mGame.getWaiting().add(App.getInstance().getCurrentUser().getObjectId());
					} else {
						List<String> waitings = new ArrayList<String>();
						waitings.add(App.getInstance().getCurrentUser().getObjectId());
						mGame.setWaiting(waitings);
					}
					mAQuery.id(R.id.tv_applyNumber).text("" + mGame.getWaiting().size());
					// 发送消息
					RongCloudUtils.sendBallMsgSignUpGame(mGame.getFounder().getObjectId(), mGame);
				}

				@Override
				public void onFailure(int code, String msg) {
					showShortToast("报名失败：" + msg);
				}
			});
		}
	}

	/**
	 * 校验是否已经报名
	 * 
	 * @param id
	 * @return boolean
	 */
	final boolean checkApply(String id) {
		// With no waiting list nobody has applied, so any id counts as new.
		if (mGame.getWaiting() == null) {
			return false;
		}
		return mGame.getWaiting().contains(id);
	}

}
