/*
 * Shows the account balance screen by setting the layout and the toolbar title; the data, fill and
 * listener steps are empty here.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.base.BaseActivity;

public class BalanceActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance);
        initData();
        initViews();
        fillData();
        bindListeners();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        initToolBar("账户余额", toolbarTitle);

    }

    @Override
    protected void fillData() {


    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item starts finishWithAnimation but does not return true, so the result still
        // comes from the superclass.
        if (item.getItemId() == android.R.id.home)
            finishWithAnimation(BalanceActivity.this);

        return super.onOptionsItemSelected(item);
    }


}
