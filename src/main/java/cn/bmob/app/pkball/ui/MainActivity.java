/*
 * Hosts four tab fragments under a RadioGroup. onCheckedChanged turns the checked button into its
 * index and sends a user without a current user to login for the discovery and me tabs. Otherwise
 * it calls showTab, which detaches the current fragment and either attaches the chosen one or adds
 * it for the first time under the tag "tab" plus its index. After a restart, onCreate recovers the
 * fragments by those tags and treats the one not detached as the current tab.
 */
package cn.bmob.app.pkball.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.Constants;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.fragment.FragmentCoversation;
import cn.bmob.app.pkball.ui.fragment.FragmentDiscovery;
import cn.bmob.app.pkball.ui.fragment.FragmentGame;
import cn.bmob.app.pkball.ui.fragment.FragmentMe;
import cn.bmob.app.pkball.ui.login.LoginActivity;

/**
 * 主界面：底部四个标签（比赛、发现、消息、我）。标签页第一次选中时创建，切走时卸下视图（各标签在整个界面里按 id
 * 找自己的视图，同时只能有一个标签的视图），切回时重建视图，标签里缓存的数据还在。
 * intent 的 selectTabIndex 选中第几个标签（从 0 开始）。“发现”和“我”一打开就按当前用户查询，
 * 未登录时点这两个标签进入登录界面。
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Indexed by tab position: 0 game, 1 discovery, 2 conversation, 3 me. This matches newTab and
     * the order of the RadioGroup children.
     */
    private final Fragment[] mFragments = new Fragment[4];
    private RadioGroup mTabs;
    /**
     * -1 until the first tab is shown.
     */
    private int mCurrentTab = -1;

    /** 收到融云消息时刷新会话列表和群组未读数 */
    private final BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reaches the conversation tab through its static mHandler, without looking up the
            // fragment.
            FragmentCoversation.mHandler.sendEmptyMessage(0);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mTabs = (RadioGroup) findViewById(R.id.rg_tabs);
        mTabs.setOnCheckedChangeListener(this);
        if (savedInstanceState != null) {
            for (int i = 0; i < mFragments.length; i++) {
                mFragments[i] = getSupportFragmentManager().findFragmentByTag("tab" + i);
                // A fragment that is found but not detached was the one showing. The others stay
                // cached to be attached later.
                if (mFragments[i] != null && !mFragments[i].isDetached()) {
                    mCurrentTab = i;
                }
            }
        }
        ((RadioButton) mTabs.getChildAt(getIntent().getIntExtra("selectTabIndex", 0))).setChecked(true);
        registerReceiver(mMessageReceiver, new IntentFilter(Constants.ACTION_RECEIVE_MESSAGE));
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        RadioButton tab = (RadioButton) group.findViewById(checkedId);
        if (!tab.isChecked()) {
            return;
        }
        int index = group.indexOfChild(tab);
        // Tabs 1 and 3 need a logged-in user; the other tabs open without one.
        if ((index == 1 || index == 3) && getCurrentUser() == null) {
            startActivity(LoginActivity.class);
            ((RadioButton) group.getChildAt(mCurrentTab >= 0 ? mCurrentTab : 0)).setChecked(true);
            return;
        }
        showTab(index);
        setTitle(tab.getText());
    }

    private void showTab(int index) {
        // Selecting the current tab again does nothing, so no empty transaction is committed.
        if (index == mCurrentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurrentTab >= 0) {
            // Detach removes only the view hierarchy; the fragment instance and its fields remain
            // for a later attach.
            ft.detach(mFragments[mCurrentTab]);
        }
        if (mFragments[index] == null) {
            mFragments[index] = newTab(index);
            // The tag lets onCreate find this fragment again after a restart.
            ft.add(R.id.fl_content, mFragments[index], "tab" + index);
        } else {
            ft.attach(mFragments[index]);
        }
        ft.commit();
        mCurrentTab = index;
    }

    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new FragmentGame();
            case 1:
                return new FragmentDiscovery();
            case 2:
                return new FragmentCoversation();
            default:
                return new FragmentMe();
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the receiver registered in onCreate before the activity goes away.
        unregisterReceiver(mMessageReceiver);
        super.onDestroy();
    }
}
