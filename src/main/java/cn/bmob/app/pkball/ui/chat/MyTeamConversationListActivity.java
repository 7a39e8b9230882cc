/*
 * Shows the user's teams as group conversations and opens a team's group chat on tap. onResume
 * reloads the list each time the screen comes back, so a team created from the empty-view button
 * shows up on return. Loading shows a progress indicator, and the adapter is rebuilt on each
 * success. A failed load shows an error page whose button retries the load, except when the error
 * code is 9009.
 */
package cn.bmob.app.pkball.ui.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.view.EmptyLayout;
import cn.bmob.app.pkball.ui.adapter.GroupConversationListAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.me.CreatingTeamActivity;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 我的球队Activity
 */
public class MyTeamConversationListActivity extends BaseActivity implements View.OnClickListener {

    ListView mListView;
    GroupConversationListAdapter mAdapter;
    EmptyLayout mEmptyLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_team_conversation_list);
        createProgress();
        setTitle("我的球队");
        mListView = mAQuery.id(R.id.list_myTeams).getListView();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The team's objectId is used as the group chat id, and its name as the chat
                // title.
                Team team = (Team) mAdapter.getItem(position);
                RongCloudUtils.startGroupChat(MyTeamConversationListActivity.this, team.getObjectId(), team.getName());
            }
        });

        // Shown by the ListView when the adapter is empty, and offers to open the team creation
        // screen.
        mListView.setEmptyView(getEmptyViewGrey("这里空空如也，没有组织，\n试着创建一支球队吧！",
                "创建球队", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(CreatingTeamActivity.class);
                    }
                }));
        // Wraps the list so a failed load can show an error page in its place.
        mEmptyLayout = new EmptyLayout(this, mListView);
        mEmptyLayout.setErrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMyTeams(true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, not only on first creation.
        getMyTeams(true);
    }

    /**
     * 获取我的球队
     */
    final void getMyTeams(boolean isCache) {
        // The loading indicator is dismissed in both onError and onSuccess, so every outcome
        // clears it.
        showLoadingDsp();
        BmobSupport.instance.findMyTeams(mContext, 0, isCache, new FindListener<Team>() {
            @Override
            public void onError(int i, String s) {
                // 错误码 9009 时不显示错误页
                if (i != 9009) {
                    mEmptyLayout.showError();
                }
                dismissLoadingDsp();
            }

            @Override
            public void onSuccess(List<Team> my) {
                // A new adapter is built for each result instead of updating the old one; the
                // click handler reads mAdapter, so it always sees the latest list.
                mAdapter = new GroupConversationListAdapter(mContext, my);
                mListView.setAdapter(mAdapter);
                dismissLoadingDsp();
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                defaultFinish();
                break;
        }
    }
}
