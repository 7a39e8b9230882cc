/*
 * Each site query gets its own instance, but all instances share the results array, so the single
 * counter in results[0] counts replies across all of them.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.SiteSellRecord;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 一个场地的销售记录交给订场表；各场地都查完（成功或失败）时通知 BookHandler
 */
class BuyerQueryCallback extends FindListener<SiteSellRecord> {
    final BookStadiumActivity activity;
    final int[] results;
    final int queries;

    BuyerQueryCallback(BookStadiumActivity activity, int[] results, int queries) {
        this.activity = activity;
        this.results = results;
        this.queries = queries;
    }

    @Override
    public void onSuccess(List<SiteSellRecord> list) {
        activity.siteAdapter.addSold(list);
        countDown();
    }

    @Override
    public void onError(int code, String msg) {
        countDown();
    }

    private void countDown() {
        // Pre-increment, then compare. With queries at 3, the third reply, successful or not,
        // takes the count to 3 and sends BUYERS_LOADED exactly once.
        if (++results[0] == queries) {
            activity.handler.sendEmptyMessage(BookHandler.BUYERS_LOADED);
        }
    }
}
