/*
 * Replaces the whole stadium list with the search results at once and turns load-more off, since
 * this callback keeps no page count. An empty result leaves an empty list and a toast; an error
 * leaves the list as it was and only toasts.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 搜索到的附近场馆替换列表
 */
class StadiumSearchCallback extends FindListener<Stadium> {
    final SelectResidentStadiumActivity1 activity;

    StadiumSearchCallback(SelectResidentStadiumActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<Stadium> list) {
        activity.stadiums.clear();
        activity.stadiums.addAll(list);
        activity.adapter.notifyDataSetChanged();
        // Load-more stays off until a pull-to-refresh turns it back on through
        // StadiumRefreshListener.
        activity.recyclerView.disableLoadmore();
        if (list.isEmpty()) {
            ToastUtil.showToast(activity, "没有找到相关场馆");
        }
    }

    @Override
    public void onError(int code, String msg) {
        ToastUtil.showToast(activity, "搜索失败：" + msg);
    }
}
