/*
 * Shows the voucher screen from the activity_voucher layout; its only setup is the toolbar title,
 * while the data, content and listener hooks are empty but still run in the fixed onCreate order.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.base.BaseActivity;

public class VoucherActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher);
        initData();
        initViews();
        initContent();
        initListeners();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        TextView toolbarTitle = (TextView) this.findViewById(R.id.tv_toolbar_title);
        setToolbarTitle("优惠券", toolbarTitle);
    }

    @Override
    protected void initContent() {
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button closes the screen through finishActivity, and the item is then
        // still passed to the superclass.
        if(item.getItemId() == android.R.id.home) {
            finishActivity(this);
        }
        return super.onOptionsItemSelected(item);
    }
}
