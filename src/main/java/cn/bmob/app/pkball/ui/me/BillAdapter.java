/*
 * List adapter for the user's orders. The orders list is filled from outside by BillQueryCallback,
 * and each row layout is inflated once, then reused through convertView.
 */
package cn.bmob.app.pkball.ui.me;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.UserSiteOrder;
import cn.bmob.app.pkball.support.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表：每行是订单名称、金额、状态和下单时间
 */
class BillAdapter extends BaseAdapter {
    /**
     * Owned by the adapter but cleared and refilled from outside, so notifyDataSetChanged must
     * follow each change.
     */
    final List<UserSiteOrder> orders = new ArrayList<>();

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public UserSiteOrder getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids are not stable across reloads.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_bill, parent, false);
        }
        // Every text in the row is rewritten on each call, because a reused convertView still
        // holds the previous order's values. The price is the ¥ sign plus getPrice() with no
        // number formatting, and the time uses the pattern yyyy-MM-dd HH:mm.
        UserSiteOrder order = getItem(position);
        ((TextView) convertView.findViewById(R.id.tv_orderName)).setText(order.getName());
        ((TextView) convertView.findViewById(R.id.tv_cost)).setText("￥" + order.getPrice());
        ((TextView) convertView.findViewById(R.id.tv_payState)).setText(order.getStateName());
        ((TextView) convertView.findViewById(R.id.tv_paydate)).setText(TimeUtils.getFormatTime(order.getOrderTime(), "yyyy-MM-dd HH:mm"));
        return convertView;
    }
}
