/*
 * Opens BIllDetails for the tapped row. It takes the UserSiteOrder at that position from the
 * activity's orderAdapter and passes it as the "order" extra.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点订单打开订单详情
 */
class BillClickListener implements AdapterView.OnItemClickListener {
    final MyBillActivity activity;

    BillClickListener(MyBillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, BIllDetails.class);
        intent.putExtra("order", activity.orderAdapter.getItem(position));
        activity.startActivity(intent);
    }
}
