/*
 * Shows two panes in one fragment, switched by a header switcher: a chat pane of Rong
 * conversations that are not group chats, with a group-unread badge, and a teammate pane of
 * players from the user's teams, grouped by team, with name search and swipe-to-refresh. Teammate
 * data flows from onRefresh to findTeammates, then to findPlayers, which runs one OR query over
 * every player id and regroups the results by team for the adapter. mPlayers is the flat list that
 * item clicks index into, and mTeamPlayers keeps a copy of the full teammate list so clearing a
 * search can restore it. Chat state sits in static fields so the static mHandler can refresh the
 * badge and list on any message; onResume rebuilds the adapter and onDestroyView drops the static
 * view references.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.model.entity.TeammateByGroup;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.MoMoRefreshExpandableList;
import cn.bmob.app.pkball.support.view.SwitcherButton;
import cn.bmob.app.pkball.ui.adapter.ConversationListAdapter;
import cn.bmob.app.pkball.ui.adapter.TeammatesAdapter;
import cn.bmob.app.pkball.ui.base.BaseFragment;
import cn.bmob.app.pkball.ui.chat.ChatActivity;
import cn.bmob.app.pkball.ui.chat.CreateGroupChatActivity;
import cn.bmob.app.pkball.ui.chat.MyTeamConversationListActivity;
import cn.bmob.app.pkball.ui.discovery.PlayerDetailsActivity;
import cn.bmob.app.pkball.ui.me.EditProfileActivity;
import cn.bmob.app.pkball.ui.me.InvitePlayerActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the swipe layout's refresh listener, the click listener for the two chat-pane buttons,
 * and the item listener for the teammate list.
 */
public class FragmentCoversation extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
		View.OnClickListener, AdapterView.OnItemClickListener {

	private SwitcherButton mSbRightSwitcherButton;
	LinearLayout mChatLL, mTeammateLL;
	TeammatesAdapter mAdapter;
	/**
	 * Flat player list that onItemClick looks up by index; search results and team loads each
	 * replace its contents.
	 */
	List<MyUser> mPlayers = new ArrayList<MyUser>();
	/**
	 * Snapshot of the last team load, kept apart from mPlayers so search can clear and refill
	 * mPlayers without losing it.
	 */
	List<MyUser> mTeamPlayers = new ArrayList<MyUser>();

	MoMoRefreshExpandableList mListView;
	EditText mSearchExt;
	/**
	 * Stays null until a team load finishes; onTextChanged restores nothing while it is null.
	 */
	List<TeammateByGroup> teammateByGroups;
	private ImageView mSearchIv;
	private LinearLayout mLayoutCover;
	private SwipeRefreshLayout swipeLayout;

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// Only the layout is inflated here; the panes are found later through the activity, once
		// this view is attached.
		return inflater.inflate(R.layout.fragment_home, container, false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// When the saved state carries the conflict flag, view setup is skipped and every view
		// field stays unset.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false))
			return;
		initViews();
	}

	private void initViews() {
		// Looked up on the activity, not this fragment's root, which works because the fragment's
		// view is in the activity hierarchy by onActivityCreated.
		mChatLL = (LinearLayout) getActivity().findViewById(R.id.ll_chat);
		mTeammateLL = (LinearLayout) getActivity().findViewById(R.id.ll_teammate);

		// Both init calls search inside mChatLL and mTeammateLL, so they must run after those two
		// are assigned.
		initChatViews();

		initPlayerView();
		mSbRightSwitcherButton = (SwitcherButton) getActivity().findViewById(R.id.header_sb_rightview_switcherbutton);
		mSbRightSwitcherButton.setLeftText("聊天");
		mSbRightSwitcherButton.setRightText("队友");
		mSbRightSwitcherButton.setOnSwitcherButtonClickListener(new SwitcherButton.onSwitcherButtonClickListener() {
            @Override
            public void onClick(SwitcherButton.SwitcherButtonState state) {
                // Exactly one pane is visible at a time: LEFT shows chat, RIGHT shows teammates.
                switch (state) {
                    case LEFT:
                        mChatLL.setVisibility(View.VISIBLE);
                        mTeammateLL.setVisibility(View.GONE);
                        break;
                    case RIGHT:
                        mChatLL.setVisibility(View.GONE);
                        mTeammateLL.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });

	}

	@Override
	public void onRefresh() {
		findTeammates();
	}

	private void findTeammates() {
		BmobSupport.instance.findMyTeams(getActivity(),
				0, false,
				new FindListener<Team>() {

					@Override
					public void onSuccess(List<Team> ts) {
						// A non-empty team list hands off to findPlayers, which stops the spinner
						// itself once its query returns.
						if (ts.size() > 0) {
							findPlayers(ts);
						} else {
							// Replaces an existing adapter with an empty one so stale teams
							// disappear; before the first adapter exists, an empty result leaves
							// the list untouched and teammateByGroups null.
							if (mAdapter != null) {
								teammateByGroups = new ArrayList<TeammateByGroup>();
								mAdapter = new TeammatesAdapter(
										getActivity(), teammateByGroups);
								mListView.setAdapter(mAdapter);
							}
							refreshComplete();
						}
					}

					@Override
					public void onError(int code, String message) {
						Log.e("bmob", "----> " + message);
						// Load failures only stop the spinner; no message is shown.
						refreshComplete();
						
					}

				});
	}

	final void findPlayers(final List<Team> ts) {
		BmobQuery<MyUser> query = new BmobQuery<MyUser>();

		List<BmobQuery<MyUser>> queries = new ArrayList<BmobQuery<MyUser>>();

		// Adds one equality subquery per player id in each team, so teams A [p1, p2] and B [p2,
		// p3] give four subqueries, joined at the or call into a single request.
		for (Team t : ts) {
			for (String playerId : t.getPlayer()) {
				BmobQuery<MyUser> queryTmp = new BmobQuery<MyUser>();
				queryTmp.addWhereEqualTo("objectId", playerId);
				queries.add(queryTmp);
			}

		}

		query.or(queries);

		query.findObjects(getActivity(), new FindListener<MyUser>() {

			@Override
			public void onSuccess(List<MyUser> players) {

				teammateByGroups = new ArrayList<TeammateByGroup>();
				mPlayers.clear();
				// Groups returned players by team membership; a player on two teams lands in both
				// groups and twice in mPlayers, and a team with no returned player gets no group.
				for (Team t : ts) {
					TeammateByGroup item = new TeammateByGroup();
					item.setBallType(t.getBallType());
					item.setTeamName(t.getName());
					item.setCaptain(t.getCaptain().getObjectId());

					List<MyUser> teammates = new ArrayList<MyUser>();
					for (MyUser player : players) {

						if (t.getPlayer().contains(player.getObjectId())) {
							teammates.add(player);
							mPlayers.add(player);
						}
					}
					if (teammates.size()>0){
						item.setTeammates(teammates);
						teammateByGroups.add(item);
					}
				}
				// A separate copy, so later clear and addAll calls on mPlayers leave it intact.
				mTeamPlayers = new ArrayList<MyUser>(mPlayers);
				refreshComplete();
				mAdapter = new TeammatesAdapter(getActivity(),
						teammateByGroups);
				mListView.setAdapter(mAdapter);

				// The pinned header is set after the adapter, on each successful load.
				mListView.setPinnedHeaderView(getActivity()
						.getLayoutInflater().inflate(
								R.layout.include_teammate_group_header,
								mListView, false));
			}

			@Override
			public void onError(int code, String message) {
				refreshComplete();
				// Error code 9009 fails silently; any other code shows the server message in a
				// toast.
				if (code != 9009) {
					showShortToast("获取队友失败：" + message);
				}
			}

		});
	}

	private void initPlayerView() {
		mListView = (MoMoRefreshExpandableList) mTeammateLL
				.findViewById(R.id.lv_teammate);
		mLayoutCover = (LinearLayout) mTeammateLL
				.findViewById(R.id.ll_group_layout_cover);
		mSearchExt = (EditText) mTeammateLL.findViewById(R.id.et_search);
		mSearchIv = (ImageView) mTeammateLL.findViewById(R.id.iv_search);
		mSearchExt.addTextChangedListener(textWatcher);
		mSearchIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				String name = mSearchExt.getText().toString();
				// Empty input sends no query. Results replace the list as a single group and also
				// replace mPlayers, so clicks index the shown results.
				if (!StringUtils.isEmpty(name)) {

					BmobSupport.instance.findOtherPlayer(getActivity(),
							name, 0,
							new FindListener<MyUser>() {

								@Override
								public void onSuccess(List<MyUser> players) {
									// Results are wrapped in one synthetic group with a fixed ball
									// type and a placeholder captain id, since they belong to no
									// team; teammateByGroups is left alone so clearing the field
									// can bring the teams back.
									List<TeammateByGroup> tbgs = new ArrayList<TeammateByGroup>();
									TeammateByGroup t = new TeammateByGroup();
									t.setBallType(9);
									t.setTeamName("搜索结果");
									t.setCaptain( "captainId");
									t.setTeammates(players );
									tbgs.add(t);
									mPlayers.clear();
									mPlayers.addAll(players);
									mAdapter = new TeammatesAdapter(
											getActivity(), tbgs);
									mListView.setAdapter(mAdapter);
									
								}

								// A failed search leaves the current list and mPlayers as they
								// were.
								@Override
								public void onError(int code, String message) {

								}
							});

				}
			}
		});

		
		swipeLayout = (SwipeRefreshLayout)  mTeammateLL.findViewById(R.id.swipe_container);

		// Pull-down calls this fragment's onRefresh, which is the path that loads teammates here.
		swipeLayout.setOnRefreshListener(this);
		swipeLayout.setColorSchemeResources(R.color.main_color, R.color.white,
				R.color.main_color, R.color.white);
		
		
		// Row taps are handled by this fragment's onItemClick below.
		mListView.setOnItemClickListener(this);

		// Tapping the cover layout opens the invite screen.
		mTeammateLL.findViewById(R.id.ll_group_layout_cover).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						startActivity(new Intent(getActivity(),
								InvitePlayerActivity.class));
					}
				});

	}

	/**
	 * Only onTextChanged acts; the other two callbacks only log.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable editable) {
			Log.d("TAG", "afterTextChanged--------------->");

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			Log.d("TAG", "beforeTextChanged--------------->");

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Log.d("TAG", "onTextChanged--------------->");
			
			String name = mSearchExt.getText().toString();
			
			
			// Search field cleared: show the full teammate list again
			if (StringUtils.isEmpty(name)){
			
				// Emptying the field restores mPlayers from the snapshot and re-adapts the team
				// groups, so click indexes match the team list again.
				if (teammateByGroups != null){
					mPlayers.clear();
					mPlayers.addAll(mTeamPlayers);
					mAdapter = new TeammatesAdapter(
							getActivity(), teammateByGroups);
					mListView.setAdapter(mAdapter);
				}
			}

		}

	};

	private ListView mConversationListView;
	/**
	 * Static so the static handler and helpers can update them without a fragment reference. They
	 * hold the views and adapter of the most recently set-up fragment until its view is destroyed.
	 */
	private static TextView mGroupUnreadCountTextView;

	/**
	 * Shared with the adapter: it is cleared and refilled in place, so notifyDataSetChanged is
	 * enough to show new data without a new adapter.
	 */
	private static List<RongIMClient.Conversation> conversationList = new ArrayList<RongIMClient.Conversation>();
	static ConversationListAdapter mConversationAdapter;

	private void initChatViews() {
		L.d("initChatViews.......");

		mConversationListView = (ListView) mChatLL.findViewById(R.id.list);
		mChatLL.findViewById(R.id.ll_myTeams).setOnClickListener(this);
		mChatLL.findViewById(R.id.btn_createGroupChat).setOnClickListener(this);
		mGroupUnreadCountTextView = (TextView) mChatLL.findViewById(R.id.rc_new_message);

	}

	/**
	 * Rebuilds the shared list in place; when no RongIM instance exists the list is left empty.
	 */
	static void getConversationList() {
		conversationList.clear();

		if (RongIM.getInstance() != null) {
			List<RongIMClient.Conversation> listTmp = RongIM.getInstance()
					.getRongIMClient().getConversationList();
			// Group conversations are listed separately, so leave them out here
			for (RongIMClient.Conversation c : listTmp) {
				if (c.getConversationType() != RongIMClient.ConversationType.GROUP) {
					conversationList.add(c);
				}
			}
		}
	}

	/**
	 * Runs on every resume, making a new adapter over the same static list and refreshing the
	 * badge first.
	 */
	private void initConversationList() {
		if (RongIM.getInstance() != null) {
			showNumberText();
			getConversationList();
			mConversationAdapter = new ConversationListAdapter(getActivity(),
					conversationList, R.layout.listitem_conversation);
			mConversationListView.setAdapter(mConversationAdapter);
			mConversationListView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							RongIMClient.Conversation message = (RongIMClient.Conversation) mConversationAdapter
									.getItem(position);
							// Only discussion and private conversations open ChatActivity, with
							// the matching chatType string; any other type does nothing.
							switch (message.getConversationType()) {
							case DISCUSSION:

								Intent intent = new Intent(getActivity(),
										ChatActivity.class);
								intent.putExtra("targetId",
										message.getTargetId());
								intent.putExtra("chatType", "discussion");
								intent.putExtra("title",
										message.getConversationTitle());
								startActivity(intent);

								break;

							case PRIVATE:
								intent = new Intent(getActivity(),
										ChatActivity.class);
								intent.putExtra("targetId",
										message.getTargetId());
								intent.putExtra("chatType", "private");
								intent.putExtra("title",
										message.getConversationTitle());
								startActivity(intent);
								break;

							default:
								break;
							}
						}
					});
		}
	}

	/**
	 * For example, three unread group messages show "3" and make the badge visible, while zero
	 * hides it; after onDestroyView the null TextView makes this a no-op.
	 */
	static void showNumberText() {
		if (mGroupUnreadCountTextView != null && RongIM.getInstance() != null) {
			if (RongIM.getInstance().getRongIMClient()
					.getUnreadCount(RongIMClient.ConversationType.GROUP) > 0) {
				mGroupUnreadCountTextView.setText(""
						+ RongIM.getInstance().getRongIMClient()
								.getUnreadCount(RongIMClient.ConversationType.GROUP));
				mGroupUnreadCountTextView.setVisibility(View.VISIBLE);
			} else {
				mGroupUnreadCountTextView.setVisibility(View.GONE);
			}
		}
	}

	public void refresh() {

	}

	private boolean hidden;

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Remembered so onResume can skip refresh while the fragment is hidden.
		this.hidden = hidden;
		if (!hidden) {
			refresh();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!hidden) {
			refresh();
		}

		// The conversation list is rebuilt on every resume, hidden or not.
		initConversationList();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clearing the statics stops the handler from touching this fragment's old views; it then
		// only refills the list.
		mGroupUnreadCountTextView = null;
		mConversationAdapter = null;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	public final void showShortToast(String text) {
		Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
	}

	final void refreshComplete() {
		// Only stops the spinner if it is running, so calls from paths not started by a swipe are
		// harmless.
		if (swipeLayout.isRefreshing()) {
			swipeLayout.setRefreshing(false);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_createGroupChat:
			startActivity(new Intent(getActivity(), CreateGroupChatActivity.class));
			break;

		case R.id.ll_myTeams:
			startActivity(new Intent(getActivity(),
					MyTeamConversationListActivity.class));
			break;

		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int groupPosition,
			long childPosition) {
		// The row at position 0 is ignored; any other tap looks up the player in mPlayers using
		// the id argument cast to int.
		if (groupPosition != 0) {

			// Tapping yourself opens profile editing; anyone else opens player details with the
			// user passed as an extra.
			if (App.getInstance().getCurrentUser().getObjectId()
					.equals(mPlayers.get((int) childPosition).getObjectId())) {
				startActivity(new Intent(getActivity(), EditProfileActivity.class));
			} else {
				Intent intent = new Intent(getActivity(), PlayerDetailsActivity.class);
				intent.putExtra("user", mPlayers.get((int) childPosition));
				startActivity(intent);
			}

		}
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread that loads this class. Every
	 * message, whatever its contents, refreshes the badge and refills the list, and notifies the
	 * adapter if one is still alive.
	 */
	public static Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			showNumberText();
			getConversationList();
			if (mConversationAdapter != null)
				mConversationAdapter.notifyDataSetChanged();
		}

	};

}
