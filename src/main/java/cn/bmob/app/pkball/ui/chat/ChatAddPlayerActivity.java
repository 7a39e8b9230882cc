/*
 * Lets the user pick players and teams to add to a chat, then hands their ids to RongCloudUtils.
 * Two paged lists, nearby players and nearby teams, are switched by a radio group and loaded on
 * demand from BmobSupport. Ticks in their adapters call back into the add/remove methods, which
 * keep mSelectPlayers, mSelectTeams and the combined mSelectItem in step and redraw the sideways
 * grid of chosen items. The confirm button merges team member ids with player ids and either adds
 * them to an existing discussion or starts a new one.
 */
package cn.bmob.app.pkball.ui.chat;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.paginglistview.PagingListView;
import cn.bmob.app.pkball.ui.adapter.GridViewTeamAdapter;
import cn.bmob.app.pkball.ui.adapter.SelectPlayerAdapter;
import cn.bmob.app.pkball.ui.adapter.SelectTeamAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.SelectPlayerListener;
import cn.bmob.app.pkball.ui.listener.SelectTeamListener;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.listener.FindListener;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ChatAddPlayerActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Member ids already in the discussion, read from the intent; only used to filter the confirm
     * list in the discussion case.
     */
    List<String> currentIds;
    String discussionId;
    String mConversationType;

    SelectPlayerAdapter mNearPlayersAdapter;
    SelectTeamAdapter mNearTeamsAdapter;

    GridViewTeamAdapter mGridViewTeamAdapter;

    List<MyUser> mNearPlayers;
    List<Team> mNearTeams;

    GridView mGridView;

    List<Team> mSelectTeams = new ArrayList<>();
    List<MyUser> mSelectPlayers = new ArrayList<>();

    /**
     * Players and teams together, in the order they were picked; it backs the grid adapter, so it
     * must only change together with the typed lists, through the add/remove methods.
     */
    List<BmobObject> mSelectItem = new ArrayList<>();

    PagingListView mNearPlayersListView, mNearTeamsListView;

    EditText mExtSearch;

    TextView mBtnComplete;

    RadioGroup mRadioGroup;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_add_player);
        discussionId = getIntent().getStringExtra("discussionId");
        currentIds = getIntent().getStringArrayListExtra("currentIds");
        mConversationType = getIntent().getStringExtra("conversationType");
        setTitle("选择");
        mGridView =mAQuery.id(R.id.gv_teams).getGridView();
        mRadioGroup = (RadioGroup) mAQuery.id(R.id.rg_tab).getView();
        mRadioGroup.setOnCheckedChangeListener(this);
        mNearPlayersListView = (PagingListView) mAQuery.id(R.id.lv_nearPlayers).getView();
        mNearTeamsListView = (PagingListView) mAQuery.id(R.id.lv_nearTeams).getView();
        mExtSearch = mAQuery.id(R.id.et_search).getEditText();
        mBtnComplete = mAQuery.id(R.id.tv_right_operation).getTextView();
        mBtnComplete.setText("确定");
        // The grid adapter is built here over mSelectItem and must exist before any selection
        // callback reaches updateGridView. Only the players list is fetched now; teams wait until
        // their tab is first shown.
        initGridViews();
        getNearPlayers();
    }
    @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_MyTeams:
                mNearPlayersListView.setVisibility(View.VISIBLE);
                mNearTeamsListView.setVisibility(View.GONE);
                // A null list means no load has succeeded yet, so switching tabs refetches only
                // until one succeeds.
                if (mNearPlayers == null) {
                    getNearPlayers();
                }
                break;
            case R.id.rb_NearTeams:
                mNearPlayersListView.setVisibility(View.GONE);
                mNearTeamsListView.setVisibility(View.VISIBLE);
                if (mNearTeams == null) {
                    getNearTeams();
                }
                break;
        }
    }


    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                defaultFinish();
                break;
            case R.id.iv_search:
                searchData();
                break;
            case R.id.tv_right_operation:
                // Each team adds every id from getPlayer(), so a player picked directly who is
                // also in a team, or who is in two teams, appears more than once until
                // removeDuplicate runs.
                List<String> ids = new ArrayList<>();
                for (Team t : mSelectTeams) ids.addAll(t.getPlayer());
                for (MyUser u : mSelectPlayers) ids.add(u.getObjectId());
                if ("discussion".equals(mConversationType)) {
                    // Existing members are dropped before the call; the screen closes only once
                    // the server confirms, and stays open with a toast on error.
                    ids.removeAll(currentIds);
                    RongCloudUtils.addPlayersToDiscussion(discussionId, removeDuplicate(ids), new RongIM.OperationCallback() {
                        @Override public void onSuccess() {
                            defaultFinish();
                        }

                        @Override public void onError(ErrorCode e) {
                            L.d("添加失败：value" + e.getValue() + "   message=" + e.getMessage());
                            showShortToast("添加失败");
                        }
                    });
                } else if ("private".equals(mConversationType)) {
                    // A new discussion is started and the screen closed at once, without waiting
                    // on any result; any other conversation type makes the button do nothing.
                    RongCloudUtils.createDiscussionChat(this, removeDuplicate(ids), "群组聊天");
                    defaultFinish();
                }
                break;
        }
    }

    /**
     * Rewrites the given list in place with its distinct elements and returns that same list; the
     * HashSet copy does not keep the original order, and an empty list stays empty.
     */
    public static List removeDuplicate(List list) {
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }

    private void initGridViews() {
        mGridViewTeamAdapter = new GridViewTeamAdapter(this, mSelectItem);
        mGridView.setAdapter(mGridViewTeamAdapter);
    }

    /**
     * Sizes the grid to one column per selected item so it can scroll sideways. With 3 items on a
     * density 2.0 screen the width is 84*3*2 = 504 px and each column is 80*2 = 160 px; the 5 px
     * spacing is not scaled by density. A placeholder image shows when nothing is selected.
     */
    private void updateGridView() {
        int size = mGridViewTeamAdapter.getList().size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int allWidth = (int) (84 * size * density);// 设置GridView的总宽度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
        mGridView.setLayoutParams(params);
        mGridView.setColumnWidth((int) (80 * density));// 设置每个条目的宽度
        mGridView.setHorizontalSpacing(5);// 设置每列间隔距离
        mGridView.setStretchMode(GridView.NO_STRETCH);// 设置拉伸类型
        mGridView.setNumColumns(size);// 设置列数
        mGridViewTeamAdapter.notifyDataSetChanged();
        if (size == 0) {
            mAQuery.id(R.id.iv_select_null).visibility(View.VISIBLE);
        } else {
            mAQuery.id(R.id.iv_select_null).visibility(View.GONE);
        }
    }

    /**
     * Each add/remove updates the typed list and mSelectItem together, then redraws; remove
     * matches by equals and drops only the first matching entry.
     */
    final void addSelectPlayer(MyUser player) {
        mSelectPlayers.add(player);
        mSelectItem.add(player);
        updateGridView();
    }

    final void removeSelectPlayer(MyUser player) {
        mSelectPlayers.remove(player);
        mSelectItem.remove(player);
        updateGridView();
    }

    final void addSelectTeam(Team team) {
        mSelectTeams.add(team);
        mSelectItem.add(team);
        updateGridView();

    }

    final void removeSelectTeam(Team team) {
        mSelectTeams.remove(team);
        mSelectItem.remove(team);
        updateGridView();
    }

    /**
     * Shared by the nearby players and the search results, so a tick in either list selects the player.
     */
    final SelectPlayerListener mSelectPlayerListener = new SelectPlayerListener() {
        @Override public void selectTeam(MyUser team) {
            addSelectPlayer(team);
        }

        @Override public void removeTeam(MyUser team) {
            removeSelectPlayer(team);
        }
    };

    /**
     * Always asks for page 0 and replaces the whole list and adapter on success; a failure leaves
     * mNearPlayers null, so the next tab switch or empty search tries again.
     */
    private void getNearPlayers() {
        BmobSupport.instance.findNearPlayers(mContext, 0, new FindListener<MyUser>() {
            @Override public void onSuccess(List<MyUser> list) {
                mNearPlayers = list;
                mNearPlayersAdapter = new SelectPlayerAdapter(mContext, mNearPlayers, mSelectPlayerListener);
                mNearPlayersListView.setAdapter(mNearPlayersAdapter);
            }

            @Override public void onError(int i, String s) {
                L.d("加载失败：code=" + i + "   message=" + s);
                showShortToast("加载失败");
            }
        });
    }

    private void getNearTeams() {
        BmobSupport.instance.findNearTeams(mContext, 0, false, new FindListener<Team>() {
            @Override public void onSuccess(List<Team> teams) {
                // curPage 0 means a fresh load that builds the adapter; later pages are appended
                // to the adapter's list. curPage only advances on a non-empty result.
                if (teams.size() > 0) {
                    if (curPage == 0) {
                        mNearTeams = teams;
                        mNearTeamsAdapter = new SelectTeamAdapter(mContext, mNearTeams, new SelectTeamListener() {
                            @Override public void selectTeam(Team team) {
                                addSelectTeam(team);
                            }

                            @Override public void removeTeam(Team team) {
                                removeSelectTeam(team);
                            }
                        });
                        mNearTeamsListView.setAdapter(mNearTeamsAdapter);
                    } else {
                        mNearTeamsAdapter.getList().addAll(teams);
                        mNearTeamsAdapter.notifyDataSetChanged();
                    }
                    curPage++;
                } else {
                    // An empty result is reported only when the search box has text.
                    if (!StringUtils.isEmpty(mExtSearch.getText().toString())) {
                        showToast("未找到该球队");
                    }
                }
                // A page shorter than limit is taken as the last, so the list is told to stop
                // loading more; an error does the same.
                if (teams.size() < limit) {
                    mNearTeamsListView.onFinishLoading(false, null);
                }
            }

            @Override public void onError(int i, String s) {
                L.d("加载失败：code=" + i + "   message=" + s);
                mNearTeamsListView.onFinishLoading(false, null);
                showShortToast("加载失败");
            }

            @Override public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void searchData() {
        String search = mExtSearch.getText().toString();
        // The visible list decides what is searched. On the players tab an empty query reloads
        // nearby players only if none are loaded yet, so earlier search results stay.
        if (mNearPlayersListView.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(search)) {
                if (mNearPlayers == null) {
                    getNearPlayers();
                }
            } else {
                // A search with no hits leaves the current list and adapter unchanged.
                BmobSupport.instance.findOtherPlayer(mContext, search, 0, new FindListener<MyUser>() {
                    @Override public void onSuccess(List<MyUser> list) {
                        if (list.size() > 0) {
                            mNearPlayers = list;
                            // A new adapter over the results; the old one still holds the nearby list.
                            mNearPlayersAdapter = new SelectPlayerAdapter(mContext, mNearPlayers, mSelectPlayerListener);
                            mNearPlayersListView.setAdapter(mNearPlayersAdapter);
                        } else {
                            showShortToast("查无此人");
                        }

                    }

                    @Override public void onError(int i, String s) {
                        L.d("搜索失败：code=" + i + "   message=" + s);
                        showShortToast("搜索失败");
                    }
                });
            }
        } else {
            // Reset so the fetched teams replace the list instead of being appended.
            curPage = 0;
            getNearTeams();
        }
    }
}
