/*
 * Lists game records either for one team or for one player, depending on whether the "team" or the
 * "player" extra is present. The activity is the GameRecordView, so presenter queries answer
 * asynchronously through showMyStandings_Team, showPlayerStandings or showMyTeams; each either
 * installs a fresh GameRecordAdapter or dismisses the loading indicator. A ball-type popup changes
 * selectBallType, and dismissing it retitles the screen and requeries through the current user's
 * teams, with showMyTeams passing those teams into the team record query. Tapping a row opens that
 * game's details, and the share button builds a team or personal share link.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.GamePresenter;
import cn.bmob.app.pkball.presenter.TeamPresenter;
import cn.bmob.app.pkball.presenter.impl.GamePresenterImpl;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.support.utils.PKBallUtil;
import cn.bmob.app.pkball.support.view.popupwindow.SelectBallPopupWindow;
import cn.bmob.app.pkball.ui.adapter.GameRecordAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.game.GameDetailsActivity;
import cn.bmob.app.pkball.ui.view.GameRecordView;


import java.util.ArrayList;
import java.util.List;

public class GameRecordActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, GameRecordView {

    private ListView mListView;
    Team mTeam;
    MyUser mPlayer;
    /**
     * Ball type code used to filter team records; starts at 1 and is replaced by an entry of the
     * BallTypeCode array when a popup option is checked.
     */
    int selectBallType = 1;

    /**
     * Null until the first presenter callback installs it; onItemClick reads the tapped game from
     * it.
     */
    private GameRecordAdapter mAdapter;
    GamePresenter mGamePresenter;
    TeamPresenter mTeamPresenter;
    SelectBallPopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_record);
        createProgress();
        mGamePresenter = new GamePresenterImpl();
        mTeamPresenter = new TeamPresenterImpl();

        mAQuery.id(R.id.iv_share).visibility(View.VISIBLE);
        mAQuery.id(R.id.tv_title).clicked((View.OnClickListener) this);
        mListView = mAQuery.id(R.id.lv_list).getListView();
        mListView.setOnItemClickListener(this);

        mTeam = (Team) getIntent().getSerializableExtra("team");
        mPlayer = (MyUser) getIntent().getSerializableExtra("player");
        // A team extra takes precedence over a player extra; with neither, no query runs.
        if (mTeam != null) {
            setTitle(mTeam.getName() + "战绩");
            // The team record query takes a list, so the single team is wrapped in one.
            List<Team> teamList = new ArrayList<Team>();
            teamList.add(mTeam);
            queryGameRecord(teamList);
        } else if (mPlayer != null) {
            setTitle("个人战绩");
            findMyStandings();
        }
        initPopupWindow();
    }

    private void hide() {
        mAQuery.id(R.id.iv_share).visibility(View.GONE);
    }

    private void initPopupWindow() {
        mPopupWindow = new SelectBallPopupWindow(this);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, even when the choice did not change, so the title and
                // the list both follow selectBallType.
                updateBallTypeTitle();
                queryGames();
            }
        });
        // Each radio button maps to a fixed index in the BallTypeCode resource array; dismissing
        // afterwards triggers the reload above.
        mPopupWindow.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.rb_basketball:
                        selectBallType = getResources().getIntArray(R.array.BallTypeCode)[0];
                        break;
                    case R.id.rb_football:
                        selectBallType = getResources().getIntArray(R.array.BallTypeCode)[1];
                        break;
                    case R.id.rb_badminton:
                        selectBallType = getResources().getIntArray(R.array.BallTypeCode)[2];
                        break;
                    case R.id.rb_pingPong:
                        selectBallType = getResources().getIntArray(R.array.BallTypeCode)[3];
                        break;
                    case R.id.rb_tennis:
                        selectBallType = getResources().getIntArray(R.array.BallTypeCode)[4];
                        break;
                    default:
                        break;
                }
                mPopupWindow.dismiss();
            }
        });
        // Preselects the option for the starting code so the popup matches the current filter.
        mPopupWindow.setDefaultCheck(selectBallType);
    }

    final void updateBallTypeTitle() {
        TextView textView = mAQuery.id(R.id.tv_title).getTextView();
        // Places the jt_d drawable to the right of the title text, 3 pixels from it.
        textView.setText(PKBallUtil.getBallNameByBallCode(selectBallType) + "战绩");
        textView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.jt_d,0);
        textView.setCompoundDrawablePadding(3);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                defaultFinish();
                break;
            case R.id.iv_share:
                // With a team the link carries the team's object id; otherwise it carries the
                // logged-in user's object id, not that of mPlayer.
                if(mTeam!=null){
                    getShareController("挥洒汗水，一起happy，为我的球队加油吧！约球就在PKball","PKball球队战绩","http://share-host.example/share/GameRecord?teamid="+ mTeam.getObjectId()).openShare(this, false);
                }else{
                    getShareController("一起喝彩，为我加油，来看我的战绩吧！约球就在PKball","PKball个人战绩","http://share-host.example/share/GameRecord?playerid="+ App.getInstance().getCurrentUser().getObjectId()).openShare(this, false);
                }
                break;
            default:
                break;
        }
    }

    private void findMyStandings() {
        // This query does not pass selectBallType, so the player's list is not filtered by ball
        // type.
        mGamePresenter.findPlayerRecordGame(mPlayer, 0, this);
    }

    final void queryGames() {
        // Fetches the current user's teams; the result arrives in showMyTeams, which then runs
        // queryGameRecord with them.
        mTeamPresenter.findMyTeam(true, this);
    }

    private void queryGameRecord(List<Team> teamList) {
        mGamePresenter.findMyRecordGame_Team(selectBallType, teamList, this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, GameDetailsActivity.class);
        // The details screen receives this class's simple name under "fromAct".
        intent.putExtra("fromAct", GameRecordActivity.class.getSimpleName());
        Bundle bundle = new Bundle();
        bundle.putSerializable("game", (Game) mAdapter.getItem(position));
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void showPlayerStandings(List<Game> gameList) {
        // An empty result hides the share button; nothing in this activity makes it visible again.
        if(gameList.size()==0){
            hide();
        }
        mAdapter = new GameRecordAdapter(mContext, gameList);
        mListView.setAdapter(mAdapter);
        dismissLoadingDsp();
    }

    @Override
    public void showMyStandings_Team(List<Game> gameList) {
        if(gameList.size()==0){
            hide();
        }
        mAdapter = new GameRecordAdapter(mContext, gameList);
        mListView.setAdapter(mAdapter);
        dismissLoadingDsp();
    }

    @Override
    public void showMyTeams(List<Team> teamList) {
        // With no teams no record query runs, so the loading indicator is dismissed here and the
        // list keeps its previous adapter.
        if (teamList.size() > 0) {
            queryGameRecord(teamList);
        } else {
            dismissLoadingDsp();
        }
    }
}
