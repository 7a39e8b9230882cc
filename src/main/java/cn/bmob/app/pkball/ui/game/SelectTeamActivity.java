/*
 * Lets the user pick the home or the visiting side of a match and returns the pick to the calling
 * screen. In initView the "requestCode" extra chooses the mode: 21 loads the user's own teams,
 * optionally with a "me" row, and 22 loads nearby teams or searched players according to the
 * "select" extra. Every loaded result replaces the ListView adapter, and mAdapter or
 * mPlayerAdapter is what onItemClick reads back. The choice is returned under "select.team" or
 * "select.user", while the no-rival button and the "me" row return a null team.
 */
package cn.bmob.app.pkball.ui.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.PlayerPresenter;
import cn.bmob.app.pkball.presenter.TeamPresenter;
import cn.bmob.app.pkball.presenter.impl.PlayerPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.presenter.listener.OnPlayerListener;
import cn.bmob.app.pkball.presenter.listener.OnTeamListener;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.adapter.MyTeamsAdapter;
import cn.bmob.app.pkball.ui.adapter.NearPlayerAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import com.tandong.sa.n.b.d_2;

import java.util.List;

/**
 * 选择要约战的球队列表
 */
public class SelectTeamActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Values of the "select" extra: Player loads searched players, Team loads nearby teams, and
     * MeAndTeam adds the user's own row above their teams.
     */
    public static final String SELECT_TYPE_PLAYER = "Player";
    public static final String SELECT_TYPE_TEAM = "Team";
    public static final String SELECT_TYPE_MEANDTEAM = "MeAndTeam";
    //========================================UI
    //==搜索框
    EditText mEditTextSearch;
    //==列表
    ListView mListView;
    /**
     * Read from the "ballType" extra only in home-team mode; stays 0 when the extra is absent.
     */
    int ballType = 0;
    //=======================================数据
    TeamPresenter mTeamPresenter;
    PlayerPresenter mPlayerPresenter;
    MyTeamsAdapter mAdapter;
    NearPlayerAdapter mPlayerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_team);
        // Both presenters must exist before initView, because it starts a load right away.
        mTeamPresenter = new TeamPresenterImpl();
        mPlayerPresenter = new PlayerPresenterImpl();
        initView();
    }

    protected void initView() {
        mEditTextSearch = mAQuery.id(R.id.et_searchTeam).getEditText();
        mListView = mAQuery.id(R.id.lv_teams).getListView();
        mListView.setOnItemClickListener(this);
        // The mode comes from the "requestCode" extra; any value other than 21 or 22 sets no title
        // and loads nothing, leaving the list empty.
        switch (getIntent().getIntExtra("requestCode", 0)) {
            case 21:
                setTitle("选择主队");
                mAQuery.id(R.id.tv_ts).text("从你所在的球队中选择");
                // Home mode hides the search box, since getMyTeams sends no search text.
                mAQuery.id(R.id.ll_searchTeam).visibility(View.GONE);
                String select = getIntent().getStringExtra("select");
                ballType = getIntent().getIntExtra("ballType", 0);
                // With MeAndTeam the rl_my row shows the user's nick prefixed with "[我]" and their
                // avatar, falling back to default_team_icon when the avatar string is empty; in
                // onClick this row shares the branch that returns a null team.
                if (SELECT_TYPE_MEANDTEAM.equals(select)) {
                    mAQuery.id(R.id.rl_my).visibility(View.VISIBLE);
                    ImageView avatarImageView = mAQuery.id(R.id.iv_icon).getImageView();
                    mAQuery.id(R.id.tv_teamName).text("[我]" + App.getInstance().getCurrentUser().getNick());
                    if (!StringUtils.isEmpty(App.getInstance().getCurrentUser().getAvatar())) {
                        d_2.a().a(App.getInstance().getCurrentUser().getAvatar(), avatarImageView, ImageLoadOptions.getOptions());
                    } else {
                        avatarImageView.setImageResource(R.drawable.default_team_icon);
                    }
                }
                getMyTeams();
                break;
            case 22:
                setTitle("选择客队");
                mAQuery.id(R.id.tv_ts).text("挑选一支你想挑战的队伍");
                // Visiting mode reads "select" again; a value other than Team or Player loads
                // nothing.
                if (SELECT_TYPE_TEAM.equals(getIntent().getStringExtra("select"))) {
                    getKdTeams();
                } else if (SELECT_TYPE_PLAYER.equals(getIntent().getStringExtra("select"))) {
                    getOtherUser();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                defaultFinish();
                break;
            case R.id.iv_Search:
                // Search reloads with the same loader chosen by the "select" extra, which sends the
                // typed text.
                if (SELECT_TYPE_TEAM.equals(getIntent().getStringExtra("select"))) {
                    getKdTeams();
                } else if (SELECT_TYPE_PLAYER.equals(getIntent().getStringExtra("select"))) {
                    getOtherUser();
                }
                break;
            case R.id.btn_noRival:
            // Both views return RESULT_OK with "select.team" explicitly null, so the caller gets a
            // successful result that carries no team.
            case R.id.rl_my:
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("select.team", (Team) null);
                intent.putExtras(mBundle);
                setResult(Activity.RESULT_OK, intent);
                defaultFinish();
                break;
            default:
                break;
        }
    }

    /**
     * Searches players by the typed text; each success replaces mPlayerAdapter and the list
     * adapter, while a failure leaves the current list in place.
     */
    private void getOtherUser() {
        mPlayerPresenter.searchPlayer(0, mEditTextSearch.getText().toString(), new OnPlayerListener() {
            @Override
            public void onFindNearPlayerSuccess(List<MyUser> list) {
                mPlayerAdapter = new NearPlayerAdapter(mContext, list);
                mListView.setAdapter(mPlayerAdapter);
            }

            @Override
            public void onFindNearPlayerFailure() {

            }
        });
    }

    /**
     * 获取我的所在的球队
     */
    private void getMyTeams() {
        // Only a non-empty result replaces the adapter; an empty list or a failure leaves whatever
        // was shown before, which on first load is nothing.
        mTeamPresenter.findMyTeam(true, new OnTeamListener() {
            @Override
            public void onSuccess(List<Team> list) {
                if (list.size() > 0) {
                    mAdapter = new MyTeamsAdapter(mContext, list);
                    mListView.setAdapter(mAdapter);
                } else {
                    if (ballType == 0) {
                    } else {
                    }
                }

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 获取客队
     */
    private void getKdTeams() {
        // Searches nearby teams by the typed text; an empty result keeps the previous list, so a
        // search with no matches still shows the earlier teams.
        mTeamPresenter.findNearTeams(0, mEditTextSearch.getText().toString(), new OnTeamListener() {
            @Override
            public void onSuccess(List<Team> list) {
                if (list.size() > 0) {
                    mAdapter = new MyTeamsAdapter(mContext, list);
                    mListView.setAdapter(mAdapter);
                }

            }

            @Override
            public void onFailure() {

            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Team and MeAndTeam read the item from mAdapter and Player reads it from mPlayerAdapter;
        // with any other "select" value no result is set here and the screen still finishes.
        if (SELECT_TYPE_MEANDTEAM.equals(getIntent().getStringExtra("select"))
                || SELECT_TYPE_TEAM.equals(getIntent().getStringExtra("select"))) {
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("select.team", (Team) mAdapter.getItem(position));
            intent.putExtras(mBundle);
            setResult(Activity.RESULT_OK, intent);
        } else if (SELECT_TYPE_PLAYER.equals(getIntent().getStringExtra("select"))) {
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("select.user", (MyUser) mPlayerAdapter.getItem(position));
            intent.putExtras(mBundle);
            setResult(Activity.RESULT_OK, intent);
        }
        defaultFinish();
    }
}
