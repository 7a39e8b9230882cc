/*
 * Lets the user pick teams and start one discussion chat with every player of the picked teams.
 * Teams are loaded into one of two lists, the user's own teams or nearby teams, and the radio tabs
 * show one list at a time. Teams tapped in either list go through mSelectTeamListener into the
 * selection, and the horizontal grid of chosen teams is redrawn on each change. The confirm button
 * gathers the players of all chosen teams and removes duplicates. It opens the chat only if more
 * than one player remains.
 */
package cn.bmob.app.pkball.ui.chat;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.view.paginglistview.PagingListView;
import cn.bmob.app.pkball.ui.adapter.GridViewTeamAdapter;
import cn.bmob.app.pkball.ui.adapter.SelectTeamAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.SelectTeamListener;
import cn.bmob.v3.BmobObject;
import cn.bmob.v3.listener.FindListener;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 发起群聊
 */
public class CreateGroupChatActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Null until the first successful load, and the tab and search code reads null as "not loaded
     * yet".
     */
    List<Team> mMyTeams, mNearTeams;
    SelectTeamAdapter mMyTeamsAdapter, mNearTeamsAdapter;

    EditText mExtSearch;
    RadioGroup mRadioGroup;
    ListView mMyTeamsListView;
    PagingListView mNearTeamsListView;
    //确定按钮
    TextView mBtnComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_group_chat);

        setTitle("发起群聊");

        mGridView = mAQuery.id(R.id.gv_teams).getGridView();

        mRadioGroup = (RadioGroup) mAQuery.id(R.id.rg_tab).getView();
        mRadioGroup.setOnCheckedChangeListener(this);

        mMyTeamsListView = mAQuery.id(R.id.lv_myTeams).getListView();
        mNearTeamsListView = (PagingListView) mAQuery.id(R.id.lv_nearTeams).getView();

        mExtSearch = mAQuery.id(R.id.et_search).getEditText();

        mBtnComplete = mAQuery.id(R.id.tv_right_operation).getTextView();
        mBtnComplete.setText("确定");
        mBtnComplete.setOnClickListener(this);

        initGridViews();

        getMyTeams();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                defaultFinish();
                break;
            case R.id.iv_search:
                searchTeams();
                break;
            case R.id.tv_right_operation:
                // Raw list because it holds whatever getPlayer returns, pooled across all selected
                // teams.
                List players = new ArrayList<>();
                for (Team team : mSelectTeams) {
                    players.addAll(team.getPlayer());
                }
                // A player in two selected teams is counted once, so two teams that share the same
                // two players still count as two people, not four.
                players = removeDuplicate(players);
                // The chat needs at least two distinct players; one or none shows a toast and
                // keeps the screen open.
                if (players.size() > 1) {
                    RongCloudUtils.createDiscussionChat(CreateGroupChatActivity.this, players, "群组聊天");
                    defaultFinish();
                } else {
                    showShortToast("2人以上才可发起群聊");
                }
                break;
        }
    }

    /**
     * List 去重
     */
    public static List removeDuplicate(List list) {
        // Deduplication goes through HashSet, so it uses the elements' equals and hashCode, and
        // the resulting order is not kept. The given list is cleared, refilled and returned as the
        // same object.
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }


    /**
     * 已选的球队
     */
    List<Team> mSelectTeams = new ArrayList();
    List<BmobObject> mSelectItem = new ArrayList();
    GridView mGridView;
    GridViewTeamAdapter mGridViewTeamAdapter;

    /**
     * 初始化GridViews
     */
    private void initGridViews() {
        mGridViewTeamAdapter = new GridViewTeamAdapter(this, mSelectItem);
        mGridView.setAdapter(mGridViewTeamAdapter);

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击已选球队即移除
                mSelectTeamListener.removeTeam((Team) mGridViewTeamAdapter.getItem(position));
            }

        });
    }


    /**
     * 更新GridView
     */
    private void updateGridView() {
        // Sizes the grid as one row with one column per selected team. For example, 3 teams at
        // density 2.0 give a width of 84*3*2 = 504 px and columns of 80*2 = 160 px, which leaves
        // room for the 5 px spacing.
        int size = mGridViewTeamAdapter.getList().size();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        int allWidth = (int) (84 * size * density);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(allWidth, LinearLayout.LayoutParams.FILL_PARENT);
        mGridView.setLayoutParams(params);
        int columnWidth = (int) (80 * density);
        mGridView.setColumnWidth(columnWidth);
        mGridView.setHorizontalSpacing(5);
        mGridView.setStretchMode(GridView.NO_STRETCH);
        mGridView.setNumColumns(size);
        mGridViewTeamAdapter.notifyDataSetChanged();
        // With nothing selected, the placeholder image replaces the empty grid.
        if (size == 0) {
            mAQuery.id(R.id.iv_select_null).visibility(View.VISIBLE);
        } else {
            mAQuery.id(R.id.iv_select_null).visibility(View.GONE);
        }
        // Runs after notifyDataSetChanged, so the grid's count already reflects the new selection.
        updateButton();
    }

    /**
     * 改变提交按钮
     */
    private void updateButton() {
        // The count comes from the grid, so the button label matches the number of selected teams.
        // For example, two selected teams give "确定(2)".
        int count = mGridView.getCount();
        if (count == 0) {
            mBtnComplete.setText("确定");
        } else {
            mBtnComplete.setText("确定" + "(" + count + ")");
        }
    }


    /**
     * Shared by both list adapters and the grid click handler, so every add and remove goes
     * through addSelectTeam and removeSelectTeam.
     */
    SelectTeamListener mSelectTeamListener = new SelectTeamListener() {
        @Override
        public void selectTeam(Team team) {
            addSelectTeam(team);
        }

        @Override
        public void removeTeam(Team team) {
            removeSelectTeam(team);
        }
    };

    /**
     * Both lists must be updated together before the grid is redrawn, or the button count and the
     * players gathered on confirm would differ from what the grid shows.
     */
    final void addSelectTeam(Team team) {
        mSelectTeams.add(team);
        mSelectItem.add(team);
        updateGridView();
    }

    final void removeSelectTeam(Team team) {
        // Removes the first equal entry from each list.
        mSelectTeams.remove(team);
        mSelectItem.remove(team);
        updateGridView();
    }

    /**
     * 获取我的球队
     */
    private void getMyTeams() {
        BmobSupport.instance.findMyTeams(this, 0, true, new FindListener<Team>() {
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onSuccess(List<Team> teams) {
                // Each success replaces the list's adapter with a new one over the fetched teams.
                mMyTeams = teams;
                mMyTeamsAdapter = new SelectTeamAdapter(mContext, mMyTeams, mSelectTeamListener);
                mMyTeamsListView.setAdapter(mMyTeamsAdapter);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    /**
     * 获取附近的球队
     */
    private void getNearTeams() {
        BmobSupport.instance.searchOtherTeams(mContext, 0, 0, mExtSearch.getText().toString(), new FindListener<Team>() {
            @Override
            public void onSuccess(List<Team> nearTeams) {
                // When curPage is 0, the result replaces the list with a new adapter; later pages
                // are appended to the existing adapter's list. curPage only advances when
                // something was returned.
                if (nearTeams.size() > 0) {
                    if (curPage == 0) {
                        mNearTeams = nearTeams;
                        mNearTeamsAdapter = new SelectTeamAdapter(mContext, mNearTeams, mSelectTeamListener);
                        mNearTeamsListView.setAdapter(mNearTeamsAdapter);
                    } else {
                        mNearTeamsAdapter.getList().addAll(nearTeams);
                        mNearTeamsAdapter.notifyDataSetChanged();
                    }
                    curPage++;
                } else {
                    // An empty page is only reported as "not found" when a keyword was typed, so a
                    // plain browse with no results stays silent.
                    if (!StringUtils.isEmpty(mExtSearch.getText().toString())) {
                        showToast("未找到该球队");
                    }
                }

                // A page shorter than limit is taken as the last one, and the paging list is told
                // to stop loading more.
                if (nearTeams.size() < limit) {
                    mNearTeamsListView.onFinishLoading(false, null);
                }
            }

            @Override
            public void onError(int i, String s) {
                mNearTeamsListView.onFinishLoading(false, null);
                showShortToast(s);
            }


            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * 搜索操作
     */
    private void searchTeams() {
        String keyWord = mExtSearch.getText().toString();
        // The visible list decides which search runs: the user's own teams are searched by
        // keyword, and nearby teams are reloaded from page 0.
        if (mMyTeamsListView.getVisibility() == View.VISIBLE) {
            if (StringUtils.isEmpty(keyWord)) {
                // With an empty keyword, the own-team list is only fetched if it has never loaded;
                // a list already shown from an earlier search stays as it is.
                if (mMyTeams == null) {
                    getMyTeams();
                }
            } else {
                BmobSupport.instance.searchMyTeams(this, keyWord, new FindListener<Team>() {
                    @Override
                    public void onSuccess(List<Team> teams) {
                        // An empty result keeps the previous list and only shows a toast.
                        if (teams.size() > 0) {
                            mMyTeams = teams;
                            mMyTeamsAdapter = new SelectTeamAdapter(mContext, mMyTeams, mSelectTeamListener);
                            mMyTeamsListView.setAdapter(mMyTeamsAdapter);
                        } else {
                            showShortToast("未找到该球队");
                        }
                    }

                    @Override
                    public void onError(int i, String s) {
                        showShortToast(s);
                    }
                });
            }
        } else {
            // Resetting to 0 makes the next result replace the nearby list instead of being
            // appended to the old search's results.
            curPage = 0;
            getNearTeams();
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.rb_MyTeams:
                // v_left and v_right mark the active tab; each list is fetched only on its first
                // visit, while its field is still null.
                mMyTeamsListView.setVisibility(View.VISIBLE);
                mNearTeamsListView.setVisibility(View.GONE);
                mAQuery.id(R.id.v_left).visibility(View.VISIBLE);
                mAQuery.id(R.id.v_right).visibility(View.INVISIBLE);
                if (mMyTeams == null) {
                    getMyTeams();
                }
                break;
            case R.id.rb_NearTeams:
                mMyTeamsListView.setVisibility(View.GONE);
                mNearTeamsListView.setVisibility(View.VISIBLE);
                mAQuery.id(R.id.v_left).visibility(View.INVISIBLE);
                mAQuery.id(R.id.v_right).visibility(View.VISIBLE);
                if (mNearTeams == null) {
                    getNearTeams();
                }
                break;
        }
    }
}
