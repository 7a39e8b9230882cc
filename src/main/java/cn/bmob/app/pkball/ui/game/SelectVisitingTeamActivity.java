/*
 * Lets the user choose several opponents, either teams or players, and returns the whole selection
 * at once. The "select" extra, cached in currentSelectType, decides which loader runs at start and
 * on search, and which list the confirm action returns. Each loader passes its result to
 * showAwayTeam or showAwayPlayer, which install a fresh adapter whose listener adds or removes
 * entries in mSelectTeams or mSelectPlayers and keeps mTeamCount and the tip text in step. The
 * confirm action tv_right_operation puts the chosen list in the result under "select.team" or
 * "select.user".
 */
package cn.bmob.app.pkball.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.PlayerPresenter;
import cn.bmob.app.pkball.presenter.TeamPresenter;
import cn.bmob.app.pkball.presenter.impl.PlayerPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.presenter.listener.OnPlayerListener;
import cn.bmob.app.pkball.presenter.listener.OnTeamListener;
import cn.bmob.app.pkball.ui.adapter.SelectPlayerAdapter;
import cn.bmob.app.pkball.ui.adapter.SelectTeamAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.SelectPlayerListener;
import cn.bmob.app.pkball.ui.listener.SelectTeamListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择对手的球队列表
 */
public class SelectVisitingTeamActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Values of the "select" extra; with any other value nothing loads and confirming returns no
     * data.
     */
    public static final String SELECT_TYPE_PLAYER = "Player";
    public static final String SELECT_TYPE_TEAM = "Team";
    //======================================ui

    //==提示文字
    TextView mTipsTextView;
    //==搜索框
    EditText mEditTextSearch;
    //==列表
    ListView mListView;
    //==适配器
    SelectTeamAdapter mSelectTeamAdapter;
    SelectPlayerAdapter mSelectPlayerAdapter;
    //=====================================数据
    TeamPresenter mTeamPresenter;
    PlayerPresenter mPlayerPresenter;


    //==选中的球队总数
    int mTeamCount = 0;
    //==选中的数据
    List<Team> mSelectTeams = new ArrayList<>();
    /**
     * Nothing in this class clears these lists when a new search installs a fresh adapter, so
     * picks from earlier result sets stay in the returned list.
     */
    List<MyUser> mSelectPlayers = new ArrayList<>();
    /**
     * Cached once in onCreate for the confirm action; the search branch of onClick re-reads the
     * extra itself, which holds the same value.
     */
    String currentSelectType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_team);
        currentSelectType = getIntent().getStringExtra("select");
        mTeamPresenter = new TeamPresenterImpl();
        mPlayerPresenter = new PlayerPresenterImpl();

        setTitle("选择对手");
        mListView = mAQuery.id(R.id.lv_teams).getListView();
        mEditTextSearch = mAQuery.id(R.id.et_searchTeam).getEditText();
        mTipsTextView = mAQuery.id(R.id.tv_ts).getTextView();
        // The right-hand title action is used as the confirm button, and both it and the search
        // icon are routed to onClick.
        mAQuery.id(R.id.tv_right_operation).text("确定");
        mAQuery.id(R.id.tv_right_operation).clicked(this);
        mAQuery.id(R.id.iv_Search).clicked(this);
        // Shows a count of 0 before any data arrives.
        updateTipsContext();
        if (SELECT_TYPE_TEAM.equals(currentSelectType)) {
            getKdTeams();
        } else if (SELECT_TYPE_PLAYER.equals(currentSelectType)) {
            getOtherUser();
        }
    }

    private void getKdTeams() {
        // Unlike the player search, this one filters by the "ballType" extra, 0 when absent, as
        // well as by the typed text.
        mTeamPresenter.findNearTeams(getIntent().getIntExtra("ballType", 0), mEditTextSearch.getText().toString(), new OnTeamListener() {
            @Override
            public void onSuccess(List<Team> list) {
                showAwayTeam(list);
            }

            @Override
            public void onFailure() {

            }
        });
    }

    private void getOtherUser() {
        mPlayerPresenter.searchPlayer(0, mEditTextSearch.getText().toString(), new OnPlayerListener() {
            @Override
            public void onFindNearPlayerSuccess(List<MyUser> list) {
                showAwayPlayer(list);
            }

            @Override
            public void onFindNearPlayerFailure() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                defaultFinish();
                break;
            case R.id.iv_Search:
                if (SELECT_TYPE_TEAM.equals(getIntent().getStringExtra("select"))) {
                    getKdTeams();
                } else if (SELECT_TYPE_PLAYER.equals(getIntent().getStringExtra("select"))) {
                    getOtherUser();
                }
                break;
            // Returns a single null team under "select.team", so this key can carry either a null
            // or a List of teams from the confirm action.
            case R.id.btn_noRival: {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("select.team", (Team) null);
                intent.putExtras(mBundle);
                setResult(Activity.RESULT_OK, intent);
                defaultFinish();
            }
            break;
            case R.id.tv_right_operation:
                if (SELECT_TYPE_TEAM.equals(currentSelectType)) {
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    // The selection list goes into the bundle under the key used for the single
                    // null team above; the cast compiles because the list is an ArrayList, which
                    // is Serializable.
                    mBundle.putSerializable("select.team", (Serializable) mSelectTeams);
                    intent.putExtras(mBundle);
                    setResult(Activity.RESULT_OK, intent);
                } else if (SELECT_TYPE_PLAYER.equals(currentSelectType)) {
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putSerializable("select.user", (Serializable) mSelectPlayers);
                    intent.putExtras(mBundle);
                    setResult(Activity.RESULT_OK, intent);
                }
                defaultFinish();
                break;
        }
    }

    final void updateTipsContext() {
        // For example, after two picks the tip ends "你已选择了2支球队"; player picks drive the same
        // count.
        mTipsTextView.setText("请选择你想PK的队伍/你已选择了" + mTeamCount + "支球队");
    }

    /**
     * Only a non-empty list replaces the adapter; an empty result keeps the previous list and
     * shows a toast instead.
     */
    public void showAwayTeam(List<Team> list) {
        if (list.size() > 0) {
            mSelectTeamAdapter = new SelectTeamAdapter(this, list, new SelectTeamListener() {
                @Override
                public void selectTeam(Team team) {
                    // mTeamCount moves by one on each callback, so it matches the list size as
                    // long as every remove follows a matching select.
                    mSelectTeams.add(team);
                    mTeamCount++;
                    updateTipsContext();
                }

                @Override
                public void removeTeam(Team team) {
                    mSelectTeams.remove(team);
                    mTeamCount--;
                    updateTipsContext();
                }
            });
            mListView.setAdapter(mSelectTeamAdapter);
        } else {
            showShortToast("没有相关球类的客队可选");
        }
    }

    /**
     * Unlike showAwayTeam, this installs the adapter even for an empty list, which blanks the
     * display without a toast.
     */
    public void showAwayPlayer(List<MyUser> list) {
        mSelectPlayerAdapter = new SelectPlayerAdapter(this, list, new SelectPlayerListener() {
            @Override
            public void selectTeam(MyUser team) {
                // Player picks share mTeamCount with team picks, so the tip text counts players
                // too.
                mSelectPlayers.add(team);
                mTeamCount++;
                updateTipsContext();
            }

            @Override
            public void removeTeam(MyUser team) {
                mSelectPlayers.remove(team);
                mTeamCount--;
                updateTipsContext();
            }
        });
        mListView.setAdapter(mSelectPlayerAdapter);
    }
}
