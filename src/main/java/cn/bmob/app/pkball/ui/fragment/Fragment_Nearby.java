/*
 * Shows a paged list of nearby events that loads more when scrolled and reloads from the start on
 * pull-to-refresh. The flow is this: findData asks the presenter for the page in loading_page, and
 * the success callback decides what happens next. A page with items is appended and advances the
 * counter. An empty page stops any further loading and hides the footer. The inflated layout is
 * kept across view re-creation and is detached from its old parent before it is handed back.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.presenter.EventPresenter;
import cn.bmob.app.pkball.presenter.impl.EventPresenterImpl;
import cn.bmob.app.pkball.support.utils.Utils;
import cn.bmob.app.pkball.ui.adapter.PKHomeAdapter2;
import cn.bmob.app.pkball.ui.adapter.listener.OnItemClickListener;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;
import cn.bmob.app.pkball.ui.me.EventDetailsActivity;

import com.marshalchen.ultimaterecyclerview.UltimateRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Nearby extends Fragment{


    private EventPresenter mEventPresenter;
    private List<Event> mData = new ArrayList<Event>();
    private UltimateRecyclerView mUltimateRecyclerView;
    private View layout;
    PKHomeAdapter2 mAdapter;

    /**
     * Counts only pages that came back with items, so it is the index of the next page to ask for.
     * Example: if pages 0 and 1 held items, it is 2.
     */
    int loading_page = 0;//当前加载页码

    /**
     * Cleared when a page comes back empty, which stops load-more calls. Only a refresh sets it
     * again.
     */
    boolean isLoadingMore = true;

    /**
     * @param context The context.
     * @param args    The args of the fragment.
     * @return new instance of the Fragment.
     */
    public static Fragment_Nearby newInstance(Context context, Bundle args) {
        Fragment_Nearby fragment = new Fragment_Nearby();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mEventPresenter = new EventPresenterImpl();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (layout == null) {
            layout = getActivity().getLayoutInflater().inflate(R.layout.fragment_pk_list, null);
            mUltimateRecyclerView = (UltimateRecyclerView) layout.findViewById(R.id.ultimate_recycler_view);
        } else {
            // A view can have only one parent, so the cached layout is removed from its previous
            // container before it is returned.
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
        mUltimateRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mUltimateRecyclerView.setHasFixedSize(true);
        // A new adapter is built on each activity creation. The following findData requests
        // whatever page loading_page points to at that moment.
        mAdapter = new PKHomeAdapter2(getActivity(), mData);
        mUltimateRecyclerView.setAdapter(mAdapter);
        mUltimateRecyclerView.enableLoadmore();
        mAdapter.setCustomLoadMoreView(LayoutInflater.from(getActivity())
                .inflate(R.layout.custom_bottom_progressbar, null));
        setListener();
        findData();
    }

    private void setListener() {
        mUltimateRecyclerView.setOnLoadMoreListener(new UltimateRecyclerView.OnLoadMoreListener() {
            @Override
            public void loadMore(int itemsCount, final int maxLastVisiblePosition) {
                // Once the end has been reached, further scroll-triggered loads are ignored.
                if (isLoadingMore) {

                    findData();
                }

            }
        });

        mUltimateRecyclerView.setDefaultOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The page counter and end flag are reset and the current rows cleared before the
                // fetch, so page 0 fills an empty adapter through setData.
                isLoadingMore = true;
                loading_page = 0;
                mAdapter.getData().clear();
                findData();

            }
        });



        mAdapter.setOnItemClickListener(new OnItemClickListener<Event>() {
            @Override
            public void onClick(View view, Event obj) {
                Intent intent = new Intent(getActivity(), EventDetailsActivity.class);
                intent.putExtra("event",obj);
                // Opens the event's details with the Event passed as an extra, asking for a result
                // under request code 999.
                startActivityForResult(intent,999);

            }
        });
    }

    final void findData() {
        mEventPresenter.findNearEvent(loading_page, new OnObjectsResultListener<Event>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<Event> list) {
                if (list.size() > 0) {
                    loading_page++;
                    // An empty adapter is filled with setData; otherwise the new items are
                    // inserted after the last existing one.
                    if (mAdapter.getItemCount() != 0)
                        mAdapter.insertMore(list, mAdapter.getItemCount());
                    else
                        mAdapter.setData(list);
                } else {
                    // An empty page ends paging. It shows a short toast saying there is no more
                    // data and hides the load-more footer.
                    Utils.showShortToast(getActivity(), "没有更多数据了");
                    isLoadingMore = false;
                    mAdapter.getCustomLoadMoreView().setVisibility(View.GONE);
                }
            }

            // A failure leaves loading_page unchanged, so the next load-more asks for the same
            // page again.
            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onEnd() {

            }
        });

    }
}
