/*
 * Lists the logged-in user's stadium orders, newest first, in a ListView backed by BillAdapter.
 * initData starts the query after initViews has attached the adapter. Results go to
 * BillQueryCallback and row taps to BillClickListener.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.BmobUser;

public class MyBillActivity extends BaseActivity {

	private ListView orderList;
	BillAdapter orderAdapter;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybill);
        initArgs();initViews();initData();initListeners();
        
    }
    
	@Override
	protected void initArgs() {
		TextView titleTv = (TextView) findViewById(R.id.tv_toolbar_title);
		setToolbarTitle("我的订单",titleTv);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	protected void initViews() {
		orderList = (ListView) findViewById(R.id.lv_orders);
		orderAdapter = new BillAdapter();
		orderList.setAdapter(orderAdapter);
		orderList.setFooterDividersEnabled(false);
	}

	private void loadOrders() {
		BmobQuery query = new BmobQuery<>();
		query.addWhereEqualTo("user", BmobUser.getCurrentUser(getApplicationContext(), MyUser.class));
		// A leading minus sorts by orderTime descending; include fetches each order's stadium
		// pointer along with the order, so rows need no second query.
		query.order("-orderTime");
		query.include("stadium");
		// The progress indicator is shown before the asynchronous query starts.
		showProgress("正在加载");
		query.findObjects(getApplicationContext(), new BillQueryCallback(this));
	}

	@Override
	protected void initData() {
		loadOrders();

	}

	@Override
	protected void initListeners() {
		orderList.setOnItemClickListener(new BillClickListener(this));

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		// All items report handled; only home acts, finishing the screen.
		return true;
	}
	

}
