/*
 * Lists the entries in the game's waiting list page by page from Bmob: teams for a team game,
 * players otherwise. The game's founder can pick one entry with a radio button and confirm it as
 * the opponent. onCreate decides the mode and the founder flag once, then queryTeams or
 * queryPlayers loads rows into RadioAdapter or RadioAdapter2 on the same paging list. The first
 * load, load-more and pull-to-refresh all share curPage. Both adapters record the chosen row
 * position in map and selectItemId, which onClick reads to fetch the row from the active adapter;
 * confirming saves the game, notifies the chosen side through RongCloudUtils and returns the game
 * id as the result.
 */
package cn.bmob.app.pkball.ui.game;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.PKBallUtil;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.paginglistview.PagingListView;
import cn.bmob.app.pkball.ui.adapter.base.CommonAdapter;
import cn.bmob.app.pkball.ui.adapter.base.ViewHolder;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.me.TeamDetailsActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import com.tandong.sa.n.b.d_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import io.rong.imlib.RongIMClient;

/**
 * 确认和选择对手
 * 
 *
 */
public class SelectApplyTeamActivity extends BaseActivity implements OnRefreshListener, OnClickListener,OnItemClickListener {

	SwipeRefreshLayout swipeLayout;
	PagingListView mListView;
	RadioAdapter mAdapter;
	RadioAdapter2 mAdapter2;
	
	/**
	 * Game passed in under the "game" extra; its waiting list supplies the object ids to query,
	 * and it is updated on confirmation.
	 */
	Game mGame;
	List<String> mTeamIds;
	/**
	 * Selected row positions; the radio buttons keep at most one key, clearing the map before each
	 * put, and only whether a key exists is checked, so the stored value is never read.
	 */
	HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
	/**
	 * Position of the selected row in the active adapter, or null when nothing is picked; the
	 * confirm button does nothing while this is null.
	 */
	Integer selectItemId = null;
	Team selectTeam;
	MyUser selectPlayer;
	/**
	 * Set false in onCreate when the current user is not the game's founder, which hides the radio
	 * buttons and leaves the confirm label unset.
	 */
	boolean isFounder = true;
	boolean isGroupGame = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_apply_team);
		mGame = (Game)getIntent().getSerializableExtra("game");
		mTeamIds = mGame.getWaiting();
	
		createProgress();
		isGroupGame = PKBallUtil.isTeamGame(mGame);
		// Founder check compares object ids; only the founder gets the confirm label and
		// selectable rows.
		if(mGame.getFounder().getObjectId().equals(App.getInstance().getCurrentUser().getObjectId())){
			this.setTitle("选择球队");
			mAQuery.id(R.id.tv_right_operation).text("确定");
		}else{
			this.setTitle("已报名球队");
			isFounder = false;
		}
		swipeLayout = (SwipeRefreshLayout) mAQuery.id(R.id.swipe_container).getView();
		// 顶部刷新的样式
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.main_color_yellow, R.color.white, R.color.main_color_yellow,R.color.white);

		mListView = (PagingListView) mAQuery.id(R.id.lv_list).getView();
		mListView.setOnItemClickListener(this);
		// 加载更多监听
		mListView.setHasMoreItems(true);
		// Load-more uses the same mode test as the first load, so each later page goes to the
		// adapter created on page zero.
		mListView.setPagingableListener(new PagingListView.Pagingable() {
			@Override
			public void onLoadMoreItems() {			
				if(isGroupGame)
				queryTeams();
				else
				queryPlayers();
			}
		});
		if(isGroupGame)
		queryTeams();
		else
		queryPlayers();
	}

	
	
	/**选择对手并确认比赛
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			this.defaultFinish();
			break;
		case R.id.tv_right_operation:
			// Confirm is ignored until a row is selected; the selected position indexes whichever
			// adapter matches the game mode.
			if(selectItemId!=null ){
			String message = "" ;
			if(isGroupGame){
				selectTeam = mAdapter.getItem(selectItemId);
				// The opponent is written onto mGame before the dialog is shown, so the dialog
				// only decides whether it gets saved.
				mGame.setAway(selectTeam);
				mGame.setAwayCaptain(selectTeam.getCaptain());
				message = "确定和" + selectTeam.getName() + "进行比赛吗？" ;
			}else{
				selectPlayer = mAdapter2.getItem(selectItemId);
				mGame.setAwayPlayer(selectPlayer);
				message = "确定和" + selectPlayer.getNick() + "进行比赛吗？" ;
			}
			
			new AlertDialog.Builder(this).setTitle("提示")
			.setMessage(message)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// State is set to 5 and the whole game is saved; messaging and discussion
					// steps run only after this save succeeds.
					mGame.setState(5);
					mGame.update(mContext, new UpdateListener() {
						@Override
						public void onSuccess() {
							if(isGroupGame){
								RongCloudUtils.sendBallMsgSelectTeam(selectTeam.getCaptain().getObjectId(), mGame);
								// Discussion members are the home team's player ids followed by
								// the chosen team's player ids, appended to the list returned by
								// getHome().getPlayer().
								List<String> userIds = mGame.getHome().getPlayer();
								for(String userId : selectTeam.getPlayer()){
									userIds.add(userId);
								}
								// The discussion name is home name, "VS", then away name, so
								// "Tigers" and "Lions" give "TigersVSLions"; on success its id is
								// stored on the game in a second update whose outcome is ignored.
								RongCloudUtils.createDiscussionChat(SelectApplyTeamActivity.this, userIds, mGame.getHome().getName()+"VS"+selectTeam.getName(), new RongIMClient.CreateDiscussionCallback() {
									
									@Override
									public void onSuccess(final String discussionId) {
										mGame.setDiscussionId(discussionId);
										mGame.update(SelectApplyTeamActivity.this, new UpdateListener() {
											@Override
											public void onSuccess() {
											}

											@Override
											public void onFailure(int code, String msg) {
											}
										});
									}
									
									@Override
									public void onError(RongIMClient.CreateDiscussionCallback.ErrorCode arg0) {
										Toast.makeText(SelectApplyTeamActivity.this.getApplicationContext(), "创建讨论组失败", Toast.LENGTH_SHORT).show();
									}
								});
							}else{
								RongCloudUtils.sendBallMsgSelectTeam(selectPlayer.getObjectId(), mGame);
							}
							// The result is set and the screen is finished right after the first
							// save, without waiting for the discussion to be created.
							Intent intent = new Intent();
							intent.putExtra("gameId", mGame.getObjectId());
							setResult(RESULT_OK, intent);
							defaultFinish();
						}

						@Override
						public void onFailure(int arg0, String msg) {
							Toast.makeText(mContext, "确认失败：" + msg, Toast.LENGTH_SHORT).show();
						}
					});
				}
			}).setNegativeButton("取消", null).create().show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Tapping a team row opens TeamDetailsActivity with the team under "details.team"; player
		// rows open no screen.
		if(isGroupGame){
			Team mTeam = mAdapter.getItem(position);
			Intent intent = new Intent(mContext,
					TeamDetailsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("details.team",
					mTeam);
			intent.putExtras(bundle);
			startActivity(intent);
		}else{
			MyUser user = mAdapter2.getItem(position); 
		}
	}
	
	
	
	/**
	 * Builds an OR of one objectId-equals query per waiting id and fetches one page, skipping
	 * curPage times limit rows; with limit 10, curPage 2 skips 20. Page zero replaces the adapter
	 * and later pages append to it. curPage advances only when rows came back, and a page shorter
	 * than limit stops further load-more. With no waiting ids, only the refresh indicators are
	 * cleared.
	 */
	final void queryTeams() {
		if (mTeamIds != null && mTeamIds.size() > 0) {
			BmobQuery<Team> query = new BmobQuery<Team>();
			List<BmobQuery<Team>> queries = new ArrayList<BmobQuery<Team>>();
			for (String objectId : mTeamIds) {
				BmobQuery<Team> q = new BmobQuery<Team>();
				q.addWhereEqualTo("objectId", objectId);
				queries.add(q);
			}
			// Captain is included because confirmation passes the selected team's captain to
			// setAwayCaptain and messages its object id.
			query.include("captain");
			query.or(queries);
			query.setLimit(limit);
			query.setSkip(curPage * limit);
			query.findObjects(this, new FindListener<Team>() {
				@Override
				public void onSuccess(List<Team> arg0) {
					if (arg0.size() > 0) {
						if (curPage == 0) {
							mAdapter = new RadioAdapter(mContext, arg0);
							mListView.setAdapter(mAdapter);
						} else {
							mAdapter.getList().addAll(arg0);
							mAdapter.notifyDataSetChanged();
						}
						curPage++;
					}
					if (arg0.size() < limit)
						mListView.onFinishLoading(false, null);
				}

				@Override
				public void onError(int arg0, String arg1) {
					Toast.makeText(mContext, "加载失败：" + arg1, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					// onFinish runs after either success or error, so the loading dialog and swipe
					// indicator are cleared both ways.
					refreshComplete();
				}
			});
		} else {
			refreshComplete();
		}
	}
	

	/**
	 * 查询已报名的球员
	 */
	private void queryPlayers() {
		if (mTeamIds != null && mTeamIds.size() > 0) {
			BmobQuery<MyUser> query = new BmobQuery<MyUser>();
			List<BmobQuery<MyUser>> queries = new ArrayList<BmobQuery<MyUser>>();
			for (String objectId : mTeamIds) {
				BmobQuery<MyUser> q = new BmobQuery<MyUser>();
				q.addWhereEqualTo("objectId", objectId);
				queries.add(q);
			}

			query.or(queries);
			query.setLimit(limit);
			query.setSkip(curPage * limit);
			query.findObjects(this, new FindListener<MyUser>() {
				@Override
				public void onSuccess(List<MyUser> arg0) {
					if (arg0.size() > 0) {
						if (curPage == 0) {
							mAdapter2 = new RadioAdapter2(mContext, arg0);
							mListView.setAdapter(mAdapter2);
						} else {
							mAdapter2.getList().addAll(arg0);
							mAdapter2.notifyDataSetChanged();
						}
						curPage++;
					}
					if (arg0.size() < limit)
						mListView.onFinishLoading(false, null);
				}

				@Override
				public void onError(int arg0, String arg1) {
					Toast.makeText(mContext, "加载失败：" + arg1, Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFinish() {
					super.onFinish();
					refreshComplete();
				}
			});
		} else {
			refreshComplete();
		}
	}

	/**手动刷新
	 */
	@Override
	public void onRefresh() {
		// Resetting curPage makes the next successful query rebuild the adapter from page zero
		// instead of appending.
		curPage = 0;
		if(PKBallUtil.isTeamGame(mGame))
			queryTeams();
		else
			queryPlayers();
	}
	
	/**
	 * Reached from every query path to close the loading dialog and stop the swipe animation only
	 * if it is running.
	 */
	final void refreshComplete(){
		dismissLoadingDsp();
		if (swipeLayout.isRefreshing()) 
		swipeLayout.setRefreshing(false);
	}
	
	
	/**
	 * Team rows show the name, member count and avatar; for the founder each row also gets a radio
	 * button tied to the shared selection.
	 */
	class RadioAdapter extends CommonAdapter<Team> {

		public RadioAdapter(Context context, List<Team> list) {
			super(context, list, R.layout.listitem_team);
		}

		@Override
		public void convert(final ViewHolder holder, Team team) {
			ImageView ivIcon = holder.getView(R.id.iv_icon);
			TextView tvTeamName = holder.getView(R.id.tv_teamName);
			TextView tvSubtitle = holder.getView(R.id.tv_subtitle);
			if(isFounder){
				RadioButton rb = holder.getView(R.id.rb_select);
				rb.setVisibility(View.VISIBLE);
				// Checked state is rebuilt from map on every bind, because recycled row views
				// would otherwise keep another row's state.
				rb.setChecked(map.get(holder.getPosition())!=null);
				rb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping the checked row clears the selection, while tapping another row
						// replaces it, so at most one row stays selected; the full redraw unchecks
						// the previously selected button.
						if(map.get(holder.getPosition())!=null){
							map.clear();
							selectItemId = null;
						}else{
							map.clear();
							map.put(holder.getPosition(), 100);
							selectItemId = holder.getPosition();
						}
						mAdapter.notifyDataSetChanged();
					} 
				});
			}
			// A team with a null player list shows zero members, as "成员0人".
			int memberCount = 0 ;
		    if(team.getPlayer()!=null){
		    	memberCount = team.getPlayer().size();
		    }
			tvTeamName.setText(team.getName());
			tvSubtitle.setText("成员" + memberCount + "人");
			// Only teams with a non-empty avatar string pass it to d_2 with the shared
			// ImageLoadOptions.
			if (!StringUtils.isEmpty(team.getAvator())) {
				d_2.a().a(team.getAvator(), ivIcon,ImageLoadOptions.getOptions());
			}
		}
	}
	
	
	/**
	 * Player rows reuse the team row layout and the same single-selection logic as RadioAdapter,
	 * but redraw through mAdapter2.
	 */
	class RadioAdapter2 extends CommonAdapter<MyUser> {

		public RadioAdapter2(Context context, List<MyUser> list) {
			super(context, list, R.layout.listitem_team);
		}

		@Override
		public void convert(final ViewHolder holder, MyUser user) {
			ImageView ivIcon = holder.getView(R.id.iv_icon);
			TextView tvTeamName = holder.getView(R.id.tv_teamName);
			TextView tvSubtitle = holder.getView(R.id.tv_subtitle);
			if(isFounder){
				RadioButton rb = holder.getView(R.id.rb_select);
				rb.setVisibility(View.VISIBLE);
				rb.setChecked(map.get(holder.getPosition())!=null);
				rb.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(map.get(holder.getPosition())!=null){
							map.clear();
							selectItemId = null;
						}else{
							map.clear();
							map.put(holder.getPosition(), 100);
							selectItemId = holder.getPosition();
						}
						mAdapter2.notifyDataSetChanged();
					}
				});
			}
			
			// Nickname is shown when non-empty, otherwise the username.
			tvTeamName.setText( StringUtils.isEmpty(user.getNick())?user.getUsername():user.getNick());
			if (!StringUtils.isEmpty(user.getAvatar())) {
				d_2.a().a(user.getAvatar(), ivIcon,ImageLoadOptions.getOptions());
			}else{
				// Without an avatar string the default head photo is set explicitly.
				ivIcon.setImageResource(R.drawable.profile_headphoto);
			}
		}
	}

	
}
