/*
 * Connects PtrFrameLayout to MyCustomUItimeateRecyclerView. It allows the pull only when the inner
 * mRecyclerView cannot scroll further up, and passes the start of a refresh to its
 * refreshListener.
 */
package cn.bmob.app.pkball.support.view;

import android.view.View;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

/**
 * 列表在顶部时才能下拉；松手开始刷新时交给 OnRefreshListener.onRefresh
 */
class RefreshPtrHandler implements PtrHandler {
    private final MyCustomUItimeateRecyclerView recyclerView;

    RefreshPtrHandler(MyCustomUItimeateRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Tests the inner mRecyclerView rather than the content view passed in by the frame.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView.mRecyclerView, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // With no listener set, the frame still enters refreshing, but nothing is called.
        if (recyclerView.refreshListener != null) {
            recyclerView.refreshListener.onRefresh();
        }
    }
}
