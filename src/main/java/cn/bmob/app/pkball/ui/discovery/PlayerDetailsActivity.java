/*
 * Shows one player's profile: name, city, signature, avatar, distance from the device, favourite
 * ball types, teams, up to three moment photos and win/total standings. It also offers actions on
 * that player: challenge, chat and invite to a team, or agree and refuse buttons when opened from
 * a team message. onCreate picks a mode from the "from" extra and either takes a serialized MyUser
 * or asks UserPresenter for one by id. The view callbacks showPlayerInfo, showPlayerTeams and
 * showPlayerKupai fill the screen. mPlayer is the state they all read, so initViews only runs once
 * it is set.
 */
package cn.bmob.app.pkball.ui.discovery;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.MomentPresenter;
import cn.bmob.app.pkball.presenter.TeamPresenter;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.MomentPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.presenter.listener.OnTeamListener;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.app.pkball.support.utils.DensityUtil;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.PKBallUtil;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.game.CreateGameActivity;
import cn.bmob.app.pkball.ui.me.GameRecordActivity;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;
import cn.bmob.app.pkball.ui.view.PlayerDetailsView;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.listener.UpdateListener;

import com.tandong.sa.n.b.d_2;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.message.TextMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives its own button clicks through onClick and the presenter results through the
 * PlayerDetailsView methods.
 */
public class PlayerDetailsActivity extends BaseActivity implements View.OnClickListener, PlayerDetailsView {

	/**
	 * Stays null until the "user" extra or showPlayerInfo supplies it, which is why the agree and
	 * refuse paths check it.
	 */
	MyUser mPlayer;
	MomentPresenter mMomentPresenter;
	UserPresenter mUserPresenter;
	TeamPresenter mTeamPresenter;

	/**
	 * Assigned in showPlayerTeamsLayout before the team request is made, so showPlayerTeams has a
	 * container to append to.
	 */
	LinearLayout mHead_Friends_List;
	LinearLayout mPlayerKupai;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_player_details);

		setTitle("详细资料");

		mUserPresenter = new UserPresenterImpl(this);
		mTeamPresenter = new TeamPresenterImpl(this);
		mMomentPresenter = new MomentPresenterImpl(this);

		// Three modes: a RongCloudUtils message (agree/refuse), a tapped portrait (load by id,
		// social buttons) and any other value (serialized user, social buttons).
		String from = getIntent().getStringExtra("from");
		if (RongCloudUtils.class.getName().equals(from)) {
			// When true, agree forwards a team invite to the player and tells the "playerId" user
			// it was accepted. When false, agree adds the player to the team directly.
			isConfirmInvite = getIntent().getBooleanExtra("ConfirmInvite", false);
			// Only the id and name come from the extras; this partial Team is what the invite path
			// of btn_agree sends.
			team = new Team();
			team.setObjectId(getIntent().getStringExtra("teamId"));
			team.setName(getIntent().getStringExtra("teamName"));
			queryPlayerById(getIntent().getStringExtra("userId"));
			mAQuery.id(R.id.btn_agree).visibility(View.VISIBLE);
			mAQuery.id(R.id.btn_refusal).visibility(View.VISIBLE);
		} else if ("clickUserPortrait".equals(from)) {
			queryPlayerById(getIntent().getStringExtra("userId"));
			// The challenge, message and invite buttons stay hidden when the profile is the
			// signed-in user's own.
			if (!mUserPresenter.isCurrentUser(getIntent().getStringExtra("userId"))) {
				mAQuery.id(R.id.btn_tiaozhan).visibility(View.VISIBLE);
				mAQuery.id(R.id.btn_sendmessage).visibility(View.VISIBLE);
				mAQuery.id(R.id.btn_invitejoin).visibility(View.VISIBLE);
			}
		} else {
			// This branch expects the "user" extra to hold a MyUser, since getObjectId is called
			// on it straight away.
			mPlayer = (MyUser) getIntent().getSerializableExtra("user");
			if (!mUserPresenter.isCurrentUser(mPlayer.getObjectId())) {
				mAQuery.id(R.id.btn_tiaozhan).visibility(View.VISIBLE);
				mAQuery.id(R.id.btn_sendmessage).visibility(View.VISIBLE);
				mAQuery.id(R.id.btn_invitejoin).visibility(View.VISIBLE);
			}
			// Only this mode fills the views here; the id-based modes wait for showPlayerInfo.
			initViews();
		}
	}

	/**
	 * Every line reads mPlayer, so it must be set first. The first three calls start the team,
	 * photo and standings lookups.
	 */
	protected void initViews() {
		showPlayerTeamsLayout();
		getPlayerKupai();
		queryPlayerZhanji();
		mAQuery.id(R.id.tv_name).text(mPlayer.getNick());
		mAQuery.id(R.id.tv_city).text(mPlayer.getCity());
		mAQuery.id(R.id.tv_sign).text(mPlayer.getSignature());
		CircleImageView iv_portrait = (CircleImageView) mAQuery.id(R.id.iv_avator).getView();
		if (!StringUtils.isEmpty(mPlayer.getAvatar())) {
			d_2.a().a(mPlayer.getAvatar(), iv_portrait, ImageLoadOptions.getOptions());
		} else {
			iv_portrait.setImageResource(R.drawable.profile_headphoto);
		}
		double currentLatitude;
		double currentLongitude;
		currentLatitude = App.mCurrentLatitude;
		currentLongitude = App.mCurrentLongitude;
		BmobGeoPoint to = mPlayer.getLocation();
		// Distance is shown only when the player has a location and neither stored device
		// coordinate is exactly 0. For example, 1234.56 is formatted by "%.0f" as "1235米".
		if (to != null && currentLatitude != 0 && currentLongitude != 0) {
			double distance = PKBallUtil.DistanceOfTwoPoints(currentLatitude, currentLongitude, to.getLatitude(), to.getLongitude());
			mAQuery.id(R.id.tv_location).text(String.format("%.0f", distance) + "米");
		} else {
			mAQuery.id(R.id.tv_location).visibility(View.GONE);
		}
		// Codes 1 to 6 reveal the basketball, football, badminton, table tennis, tennis and
		// volleyball icons. For example, [1, 3] shows the first and third icons, and any other
		// code is ignored.
		if (mPlayer.getGoodBall() != null) {
			for (Integer ballType : mPlayer.getGoodBall()) {
				switch (ballType) {
					case 1:
						mAQuery.id(R.id.iv_goodball_basketball).visibility(View.VISIBLE);
						break;
					case 2:
						mAQuery.id(R.id.iv_goodball_football).visibility(View.VISIBLE);
						break;
					case 3:
						mAQuery.id(R.id.iv_goodball_badminton).visibility(View.VISIBLE);
						break;
					case 4:
						mAQuery.id(R.id.iv_goodball_pingpang).visibility(View.VISIBLE);
						break;
					case 5:
						mAQuery.id(R.id.iv_goodball_tennis).visibility(View.VISIBLE);
						break;
					case 6:
						mAQuery.id(R.id.iv_goodball_volleyball).visibility(View.VISIBLE);
						break;
				}
			}
		}
	}

	private void showPlayerTeamsLayout() {
		mHead_Friends_List = (LinearLayout) mAQuery.id(R.id.user_info_head_friends_list).getView();

		mTeamPresenter.findTeamByUserId(mPlayer.getObjectId(),false);
	}

	/**
	 * Adds at most three 60 dp square images, sized by DensityUtil.dip2px, even if the list is
	 * longer.
	 */
	private void showPlayerKupaiLayout(List<String> kupaiList) {
		mPlayerKupai = (LinearLayout) mAQuery.id(R.id.ll_player_kupai).getView();
		// Tapping the strip opens KupaiActivity through the ll_player_kupai case in onClick.
		mPlayerKupai.setOnClickListener(this);
		int mMax = 0;

		for (String img : kupaiList) {

			// The counter check comes before adding, so with six URLs only the first three are
			// shown.
			if (mMax == 3) {
				break;
			}
			ImageView imageView = new ImageView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(this, 60), DensityUtil.dip2px(this, 60));

			imageView.setLayoutParams(params);
			imageView.setPadding(4, 0, 4, 0);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			d_2.a().a(img, imageView, ImageLoadOptions.getOptions(R.drawable.default_img));
			mPlayerKupai.addView(imageView);
			mPlayerKupai.invalidate();
			mMax++;
		}
	}

	private void getPlayerKupai() {
		mMomentPresenter.findKupaiByPlayerType_1(mPlayer, curPage, 3);

	}

	private void queryPlayerById(String playerId) {
		mUserPresenter.getPlayerById(playerId);
	}

	/**
	 * 查询战绩
	 */
	public void queryPlayerZhanji() {
		// The standings come back as a JSON string. optInt yields 0 for a missing "win" or "total"
		// key.
		BmobSupport.instance.requestMyStandings(mContext, mPlayer.getObjectId(), new CloudCodeListener() {
			@Override
			public void onSuccess(Object o) {
				try {
					JSONObject json = new JSONObject(o.toString());
					mAQuery.id(R.id.tv_win).text("" + json.optInt("win"));
					mAQuery.id(R.id.tv_total).text("" + json.optInt("total"));
					// The game-record link is wired only after a successful parse. A failure or
					// bad JSON leaves it inactive and the counts untouched.
					mAQuery.id(R.id.rl_zhanji).clicked(new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							Intent intent = new Intent(mContext, GameRecordActivity.class);
							intent.putExtra("player", mPlayer);
							startActivity(intent);
						}
					});

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, String arg1) {
			}
		});
	}

	/**
	 * Both are set only in the RongCloudUtils mode of onCreate.
	 */
	boolean isConfirmInvite = false;
	Team team = null;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_agree:
				if (mPlayer == null) {
					break;
				}
				if (isConfirmInvite) {
					// 队长同意邀请：向球员发送入队邀请并通知邀请人
					RongCloudUtils.sendBallMsgInviteJoinTeam(mPlayer.getObjectId(), team);
					showShortToast("已向对方发送邀请");
					TextMessage content = TextMessage.obtain("队长已经同意了你的邀请");
					RongIM.getInstance().sendMessage(RongIMClient.ConversationType.PRIVATE, getIntent().getStringExtra("playerId"), content, null);
				} else {
					// This local Team shadows the field and carries only the id. addUnique on
					// "player" keeps the player id from being added twice if it is already in the
					// array.
					Team team = new Team();
					team.setObjectId(getIntent().getStringExtra("teamId"));
					team.addUnique("player", mPlayer.getObjectId());
					team.update(this, new UpdateListener() {

						@Override
						public void onSuccess() {
							showShortToast(mPlayer.getNick() + "已入队");
							RongCloudUtils.sendBallMsgAgreeJoinTeam(mPlayer.getObjectId(), getIntent().getStringExtra("teamId"), getIntent().getStringExtra("teamName"));
							RongCloudUtils.sendWelcomeNewPlayerMessage(getIntent().getStringExtra("teamId"), mPlayer);
							// A missing "messageId" extra passes 0.
							RongCloudUtils.deleteMessage(getIntent().getIntExtra("messageId", 0));
							defaultFinish();
						}

						@Override
						public void onFailure(int arg0, String arg1) {
							showShortToast("操作失败，请重试");
						}
					});
				}
				// The invite path finishes here. The join path finishes only after the update succeeds.
				if (isConfirmInvite) {
					defaultFinish();
				}
				break;
			case R.id.btn_refusal:
				// In invite mode refusal goes ahead without a loaded player, because it only
				// messages the "playerId" extra.
				if (!isConfirmInvite && mPlayer == null) {
					break;
				}
				if (isConfirmInvite) {
					// to user
					RongCloudUtils.sendTextMessageToUser(getIntent().getStringExtra("playerId"), "队长已经拒绝了你的邀请");
				} else {
					RongCloudUtils.sendBallMsgRefusalJoinTeam(mPlayer.getObjectId(), getIntent().getStringExtra("teamId"), getIntent().getStringExtra("teamName"));
				}
				// Unlike agree, both refusal paths delete the message and close at once, without
				// waiting for a result.
				RongCloudUtils.deleteMessage(getIntent().getIntExtra("messageId", 0));
				defaultFinish();
				break;
			case R.id.iv_back:
				defaultFinish();
				break;
			case R.id.ll_player_kupai:
				Intent intent1 = new Intent(PlayerDetailsActivity.this, KupaiActivity.class);
				intent1.putExtra("player", mPlayer);
				startActivity(intent1);
				break;

			case R.id.btn_tiaozhan:
				Intent intent = new Intent(PlayerDetailsActivity.this, CreateGameActivity.class);
				intent.putExtra("fromAct", "PlayerChallenge");
				Bundle bundle = new Bundle();
				bundle.putSerializable("player", mPlayer);
				intent.putExtras(bundle);
				startActivity(intent);
				break;

			case R.id.btn_sendmessage:
				RongCloudUtils.openUserToUserChat(this, mPlayer);
				break;
			case R.id.btn_invitejoin:
				// More than one team opens a chooser, exactly one is used directly, and none shows
				// a toast. A failed lookup does nothing.
				mTeamPresenter.findMyTeam(true, new OnTeamListener() {

					@Override
					public void onSuccess(List<Team> teams) {
						if (teams.size() > 1) {
							selectTeam(teams);
						} else {
							if (teams.size() == 1) {
								initeJoiteTeam(teams.get(0));
							} else {
								showShortToast("您还没有球队");
							}
						}
					}

					@Override
					public void onFailure() {

					}
				});
				break;
		}
	}

	/**
	 * Names are listed in the same order as teams, so the dialog's which index picks the matching
	 * Team.
	 */
	final void selectTeam(final List<Team> teams) {
		String[] items = new String[teams.size()];
		for (int i = 0; i < teams.size(); i++) {
			items[i] = teams.get(i).getName();
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("选择邀请加入的球队").setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				initeJoiteTeam(teams.get(which));
			}
		});
		builder.create().show();
	}

	/**
	 * If the player is already on the team, only a toast is shown. A captain sends the invite
	 * straight to the player. Anyone else sees a notice, and the request goes to the captain only
	 * when the "知道了" button is pressed.
	 */
	final void initeJoiteTeam(final Team team) {
		if (team.getPlayer().contains(mPlayer.getObjectId())) {
			showShortToast(mPlayer.getNick() + "已经是" + team.getName() + "的球员了");
		} else {
			if (App.getInstance().getCurrentUser().getObjectId().equals(team.getCaptain().getObjectId())) {
				// 发送邀请
				RongCloudUtils.sendBallMsgInviteJoinTeam(mPlayer.getObjectId(), team);
				showShortToast("已向对方发送邀请");
			} else {
				// 先通知队长
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("温馨提示").setMessage("由于您不是" + team.getName() + "的队长，故您的邀请将先通知到您的队长" + team.getCaptain().getNick() + "处").setPositiveButton("知道了", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RongCloudUtils.sendBallMsgInviteJoinTeamToCaptain(team.getCaptain().getObjectId(), team, mPlayer);
						showShortToast("已告诉队长啦");
					}
				});
				builder.create().show();
			}
		}

	}

	@Override
	public void showPlayerTeams(List<Team> teams) {
		for (Team team : teams) {
			TextView view = new TextView(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(4, 0, 4, 0);
			view.setLayoutParams(params);
			view.setBackgroundResource(R.drawable.team_bg);
			view.setGravity(Gravity.CENTER);
			view.setTextColor(getResources().getColor(R.color.gray));
			view.setPadding(4, 0, 4, 0);
			view.setText(team.getName());
			view.setTag(team);
			mHead_Friends_List.addView(view);
			mHead_Friends_List.invalidate();
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Team team = (Team) v.getTag();
					Intent intent = new Intent();
					intent.setClass(PlayerDetailsActivity.this, TeamDetailsActivity.class);
					intent.putExtra("details.team", team);
					startActivity(intent);
				}
			});
		}
	}

	@Override
	public void showPlayerKupai(List<Moments> momentsList) {
		List<String> kupaiList = new ArrayList<String>();
		for (Moments moments : momentsList) {
			if (moments.getImags() != null) {
				kupaiList.addAll(moments.getImags());
			}
		}
		if (kupaiList.size() != 0) {
			showPlayerKupaiLayout(kupaiList);
		}
	}

	@Override
	public void showPlayerInfo(MyUser player) {
		this.mPlayer = player;
		initViews();
	}
}
