/*
 * Shows three pages of follow choices (ball types, stadiums and teams) in a swipeable pager with a
 * tab row, and saves all three selections to the user in one request. initData first builds the
 * fragments, then the adapter that holds them in page order ball, stadium, team, and only then
 * links the tab row to the pager. The save menu item collects each fragment's current selection
 * and passes them to BmobSupport. The screen closes only when that update succeeds.
 */
package cn.bmob.app.pkball.ui.pk;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.fragment.Fragment_FollowBall;
import cn.bmob.app.pkball.ui.fragment.Fragment_FollowStadium;
import cn.bmob.app.pkball.ui.fragment.Fragment_FollowTeam;
import cn.bmob.v3.listener.UpdateListener;

import java.util.ArrayList;
import java.util.List;

public class FollowActivity extends BaseActivity {

    /**
     * Kept as fields so updateFollow reads selections from the same fragment instances the pager
     * shows.
     */
    Fragment_FollowBall mFollowBallFragment;
    Fragment_FollowTeam mFollowTeamFragment;
    Fragment_FollowStadium mFollowStadiumFragment;

    private ViewPager mViewPager;
    private TabLayout mTableLayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow);
        initControl();
        initView();
        initData();
        setListener();
    }

    @Override protected void initControl() {

    }

    @Override protected void initView() {
        initToolbar("定制关注");
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mTableLayout = (TabLayout) findViewById(R.id.tabLayout);
    }

    @Override protected void initData() {
        mFollowBallFragment = new Fragment_FollowBall();
        mFollowStadiumFragment = new Fragment_FollowStadium();
        mFollowTeamFragment = new Fragment_FollowTeam();
        // The adapter must be set before setupWithViewPager so the tab row is tied to a pager that
        // already has its pages.
        setupViewPager(mViewPager);
        mTableLayout.addTab(mTableLayout.newTab().setText("球类"));
        mTableLayout.addTab(mTableLayout.newTab().setText("场馆"));
        mTableLayout.addTab(mTableLayout.newTab().setText("球队"));
        // Links tab row and pager, so choosing a tab switches the page and swiping switches the
        // selected tab.
        mTableLayout.setupWithViewPager(mViewPager);

    }

    @Override protected void setListener() {

    }


    @Override public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_follow, menu);
        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_save) {
            updateFollow();
        }
        else if(id==android.R.id.home){
            finish(this);
        }

        return super.onOptionsItemSelected(item);
    }

    private void updateFollow() {

        // Selections are passed in the order ball, team, stadium, which differs from the page
        // order. The ball fragment's getter is named getSelectDate while the other two use
        // getSelectData.
        BmobSupport.instance.updateUserCustom(mContext,mFollowBallFragment.getSelectDate(),mFollowTeamFragment.getSelectData(),mFollowStadiumFragment.getSelectData(),new UpdateListener() {
            @Override public void onSuccess() {
                finish(FollowActivity.this);
            }

            @Override public void onFailure(int i, String s) {
                // On failure the screen stays open with the choices intact, so the user can press
                // save again.
                showToast("保存失败");
            }
        });
    }


    private void setupViewPager(ViewPager viewPager) {
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(mFollowBallFragment, "球类");
        adapter.addFragment(mFollowStadiumFragment, "场馆");
        adapter.addFragment(mFollowTeamFragment, "球队");
        viewPager.setAdapter(adapter);
    }

    /**
     * Holds fragments and titles in two parallel lists, where entry i of each belongs to page i.
     * addFragment adds to both lists at once, keeping them the same length. All pages must be
     * added before the adapter is given to the pager, because the page count comes from the list
     * size.
     */
    static class MyPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragments = new ArrayList<>();
        private final List<String> mFragmentTitles = new ArrayList<>();

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void addFragment(Fragment fragment, String title) {
            mFragments.add(fragment);
            mFragmentTitles.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            // Position runs from 0 to getCount()-1. With the three pages added in setupViewPager,
            // position 1 returns the stadium fragment.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns the title stored at the same index; for example, position 2 gives 球队.
            return mFragmentTitles.get(position);
        }

    }
}
