/*
 * Collects the answers of several site lookups into activity.sites. Each success fills the slot at
 * activity.pendingQueries and advances it, and when that counter reaches the array's length the
 * activity's handler gets SITES_LOADED; the counter and array live on BookStadiumActivity and are
 * shared by all callbacks of one load.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.StadiumBallSite;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 一个场地查到后放进 sites，全部查到时通知 BookHandler
 */
class SiteQueryCallback extends FindListener<StadiumBallSite> {
    final BookStadiumActivity activity;

    SiteQueryCallback(BookStadiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<StadiumBallSite> list) {
        // An empty result is treated as an error, so no slot is filled, the counter does not move
        // and this answer cannot complete the set.
        if (list.isEmpty()) {
            onError(101, "场地不存在");
            return;
        }
        // Slots fill in the order the answers arrive, not the order in which the queries were
        // sent.
        activity.sites[activity.pendingQueries++] = list.get(0);
        if (activity.pendingQueries == activity.sites.length) {
            activity.handler.sendEmptyMessage(BookHandler.SITES_LOADED);
        }
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.showToast(activity, "场地加载失败：" + msg);
    }
}
