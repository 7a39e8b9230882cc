/*
 * Shows a paged, pull-to-refresh list of fun events, filtered by an optional keyword. It also
 * offers helpers that choose sport banner images. loadFuns queries EventRepository with the
 * current page and keyword, and a FunLoadCallback tied to this fragment receives the results. The
 * finished flag stops further requests until reload, a keyword change or a successful edit result
 * resets page and finished. getBannerResId maps an area id's sport name to one of six banner
 * images, and pickRandomIndices produces random indices that avoid near repeats.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.bmob.app.greendao.BallEntity;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.data.EventRepository;
import cn.bmob.app.pkball.data.impl.EventRepositoryImpl;
import cn.bmob.app.pkball.model.entity.Fun;
import cn.bmob.app.pkball.support.util.AreaDao;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.support.view.RefreshListView;
import cn.bmob.app.pkball.ui.adapter.FunAdapter;
import cn.bmob.app.pkball.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class Fragment_pk_funpage extends BaseFragment {

    private View rootView;

    RefreshListView listView;
    MultiStateView multiStateView;
    FunAdapter adapter;

    private EventRepository funModel;

    /**
     * Zero-based page index; reset to 0 whenever the list restarts.
     */
    int page;
    List<Fun> funs;

    /**
     * While true, loadFuns sends no query; reload and onActivityResult clear it.
     */
    boolean finished;
    private String keyword;
    /**
     * Records that a non-null keyword has already been taken, so only the first such keyword skips
     * the reload.
     */
    private boolean keywordSet;

    /**
     * Each banner array holds six entries alternating two images, so the valid indices are 0 to 5.
     */
    private int[] footballBanners = new int[]{
            R.mipmap.banner_zuqiu_1,
            R.mipmap.banner_zuqiu_2,
            R.mipmap.banner_zuqiu_1,
            R.mipmap.banner_zuqiu_2,
            R.mipmap.banner_zuqiu_1,
            R.mipmap.banner_zuqiu_2
    };
    private int[] tennisBanners = new int[]{
            R.mipmap.banner_wangqiu_1,
            R.mipmap.banner_wangqiu_2,
            R.mipmap.banner_wangqiu_1,
            R.mipmap.banner_wangqiu_2,
            R.mipmap.banner_wangqiu_1,
            R.mipmap.banner_wangqiu_2
    };
    private int[] badmintonBanners = new int[]{
            R.mipmap.banner_yumaoqiu_1,
            R.mipmap.banner_yumaoqiu_2,
            R.mipmap.banner_yumaoqiu_1,
            R.mipmap.banner_yumaoqiu_2,
            R.mipmap.banner_yumaoqiu_1,
            R.mipmap.banner_yumaoqiu_2
    };
    private int[] basketballBanners = new int[]{
            R.mipmap.banner_lanqiu_1,
            R.mipmap.banner_lanqiu_2,
            R.mipmap.banner_lanqiu_1,
            R.mipmap.banner_lanqiu_2,
            R.mipmap.banner_lanqiu_1,
            R.mipmap.banner_lanqiu_2
    };
    private int[] squashBanners = new int[]{
            R.mipmap.banner_biqiu_1,
            R.mipmap.banner_biqiu_2,
            R.mipmap.banner_biqiu_1,
            R.mipmap.banner_biqiu_2,
            R.mipmap.banner_biqiu_1,
            R.mipmap.banner_biqiu_2
    };
    private int[] pingPongBanners = new int[]{
            R.mipmap.banner_pingpangqiu_1,
            R.mipmap.banner_pingpangqiu_2,
            R.mipmap.banner_pingpangqiu_1,
            R.mipmap.banner_pingpangqiu_2,
            R.mipmap.banner_pingpangqiu_1,
            R.mipmap.banner_pingpangqiu_2
    };

    @Override
    public View initView() {
        rootView = View.inflate(context, R.layout.fragment_pk_funpage, null);
        multiStateView =(MultiStateView)rootView.findViewById(R.id.multiStateView_funpage);
        listView = (RefreshListView) rootView.findViewById(R.id.lv_funpage);
        return rootView;
    }

    @Override
    public void initData() {
        funModel = new EventRepositoryImpl();
        funs = new ArrayList<>();
        // The adapter stays null until here, and reload uses that as its readiness check.
        adapter = new FunAdapter(context, funs);
        listView.setAdapter(adapter);
        loadFuns();
    }

    public void setKeyword(String keyword) {
        // Example: the first setKeyword("a") only stores "a" and sets keywordSet. setKeyword("b")
        // then reloads. setKeyword(null) clears the keyword and reloads. A later setKeyword("c")
        // reloads because keywordSet is already true. Passing the same keyword again does nothing.
        if (this.keyword == null) {
            this.keyword = keyword;
            if (keyword != null) {
                if (keywordSet) {
                    reload();
                }
                keywordSet = true;
            }
        } else {
            if (!this.keyword.equals(keyword)) {
                this.keyword = keyword;
                reload();
            }
        }
    }

    public void reload() {
        // Before initData the adapter is null and the call is ignored; funs is not cleared here.
        if (adapter != null) {
            page = 0;
            finished = false;
            loadFuns();
        }
    }

    @Override
    public void initListener() {
        listView.setOnRefreshListener(new FunRefreshListener(this));
        listView.setOnItemClickListener(new FunItemClickListener(this));
        multiStateView.setOnMultiStateViewClickListener(new FunStateListener(this));
    }

    final void loadFuns() {
        if (!finished) {
            funModel.queryFuns(page, keyword, new FunLoadCallback(this));
        }
    }

    // Picks random values in [min, max), each differing from the last two values taken.
    final int[] pickRandomIndices(int min, int max, int size) {
        // Returns null when max < min or size is negative. Example with min 0, max 6 and size 4:
        // drawing 2 right after 5, 2 is rejected, but [2, 5, 1, 2] is allowed because the earlier
        // 2 is three places back.
        int[] indices;
        if (max >= min && size >= 0) {
            indices = new int[size];
            int i1 = -1;
            int i2 = -1;
            for (int i = 0; i < size; ) {
                // Math.random() lies in [0, 1), so n spans min to max - 1.
                int n = (int) (Math.random() * (max - min)) + min;
                boolean valid = true;
                if (i1 == n || i2 == n) {
                    valid = false;
                }
                if (valid) {
                    indices[i++] = n;
                    i2 = i1;
                    i1 = n;
                }
            }
        } else {
            indices = null;
        }
        return indices;
    }

    /**
     * Falls back to def_img when the area id has no entity or its name is not one of the six
     * sports below. For a matched sport, randomIndex must be 0 to 5.
     */
    final int getBannerResId(int homeLbsId, int randomIndex) {
        int resId = R.mipmap.def_img;
        BallEntity entity = AreaDao.getInstance(getActivity()).getById(homeLbsId);
        if (entity != null) {
            // A switch on a String compares with equals, so the name must match exactly.
            switch (entity.getName()) {
                case "足球":
                    resId = footballBanners[randomIndex];
                    break;
                case "篮球":
                    resId = basketballBanners[randomIndex];
                    break;
                case "羽毛球":
                    resId = badmintonBanners[randomIndex];
                    break;
                case "网球":
                    resId = tennisBanners[randomIndex];
                    break;
                case "壁球":
                    resId = squashBanners[randomIndex];
                    break;
                case "乒乓球":
                    resId = pingPongBanners[randomIndex];
                    break;
            }
        }
        return resId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The list is emptied and redrawn before the query so stale rows disappear. finished is reset, so a list that had already reached its end loads again.
        if (resultCode == Activity.RESULT_OK && requestCode == 999 && data != null) {
            if (data.getBooleanExtra("update", false)) {
                page = 0;
                finished = false;
                funs.clear();
                adapter.notifyDataSetChanged();
                loadFuns();
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
