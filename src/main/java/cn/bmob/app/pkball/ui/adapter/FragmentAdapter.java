/*
 * Serves pager pages from fragments and titles added in pairs.
 */
package cn.bmob.app.pkball.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();

    public FragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * The two lists stay parallel, so position i returns the page and title from the i-th call;
     * pages added after the adapter is attached need notifyDataSetChanged.
     */
    public void addPage(Fragment fr, final String title){
        fragments.add(fr);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int i) {
        return fragments.get(i);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

}
