/*
 * Sequences the two loading phases of the booking screen on the handler's thread. The sites
 * message starts the sell-record loads, and the last of those callbacks sends the buyers message.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Handler;
import android.os.Message;

/**
 * 订场页的加载步骤：场地都查到后排序、显示并查它们的销售记录；销售记录都查到后刷新订场表
 */
class BookHandler extends Handler {
    static final int SITES_LOADED = 1;
    static final int BUYERS_LOADED = 2;

    final BookStadiumActivity activity;

    BookHandler(BookStadiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SITES_LOADED:
                activity.sortSites();
                activity.siteAdapter.setSites(activity.sites);
                // The loading flag stays set between the two messages, from the start of
                // loadBuyers until every sell-record query has answered.
                activity.loadingHelper.loading = true;
                activity.loadBuyers();
                break;
            case BUYERS_LOADED:
                activity.loadingHelper.loading = false;
                activity.siteAdapter.notifyDataSetChanged();
                break;
        }
    }
}
