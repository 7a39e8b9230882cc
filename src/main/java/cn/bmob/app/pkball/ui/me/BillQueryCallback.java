/*
 * Fills the order adapter from the query result, replacing earlier orders. Both outcomes close the
 * loading dialog first. An empty result or an error is reported by toast, the error with the
 * server message appended.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.UserSiteOrder;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * 我的订单查到后放进列表
 */
class BillQueryCallback extends FindListener<UserSiteOrder> {
    final MyBillActivity activity;

    BillQueryCallback(MyBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<UserSiteOrder> list) {
        activity.dismissLoadingDialog();
        activity.orderAdapter.orders.clear();
        activity.orderAdapter.orders.addAll(list);
        activity.orderAdapter.notifyDataSetChanged();
        if (list.isEmpty()) {
            activity.showToast("暂无订单");
        }
    }

    @Override
    public void onError(int code, String msg) {
        activity.dismissLoadingDialog();
        activity.showToast("加载失败：" + msg);
    }
}
