/*
 * Shows a paged, pull-to-refresh list of events filtered by a keyword. loadEvents queries
 * EventRepository with the current page and keyword, and a PkLoadCallback tied to this fragment
 * handles the results for the shared events list. The finished flag blocks further requests until
 * reload or a successful edit result clears the list and restarts from page 0.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.data.EventRepository;
import cn.bmob.app.pkball.data.impl.EventRepositoryImpl;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.support.view.MultiStateView;
import cn.bmob.app.pkball.support.view.RefreshListView;
import cn.bmob.app.pkball.ui.adapter.PKHomeAdapter;
import cn.bmob.app.pkball.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class Fragment_pk_pkpage extends BaseFragment {

    private View rootView;

    RefreshListView listView;
    MultiStateView multiStateView;
    PKHomeAdapter adapter;

    private EventRepository eventModel;

    /**
     * Zero-based page index; reload resets it.
     */
    int page;
    boolean finished;
    List<Event> events = new ArrayList<>();

    /**
     * Starts empty rather than null, so the first different keyword triggers a reload.
     */
    private String keyword = "";

    @Override
    public View initView() {
        rootView = View.inflate(context, R.layout.fragment_pk_pkpage, null);
        listView = (RefreshListView) rootView.findViewById(R.id.lv_pk);
        multiStateView=(MultiStateView)rootView.findViewById(R.id.multiStateView_pk_pk);
        return rootView;
    }

    @Override
    public void initData() {
        eventModel=new EventRepositoryImpl();
        adapter = new PKHomeAdapter(getActivity(), events);
        listView.setAdapter(adapter);
        loadEvents();
    }

    /**
     * Example: setKeyword("a") from "" reloads, and calling it again with "a" does nothing.
     * setKeyword(null) reloads with no keyword, and a following setKeyword("b") only stores "b"
     * without reloading.
     */
    public void setKeyword(String keyword) {
        if (this.keyword == null) {
            this.keyword = keyword;
        } else {
            if (!this.keyword.equals(keyword)) {
                this.keyword = keyword;
                reload();
            }
        }
    }

    public void reload() {
        // Before initData the adapter is null, so early calls do nothing and the stored keyword is
        // used by the first load.
        if (adapter != null) {
            page = 0;
            // The list is emptied and redrawn before the query so old rows do not mix with the new
            // page 0.
            events.clear();
            adapter.notifyDataSetChanged();
            finished = false;
            loadEvents();
        }
    }

    @Override
    public void initListener() {
        listView.setOnItemClickListener(new PkItemClickListener(this));
        listView.setOnRefreshListener(new PkRefreshListener(this));
        multiStateView.setOnMultiStateViewClickListener(new PkStateListener(this));
    }

    final void loadEvents() {
        if (!finished) {
            eventModel.queryEvents(page, keyword, new PkLoadCallback(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // finished is reset here, so a list that had already reached its end loads again.
        if (resultCode == Activity.RESULT_OK && requestCode == 999) {
            if (data != null) {
                if (data.getBooleanExtra("update", false)) {
                    page = 0;
                    events.clear();
                    finished = false;
                    adapter.notifyDataSetChanged();
                    loadEvents();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
