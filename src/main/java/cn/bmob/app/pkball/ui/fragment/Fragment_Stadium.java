/*
 * Shows a paged list of stadiums filtered by ball type, area and the current city, and lets the
 * user change those filters through drop-down popups. Ball and area choices come from local caches
 * loaded by DBUtil, each with a catch-all entry prepended at index 0. Every filter change,
 * pull-to-refresh or city change resets the shared paging state (loading_page, isLoadingMore and
 * the adapter's data) before calling refreshDate. refreshDate sends the current filters and page
 * to the presenter. Results reach the shared mOnObjectsResultListener, which appends the page or
 * switches load-more off. mRequestGeneration tags each request so that only the newest one's
 * results reach the list.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bmob.app.greendao.AreaCache;
import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.presenter.StadiumPresenter;
import cn.bmob.app.pkball.presenter.impl.StadiumPresenterImpl;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.Utils;
import cn.bmob.app.pkball.ui.LocationActivity;
import cn.bmob.app.pkball.ui.adapter.PopupAreaAdapter;
import cn.bmob.app.pkball.ui.adapter.PopupBallAdapter;
import cn.bmob.app.pkball.ui.adapter.PopupSequenceAdapter;
import cn.bmob.app.pkball.ui.adapter.StadiumAdapter2;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;
import cn.bmob.app.pkball.ui.stadium.StadiumDetailsActivity;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 场馆信息界面
 */
public class Fragment_Stadium extends Fragment implements View.OnClickListener, PopupWindow.OnDismissListener {

    /**
     * Host activity, set in the first onCreateView; it supplies the inflater for the cached
     * layout.
     */
    private Activity ctx;
    /**
     * Root view, inflated once and reused across view re-creations, so the fields below keep their
     * state while the fragment instance lives.
     */
    private View layout;
    private int screenWidth;    //屏幕的宽度
    private int screenHeight;
    private ListView lv2;
    private TextView mTvTitle;
    private TextView mTvBall;
    private TextView mTvArea;
    private TextView mTvCity;
    private UltimateRecyclerView mUltimateRecyclerView;
    private StadiumPresenter mStadiumPresenter;
    /**
     * Selectable ball types; index 0 is the catch-all entry added in initData, and popup row
     * positions index straight into this list.
     */
    List<BallCache> mBalls = new ArrayList<>();
    /**
     * Areas of the current city, rebuilt in onActivityResult when the city changes; index 0 is
     * again the catch-all entry.
     */
    List<AreaCache> mAreas = new ArrayList<>();
    /**
     * Sort labels shown in the sequence popup, in the order added in initData.
     */
    List<String> mSequences = new ArrayList<>();
    BallCache mCurrentBall;
    AreaCache mCurrentArea;
    TextView mTvSequence;
    /**
     * Order argument sent to the presenter with every query.
     */
    String mCurrentSequence = "-weight"; //DESC
    /**
     * Zero-based page index sent with each query; it grows by one for each non-empty page received
     * and returns to 0 whenever the filters reset.
     */
    int loading_page = 0;
    /**
     * Gate for the load-more callback; it becomes false once a page comes back empty and true
     * again on any reset.
     */
    boolean isLoadingMore = true;


    StadiumAdapter2 mAdapter;

    PopupWindow popupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // First creation builds the view tree and starts the first query; later calls only reuse
        // the stored layout.
        if (layout == null) {
            ctx = getActivity();
            layout = ctx.getLayoutInflater().inflate(R.layout.fragment_stadium, null);
            initScreenWidth();
            initViews();
            initData();
            setOnListener();
        } else {
            // A view can have only one parent, so the cached layout is detached from the old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }


    @Override
    public void onResume() {
        super.onResume();
        // App.mCurrentCity is shared state that LocationActivity can change, so the label is
        // refreshed each time the fragment becomes visible.
        mTvCity.setText(App.mCurrentCity.getCode());
    }

    private void initViews() {
        // The presenter performs the actual stadium queries; refreshDate is its only caller here.
        mStadiumPresenter = new StadiumPresenterImpl();
        mTvTitle = (TextView) layout.findViewById(R.id.txt_title);
        mTvBall = (TextView) layout.findViewById(R.id.tv_ball);
        mTvArea = (TextView) layout.findViewById(R.id.tv_area);
        mTvSequence = (TextView) layout.findViewById(R.id.tv_sequence);
        mTvCity = (TextView) layout.findViewById(R.id.tv_city);
        mUltimateRecyclerView = (UltimateRecyclerView) layout.findViewById(R.id.ultimate_recycler_view);
        mUltimateRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    private void initData() {
        mTvTitle.setText(R.string.stadium);
        // Adding the labels in this order makes popup position 0 the default sort.
        mSequences.add("默认排序");
        mSequences.add("从近到远");
        mSequences.add("可预订");
        mTvCity.setText(App.mCurrentCity.getCode());
        DBUtil mDBUtil = DBUtil.getInstance(getActivity());
        mBalls = mDBUtil.getAllBallCache();
        // Areas are looked up by the city label text, which was just set from the current city's
        // code.
        mAreas = mDBUtil.getAreaByCity(mTvCity.getText().toString());
        L.d(App.mCurrentCity.getCode() + "的地区" + mAreas.size());

        // The prepended ball entry has a null type, so choosing it passes a null ball type to the
        // presenter.
        BallCache b = new BallCache();
        b.setCode("全部球类");
        b.setType(null);
        mBalls.add(0, b);

        // The catch-all area sets only a code, so refreshDate finds no name and sends no area
        // filter.
        AreaCache a = new AreaCache();
        a.setCode("全部区域");
        mAreas.add(0, a);

        // After the insert above, each list holds at least one item, so both selections start on
        // the catch-all entries.
        if (mBalls.size() > 0) {
            mCurrentBall = mBalls.get(0);
        }

        if (mAreas.size() > 0) {
            mCurrentArea = mAreas.get(0);  //区域
        }

        // The adapter starts empty; the first successful page fills it through setData.
        mAdapter = new StadiumAdapter2(new ArrayList<Stadium>());

        mUltimateRecyclerView.setAdapter(mAdapter);
        // Runs the first query, for page 0, with the default selections.
        refreshDate();
    }

    private void setOnListener() {
        layout.findViewById(R.id.ll_select_city).setOnClickListener(this);
        layout.findViewById(R.id.ll_ball).setOnClickListener(this);
        layout.findViewById(R.id.ll_area).setOnClickListener(this);
        layout.findViewById(R.id.ll_sequence).setOnClickListener(this);
        // The load-more footer is attached here, and the success handler hides it once a page
        // comes back empty.
        mUltimateRecyclerView.enableLoadmore();
        mAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                .inflate(R.layout.custom_bottom_progressbar, null));
        //load more listener
        mUltimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int lastPosition) {
                // Once an empty page has been seen, scrolling to the end sends no further requests
                // until a reset sets the flag back to true.
                if (isLoadingMore) {
                    refreshDate();
                }
            }
        });

        //pull-to-refresh listener
        mUltimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh restarts at page 0 with an empty list and load-more turned back
                // on.
                isLoadingMore = true;
                loading_page = 0;
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                refreshDate();
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener<Stadium>() {
            @Override
            public void onClick(View v, Stadium obj) {
                Intent i = new Intent(getActivity(), StadiumDetailsActivity.class);
                // The tapped stadium is passed under the "stadium" extra, which the detail screen
                // reads.
                i.putExtra("stadium", obj);
                Utils.startActivity(getActivity(), i);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_select_city:
                Intent i = new Intent(getActivity(), LocationActivity.class);
                // Request code 999 must match the case handled in onActivityResult.
                startActivityForResult(i, 999);
                break;
            case R.id.ll_ball:
                showBallPopupWindow();
                break;
            case R.id.ll_area:
                showAreaPopupWindow();
                break;
            case R.id.ll_sequence:
                showSequencePopupWindow();
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 999:
                // The areas are reloaded only when the location screen returns RESULT_OK; a cancel
                // keeps the old list and selection.
                if (resultCode == getActivity().RESULT_OK) {
                    // A new city has a different area set, so the list is rebuilt, the catch-all
                    // entry is prepended again and selected, and paging restarts.
                    mAreas = DBUtil.getInstance(getActivity()).getAreaByCity(App.mCurrentCity.getCode());
                    AreaCache a = new AreaCache();
                    a.setCode("全部区域");
                    mAreas.add(0, a);
                    mCurrentArea = mAreas.get(0);
                    isLoadingMore = true;
                    loading_page = 0;
                    mAdapter.getData().clear();
                    mAdapter.notifyDataSetChanged();
                    refreshDate();
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    final void refreshDate() {
        // Both selections are needed to build the query and the labels; without them no request is
        // sent.
        if (mCurrentBall == null || mCurrentArea == null) {
            return;
        }
        mTvBall.setText(mCurrentBall.getCode());
        mTvArea.setText(mCurrentArea.getCode());
        Area area = new Area();
        // The cache's name holds the server object id, while its code is the display text shown in
        // the label.
        if (StringUtil.isEmpty(mCurrentArea.getName())) {
            area = null;
        } else {
            area.setObjectId(mCurrentArea.getName());
        }

        // The city is sent with its object id taken from getName and its display name taken from
        // getCode.
        City city = new City();
        city.setObjectId(App.mCurrentCity.getName());
        city.setName(App.mCurrentCity.getCode());

        L.d(" mCurrentBall.getCode()=" + mCurrentBall.getType() + " city=" +
                city.getObjectId() + " area=" + area + " mCurrentSequence=" + mCurrentSequence + " loading_page=" + loading_page);
        // Each call takes a new generation number, and the callback keeps it for comparison.
        final int generation = ++mRequestGeneration;
        mStadiumPresenter.searchStadiumByBall(mCurrentBall.getType(), city, area, mCurrentSequence, loading_page, new OnObjectsResultListener<Stadium>() {
            @Override
            public void onStart() {
                mOnObjectsResultListener.onStart();
            }

            @Override
            public void onSuccess(List<Stadium> result) {
                // A stale reply is dropped. For example, request 1 (page 0, old ball type) is
                // still pending when the user picks another ball, which sends request 2. When
                // reply 1 arrives, its generation is 1 but mRequestGeneration is 2, so it is not
                // appended to the new list.
                if (generation == mRequestGeneration) {
                    mOnObjectsResultListener.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Only onSuccess is filtered by generation; start, failure and end events are
                // passed on from every request.
                mOnObjectsResultListener.onFailure(errorCode, errorMsg);
            }

            @Override
            public void onEnd() {
                mOnObjectsResultListener.onEnd();
            }
        });
    }

    /**
     * Counter that the callbacks in refreshDate read to tell whether their request is still the
     * newest.
     */
    int mRequestGeneration = 0;

    /**
     * Shared result handler for every query, whether it is the first page, load-more, refresh or a
     * filter change.
     */
    OnObjectsResultListener mOnObjectsResultListener = new OnObjectsResultListener<Stadium>() {

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(List<Stadium> result) {
            L.d("页码：" + loading_page + "   result：" + result.size() + "   mAdapter.isLoadMoreChanged =  " + mAdapter.isLoadMoreChanged);
            // A non-empty page moves the cursor on. For example, after pages 0 and 1 have arrived,
            // loading_page is 2, and the next load-more asks for page 2. An empty adapter gets the
            // result through setData, and otherwise it is appended at the end.
            if (result.size() > 0) {
                loading_page++;
                if (mAdapter.getItemCount() != 0) {
                    mAdapter.insertMore(result, mAdapter.getItemCount());
                } else {
                    mAdapter.setData(result);
                }
            } else {
                // An empty page ends paging: the user is told there is no more data, load-more is
                // switched off and the footer is hidden.
                Utils.showShortToast(getActivity(), "没有更多数据了");
                isLoadingMore = false;
                if (mAdapter.getCustomLoadMoreView() != null) {
                    mAdapter.getCustomLoadMoreView().setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            Utils.showShortToast(getActivity(), "加载失败" + errorMsg);
        }

        @Override
        public void onEnd() {

        }
    };

    /**
     * 展示popupWindow
     *
     * @param parent   父视图
     * @param adapter  装配器
     * @param listener 列表项点击监听
     */
    public void showPopupWindow(View parent, BaseAdapter adapter, AdapterView.OnItemClickListener listener) {

        // 获取布局文件windows_popupwindow.xml的视图
        popupWindow = new PopupWindow(getActivity());
        // A new popup and content view are built on every call; the row click listener and adapter
        // come from the caller.
        View popupWindow_view = LayoutInflater.from(getActivity()).inflate(R.layout.windows_popupwindow, null, false);
        lv2 = (ListView) popupWindow_view.findViewById(R.id.lv2);
        lv2.setAdapter(adapter);
        lv2.setOnItemClickListener(listener);
        popupWindow.setOnDismissListener(this);
        popupWindow.setWidth(screenWidth);
        // The popup fills the screen width and a third of its height; for example, a
        // 1920-pixel-tall screen gives a 640-pixel popup.
        popupWindow.setHeight(screenHeight / 3);
        popupWindow.setContentView(popupWindow_view);
        // Focusable and outside-touchable together let a tap outside the popup or the back key
        // dismiss it.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so that touches outside the popup are detected and dismiss
        // it.
        PaintDrawable dw = new PaintDrawable();
        popupWindow.setBackgroundDrawable(dw);
        // All three filter popups drop down below the same ll_type bar, whichever filter label was
        // tapped.
        popupWindow.showAsDropDown(parent);    // 显示在父视图下方
    }

    private void showBallPopupWindow() {
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 更新当前位置
                mCurrentBall = mBalls.get(position);
                // After a ball is picked, paging resets, the list empties and page 0 is queried
                // before the popup closes.
                isLoadingMore = true;
                loading_page = 0;
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                refreshDate();
                popupWindow.dismiss();
            }
        };

        PopupBallAdapter adapter = new PopupBallAdapter(getActivity(), mBalls);
        // The popup is anchored to the shared filter bar rather than to the tapped ball item.
        View view = layout.findViewById(R.id.ll_type);
        showPopupWindow(view, adapter, listener);
    }

    private void showAreaPopupWindow() {
        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 更新当前位置
                mCurrentArea = mAreas.get(position);
                isLoadingMore = true;
                loading_page = 0;
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                refreshDate();
                popupWindow.dismiss();

            }
        };
        PopupAreaAdapter adapter = new PopupAreaAdapter(getActivity(), mAreas);
        View view = layout.findViewById(R.id.ll_type);
        showPopupWindow(view, adapter, listener);
    }

    private void showSequencePopupWindow() {

        AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The popup lists mSequences, so the row position indexes that list.
                String sequence = mSequences.get(position);
                if ("默认排序".equals(sequence)) {
                    mCurrentSequence = "-weight";
                } else if ("价格".equals(sequence)) {
                    mCurrentSequence = "-weight";
                } else if ("距离".equals(sequence)) {
                    mCurrentSequence = "-weight";
                } else if ("可预订".equals(sequence)) {
                    mCurrentSequence = "-weight";
                }
                // A sort change resets paging the same way the ball and area choices do.
                isLoadingMore = true;
                loading_page = 0;
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                // The sort label is set here because refreshDate updates only the ball and area
                // labels.
                mTvSequence.setText(sequence);
                refreshDate();
                popupWindow.dismiss();
            }
        };
        PopupSequenceAdapter adapter = new PopupSequenceAdapter(getActivity(), mSequences);
        View view = layout.findViewById(R.id.ll_type);
        showPopupWindow(view, adapter, listener);

    }

    /**
     * 获取屏幕的宽度和高度
     */
    private void initScreenWidth() {
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The resources' metrics give the pixel size of the screen used to size the popups.
        outMetrics = getResources().getDisplayMetrics();
        screenHeight = outMetrics.heightPixels;
        screenWidth = outMetrics.widthPixels;
    }

    /**
     * Required by PopupWindow.OnDismissListener; showPopupWindow registers it on every popup, and
     * it takes no action.
     */
    @Override
    public void onDismiss() {

    }

}
