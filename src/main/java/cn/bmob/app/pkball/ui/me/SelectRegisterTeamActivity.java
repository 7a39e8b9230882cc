/*
 * Lets the host pick the away team for an event from the registered teams passed in under "teams",
 * with the event under "event". Tapping a row only records the choice in mSelectTeam through
 * TeamItemClickListener. The confirm menu item then sets that team as the event's away team and
 * sends the update. AwayTeamUpdateListener handles the answer by notifying the captain and
 * returning the team.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.ui.adapter.ChooseTeamAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import java.util.List;

/** 挑选客队球队 */
public class SelectRegisterTeamActivity extends BaseActivity {

    ListView            mListView;
    List<Team>       mTeams;
    ChooseTeamAdapter mAdapter;
    /**
     * Null until a row is tapped; confirming does nothing while it is null.
     */
    Team             mSelectTeam;
    Event               mEvent;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_register_team);
        initControl();
        initView();
        initData();
        setListener();
    }

    @SuppressWarnings("unchecked") @Override protected void initControl() {
        // Unchecked cast, hence the suppression; a missing extra leaves mTeams null, and it is
        // handed to ChooseTeamAdapter as is.
        mTeams = (List<Team>) getIntent().getSerializableExtra("teams");
        mEvent = (Event) getIntent().getSerializableExtra("event");
    }

    @Override protected void initView() {
        initToolbar("报名列表");
        mListView = (ListView) findViewById(R.id.listview);
        if (mTeams != null) {
            L.d("size = " + mTeams.size());
        } else {
            L.d("mTeams == null");
        }

    }

    @Override protected void initData() {
        mAdapter = new ChooseTeamAdapter(mContext, R.layout.listitem_choose_team, mTeams);
        // Single-choice mode keeps one row checked, matching the single team held in mSelectTeam.
        mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mListView.setAdapter(mAdapter);
    }

    @Override protected void setListener() {
        mListView.setOnItemClickListener(new TeamItemClickListener(this));
    }


    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_select_register_team, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_ok) {
            // Without a selection the confirm tap is ignored and the screen stays open.
            if (mSelectTeam != null) {
                fillAway();
            }
        } else if (id == android.R.id.home) {
            finish(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /** 填入客队球队 */
    private void fillAway() {
        // The away team is set on the local event before the update is sent, so
        // AwayTeamUpdateListener sees it in mEvent; if the update fails, the local object still
        // holds it.
        mEvent.setAway(mSelectTeam);
        BmobSupport.instance.updateEvent(this, mEvent, new AwayTeamUpdateListener(this));
    }

}
