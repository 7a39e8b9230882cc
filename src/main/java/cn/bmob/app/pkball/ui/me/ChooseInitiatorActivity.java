/*
 * Lets the user pick who organises a match: either one team they captain, or themselves. The ball
 * from the launching intent is passed with the current user to the team presenter. The presenter's
 * callbacks switch a multi-state view between loading, content, an empty-list state and error, and
 * fill a single-choice list. The chosen team or the current user is put on the launching intent,
 * which is returned as the activity result.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.TeamPresenter;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.ui.adapter.ChooseTeamAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;

import java.util.List;

public class ChooseInitiatorActivity extends BaseActivity implements View.OnClickListener {
    ListView                 mListView;
    Ball                     ball;
    Team                     mSelectTeam;
    ChooseTeamAdapter        mAdapter;
    MultiStateView           mMultiStateView;
    private TeamPresenter mTeamPresenter;

    @Override protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_initiator);
        initControl();
        initView();
        initData();
        setListener();
    }

    /**
     * Runs before initData, so the presenter and ball exist when the first query starts.
     */
    @Override protected void initControl(){
        mTeamPresenter = new TeamPresenterImpl();
        ball = (Ball) getIntent().getSerializableExtra("ball");
    }

    @Override protected void initView(){
        initToolbar("组织者");
        mListView = (ListView) findViewById(R.id.listview);
        mMultiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        // view state 1: error, 3: loading
        View errorView = mMultiStateView.getView(1);
        // Retry shows the loading state at once and reruns the same query, so a failed load can be
        // repeated without leaving the screen.
        errorView.findViewById(R.id.retry).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view){
                mMultiStateView.setViewState(3);
                initData();
            }
        });
    }

    @Override protected void initData(){
        findData();
    }

    @Override protected void setListener(){
        findViewById(R.id.ll_me).setOnClickListener(this);
    }

    @Override public boolean onCreateOptionsMenu(Menu menu){
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_choose_initiator, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        // When no team was clicked, the activity closes without setting a result, so the caller
        // receives the default canceled result.
        if(id == R.id.action_ok){
            if(mSelectTeam != null){
                setResult(RESULT_OK,getIntent().putExtra("team", mSelectTeam));
            }
            finish(this);
        }else if(id == android.R.id.home){
            finish(this);
        }
        return super.onOptionsItemSelected(item);
    }

    private void findData(){
        // 40: find the teams the current user is captain of
        int who = getIntent().getIntExtra("who", 40);
        // Any other value of who loads nothing, leaving the multi-state view as the layout first
        // shows it.
        if(who == 40){
            findMyTeamsToCaptain();
        }
    }

    private void findMyTeamsToCaptain(){
        mTeamPresenter.findTeamsByCaptain(new UserPresenterImpl().getCurrentUser(), ball,new OnObjectsResultListener<Team>() {
            @Override public void onStart(){
                mMultiStateView.setViewState(3);
            }

            @Override public void onSuccess(List<Team> list){
                // A new adapter is built on each successful load, but mSelectTeam keeps whatever
                // was clicked before, so a reload does not clear the earlier choice.
                if(list.size() > 0){
                    mMultiStateView.setViewState(0);
                    mAdapter = new ChooseTeamAdapter(mContext,R.layout.listitem_choose_team,list);
                    mListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
                    mListView.setAdapter(mAdapter);
                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override public void onItemClick(AdapterView<?> parent,View view,int position,long id){
                            // Only records the tapped team; nothing is returned until the OK menu
                            // item is pressed.
                            mSelectTeam = mAdapter.getItem(position);
                        }
                    });
                }else{
                    mMultiStateView.setViewState(2);
                }
            }

            @Override public void onFailure(int i,String s){
                mMultiStateView.setViewState(1);
            }

            @Override public void onEnd(){

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Choosing oneself returns at once with the current user under the key user, without
        // waiting for the OK button.
        if(v.getId() == R.id.ll_me){
            setResult(RESULT_OK,getIntent().putExtra("user",new UserPresenterImpl().getCurrentUser()));
            finish(this);
        }
    }
}
