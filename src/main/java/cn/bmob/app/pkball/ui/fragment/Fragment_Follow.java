/*
 * Shows a paged, pull-to-refresh list of the events that the logged-in user follows. onCreateView
 * inflates one root view and caches it. onActivityCreated then binds the recycler view to a
 * PKHomeAdapter2 over mData, registers listeners and asks for the first page through findData.
 * findData fetches page loading_page from the event presenter: a non-empty result adds rows and
 * moves to the next page, and an empty one ends load-more. loading_page, isLoadingMore and
 * isQuerying are shared by the load-more, refresh and result callbacks, and FollowAdapter binds
 * one Event into a listitem_pk row.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.presenter.EventPresenter;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.EventPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.support.utils.TimeUtil;
import cn.bmob.app.pkball.support.utils.Utils;
import cn.bmob.app.pkball.ui.adapter.PKHomeAdapter2;
import cn.bmob.app.pkball.ui.adapter.base.BaseRecyclerViewAdapter;
import cn.bmob.app.pkball.ui.adapter.base.SparseArrayViewHolder;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;
import cn.bmob.app.pkball.ui.me.EventDetailsActivity;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Follow extends Fragment {

    private UltimateRecyclerView mUltimateRecyclerView;
    private View layout;
    private List<Event> mData = new ArrayList<>();
    /**
     * Assigned in onActivityCreated, so listeners and findData callbacks must not run before that.
     */
    PKHomeAdapter2 mAdapter;
    private UserPresenter mUserPresenter;
    private EventPresenter mEventPresenter;
    /**
     * Zero-based page index passed to findMyFollowEvent; it only advances after a non-empty page
     * and is reset to 0 by refresh.
     */
    int loading_page = 0;
    /**
     * Becomes false once a page comes back empty, which stops load-more requests; only refresh
     * sets it back to true.
     */
    boolean isLoadingMore = true;
    /**
     * True while a page query is pending, so load-more does not request the same page again.
     */
    boolean isQuerying = false;

    /**
     * Creates the fragment with the given bundle as its arguments.
     */
    public static Fragment_Follow newInstance(Context context, Bundle args) {
        Fragment_Follow fragment = new Fragment_Follow();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserPresenter = new UserPresenterImpl();
        mEventPresenter = new EventPresenterImpl();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once per fragment instance and reused when the view is
        // recreated, so the recycler view and loaded rows survive, for example, tab switches.
        if (layout == null) {
            layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_pk_list, null);
            mUltimateRecyclerView = (UltimateRecyclerView) layout.findViewById(R.id.ultimate_recycler_view);
        } else {
            // 缓存的rootView需要判断是否已经被加过parent，
            // 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
            ViewGroup parent = (ViewGroup) layout.getParent();
            if (parent != null) {
                parent.removeView(layout);
            }
        }
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mUltimateRecyclerView is set. Each call builds a new adapter
        // over the same mData and calls findData with the current loading_page.
        mUltimateRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUltimateRecyclerView.setHasFixedSize(true);
        mAdapter = new PKHomeAdapter2(getActivity(), mData);
        mUltimateRecyclerView.setAdapter(mAdapter);
        mUltimateRecyclerView.enableLoadmore(); //enable load more
        // This footer is hidden in onSuccess when a page comes back empty.
        mAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity()).inflate(R.layout.custom_bottom_progressbar, null));
        setListener();
        findData();
    }


    private void setListener() {
        mUltimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // Scrolling can fire loadMore several times. isQuerying stops a second request for
                // the same page while one is pending, and isLoadingMore stops requests once the
                // end has been reached.
                if (isLoadingMore && !isQuerying) {
                    findData();
                }
            }
        });

        mUltimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh resets the paging state and empties the adapter before loading page 0
                // again, so the getItemCount check in onSuccess sees the cleared list.
                isLoadingMore = true;
                loading_page = 0;
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
                findData();
            }
        });
        mAdapter.setOnItemClickListener(new OnItemClickListener<Event>() {
            @Override
            public void onClick(View view, Event data) {
                Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
                intent.putExtra("event", data);
                // The event goes to the detail screen as the "event" extra, and the result comes
                // back to this fragment with request code 999.
                startActivityForResult(intent, 999);
            }
        });
    }

    /**
     * 查询我关注的活动
     */
    final void findData() {
        // With no logged-in user nothing is requested and all paging state is left unchanged.
        if (mUserPresenter.isLogin()) {
            // Set before the request and cleared in both onSuccess and onFailure, so every request
            // that reports back releases the guard.
            isQuerying = true;
            mEventPresenter.findMyFollowEvent(loading_page, new OnObjectsResultListener<Event>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onSuccess(List<Event> object) {
                    isQuerying = false;
                    if (object.size() > 0) {
                        // The page is advanced only when rows arrive: after pages 0 and 1 each
                        // return events, loading_page is 2.
                        loading_page++;
                        if (mAdapter.getItemCount() != 0) {
                            // Inserting at the current item count appends the new page after the
                            // rows already shown.
                            mAdapter.insertMore(object, mAdapter.getItemCount());
                        } else {
                            mAdapter.setData(object);
                        }
                    } else {
                        Utils.showShortToast(getActivity(), "没有更多数据了");
                        // An empty page marks the end of the data: a toast is shown, load-more
                        // stops and its footer is hidden.
                        isLoadingMore = false;
                        mAdapter.getCustomLoadMoreView().setVisibility(View.GONE);
                    }

                    L.d("定制数据总数：" + object.size());
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Failure leaves loading_page and isLoadingMore as they were, so the next
                    // load-more asks for the same page again.
                    isQuerying = false;
                    L.d("查询定制数据出错：" + msg);
                }

                @Override
                public void onEnd() {

                }
            });
        }
    }

    public class FollowAdapter extends BaseRecyclerViewAdapter<Event, SparseArrayViewHolder> {

        Context mContext;

        public FollowAdapter(Context context, List<Event> list) {
            super(list);
            this.mContext = context;
        }

        @Override
        public SparseArrayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflateItemView(parent, R.layout.listitem_pk);
            SparseArrayViewHolder holder = new SparseArrayViewHolder(itemView);
            return holder;
        }

        @Override
        protected void bindDataToItemView(SparseArrayViewHolder holder, Event model) {
            holder.setText(R.id.tv_position, model.getStadium().getName());
            // Drops the last three characters of the start date and appends the first five
            // characters after the first space in the end date. For values shaped like "yyyy-MM-dd
            // HH:mm:ss", this gives "yyyy-MM-dd HH:mm -- HH:mm". The split throws if the end date
            // has no space.
            holder.setText(R.id.tv_date, model.getStartTime().getDate().substring(0, model.getStartTime().getDate().length() - 3) + " -- " + model.getEndTime().getDate().split(" ")[1].substring(0, 5));

            // Straight-line distance in metres between the event location and the position held in
            // App, floored to whole metres.
            double dis = DistanceUtil.getDistance(
                    new LatLng(model.getLocation().getLatitude(), model.getLocation().getLongitude()),
                    new LatLng(App.mCurrentLatitude, App.mCurrentLongitude));
            dis = Math.floor(dis);
            String disString = dis + "米";
            // Because dis is a double, 512 shows as "512.0米". 2345 takes its first digit as "2公里",
            // and 23456 takes its first two digits as "23公里". Values of 100000 or more keep the
            // metre string set just above.
            if (dis < 1000) {
                disString = dis + "米";
            } else if (dis < 10000) {
                disString = String.valueOf(dis).charAt(0) + "公里";
            } else if (dis < 100000) {
                disString = String.valueOf(dis).substring(0, 2) + "公里";
            }

            holder.setText(R.id.tv_distance, disString);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_like = (TextView) holder.getView(R.id.tv_like);
            // Type 1 rows show the event title and the count of players against getNumbered. Type
            // 2 rows show the host team and either the away team or the number of teams that have
            // signed up.
            if (model.getType() == 1) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.activity);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_name.setText(model.getTitle());
                tv_name.setCompoundDrawables(null, null, drawable, null);

                Drawable drawable1 = mContext.getResources().getDrawable(R.mipmap.user);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tv_like.setCompoundDrawables(drawable1, null, null, null);
                // When getPlayer is null, tv_like is not set, so it keeps whatever text the reused
                // holder last had.
                if (model.getPlayer() != null)
                    tv_like.setText(model.getPlayer().size() + "/" + model.getNumbered() + "已报名");

                if (!StringUtil.isEmpty(model.getFounder().getAvatar())) {
                    holder.setImageByUrl(R.id.iv_avatar, model.getFounder().getAvatar());
                }

            }
            else if (model.getType() == 2) {
                Drawable drawable = mContext.getResources().getDrawable(R.mipmap.pk);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                tv_name.setText(model.getHostTeam().getName());
                tv_name.setCompoundDrawables(null, null, drawable, null);

                Drawable drawable1 = mContext.getResources().getDrawable(R.mipmap.team_s);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                tv_like.setCompoundDrawables(drawable1, null, null, null);

                if (model.getAway() != null) {
                    tv_like.setText(model.getAway().getName());
                } else {
                    if (model.getPlayer()!=null)
                        tv_like.setText(model.getPlayer().size() + "只队伍已报名");
                    else
                        tv_like.setText( "0只队伍已报名");
                }

                if (model.getHostTeam() != null && !StringUtil.isEmpty(model.getHostTeam().getAvatar())) {
                    holder.setImageByUrl(R.id.iv_avatar, model.getHostTeam().getAvatar());
                }
            }

            // An event whose start time makes TimeUtil.compareTo return -1, and whose state is not
            // 5 or 6, is set to state 6 on the Event itself. The change therefore stays in the
            // list's data.
            if(TimeUtil.compareTo(model.getStartTime())==-1&&(model.getState()!=5&&model.getState()!=6)){
                model.setState(6);
            }
            String state = "state";
            // States 1 to 6 map to labels, and state 6 depends on the type; any other value leaves
            // the text "state".
            switch (model.getState()) {
                case 1:
                    state = "报名中";
                    break;
                case 2:
                    state = "结束报名";
                    break;
                case 3:
                    state = "挑战中";
                    break;
                case 4:
                    state = "即将进行";
                    break;
                case 5:
                    state = "等待记分";
                    break;
                case 6:
                    state = model.getType() == 1 ? "活动结束" : "比赛结束";
                    break;

            }
            holder.setText(R.id.tv_state, state);
            return;
        }

    }

}
