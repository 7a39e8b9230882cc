/*
 * Shows a confirmation screen for booked court time slots and passes the booking on to payment.
 * onCreate reads the intent extras, binds the views, fills the header and the order list, then
 * waits for the submit button. The inner adapter draws each MyOrderDetails as a row of one to four
 * time slots. Prices come from the weekday or weekend charge list, chosen by the booked date.
 * Submitting builds one SiteSellRecord per selected site from the parallel sites and charges
 * lists, starts PayActivity with them and closes this screen.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.repository.impl.UserRepositoryImpl;
import cn.bmob.app.pkball.repository.UserRepository;
import cn.bmob.app.pkball.model.entity.MyOrderDetails;
import cn.bmob.app.pkball.model.entity.SiteSellRecord;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.StadiumBallSite;
import cn.bmob.app.pkball.model.entity.StadiumBallSiteTime;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.datatype.BmobDate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Iterator;

public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener{
	private ListView orderList;
	private TextView stadiumNameView;
	private TextView stadiumTypeView;
	private TextView dayView;
	private TextView totalCostView;
	private TextView phoneView;
	private Button submitButton;
	private View costLayout;

	private Calendar date;
	/**
	 * Charge indices kept in step with sites: entry i picks an entry of site i's charge list for
	 * the booked day when sell records are built.
	 */
	private ArrayList<Integer> charges;
	private Stadium stadium;
	private ArrayList<StadiumBallSite> sites;
	private int ballCode;
	private String ballType;
	/**
	 * Holds -1 when the intent has no "cost" extra, and that value is then shown as "¥-1.0".
	 */
	private float cost;

	private int siteCount;
	private boolean isFootball;

	/**
	 * One entry per booked site, each holding the site (sbs) and a list of charge indices (times);
	 * the adapter sorts and displays these.
	 */
	private ArrayList<MyOrderDetails> myOrders;
	private UserRepository currentUser;
	private OrderAdapter orderAdapter;
	

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		// initData must run first because fillViews reads the fields it sets, and initView must
		// run before fillViews so the views are bound.
		initData();
		initView();
		fillViews();
		setListeners();
	}

	@Override
	protected void initData() {
		Intent intent= getIntent();
		// Falls back to 0 when the extra is absent; the value is only forwarded to PayActivity.
		ballCode= intent.getIntExtra("ballcode", 0);
		date= (Calendar) intent.getSerializableExtra("date");
		stadium= (Stadium) intent.getSerializableExtra("stadium");
		myOrders= (ArrayList<MyOrderDetails>) intent.getSerializableExtra("myorder");
		sites= (ArrayList<StadiumBallSite>) intent.getSerializableExtra("sites");
		charges= (ArrayList<Integer>) intent.getSerializableExtra("charges");
		ballType= intent.getExtras().getString("ballType");
		cost= intent.getFloatExtra("cost", -1);
		currentUser= new UserRepositoryImpl();
		isFootball= false;

		// ballType must be non-null here, or equals throws; "足球" (football) sets isFootball.
		if (ballType.equals("足球")) {
			isFootball= true;
		}
	}

	@Override
	protected void initView() {
		setToolbarTitle("订单确认",(TextView)findViewById(R.id.tv_toolbar_title));
		orderList= (ListView) findViewById(R.id.lv_order_detail);
		stadiumNameView= (TextView) findViewById(R.id.tv_stadium_name);
		stadiumTypeView= (TextView) findViewById(R.id.tv_stadium_type);
		dayView= (TextView) findViewById(R.id.tv_day);
		totalCostView= (TextView) findViewById(R.id.tv_totalCost);
		phoneView= (TextView) findViewById(R.id.tv_phone);
		submitButton= (Button) findViewById(R.id.bt_submit);
		costLayout= findViewById(R.id.rl_cost);
	}

	@Override
	protected void fillViews() {
		stadiumNameView.setText(stadium.getName());
		stadiumTypeView.setText(ballType+"场：");
		// The day label keeps the formatted date up to the '周' weekday marker plus the two
		// characters after it, and puts the year from the Calendar in front. If '周' is missing,
		// indexOf returns -1 and only the first two characters are kept.
		BmobDate testBmobDate= new BmobDate(date.getTime());
		String tt= TimeUtils.formatDate(testBmobDate);
		int index= tt.indexOf('周');
		String dx= tt.substring(0, index+3);
		dayView.setText(date.get(Calendar.YEAR)+"-"+dx.trim());
		totalCostView.setText("¥"+cost);
		phoneView.setText("您的手机号码："+currentUser.getCurrentUser().getMobilePhoneNumber());
		
		siteCount= sites.size();
		orderAdapter= new OrderAdapter();
		orderList.setAdapter(orderAdapter);
	}

	@Override
	protected void setListeners() {
		submitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.bt_submit:
			submitOrder();
			break;
		}

	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()){
		case android.R.id.home:
			finish();
			break;
		}
		// Returns true for every item, so the event counts as handled even when it is not the home
		// button.
		return true;
	}
	
	private void setTextById(int id,String s){
		((TextView) findViewById(id)).setText(s);
	}
	
	/**
	 * Builds a one-hour label from an hour value: 9 gives "9:00-10:00" and 23 gives "23:00-24:00".
	 */
	private String formatTimeSlot(int time){
		return time + ":" + "00" + "-" + (time+1) + ":" + "00";
	}
	
	private String getSitePriceText(int siteIndex, int cargeIndex) {
		return chargesOfDay(sites.get(siteIndex)).get(cargeIndex).getPrice() + "元";
	}

	/**
	 * Weekend prices come from getWeekendCharge() and weekday prices from getCharge().
	 */
	private ArrayList<StadiumBallSiteTime> chargesOfDay(StadiumBallSite site) {
		// Tests the booked date, not the current date, so a Saturday booking viewed on a Monday
		// still gets weekend prices.
		if (date.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
				|| date.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
			return site.getWeekendCharge();
		}
		return site.getCharge();
	}
	
	class OrderAdapter extends BaseAdapter {

		/**
		 * Sorts each order's charge indices in ascending order, in place, so the slots appear in
		 * time order. This changes the lists held in myOrders, which fillSellRecords does not
		 * read.
		 */
		public OrderAdapter() {
			Iterator<MyOrderDetails> iterator = myOrders.iterator();
			while (iterator.hasNext()) {
				MyOrderDetails temp = iterator.next();
				Collections.sort(temp.times);
			}
		}

		@Override
		public int getCount() {
			return myOrders.size();
		}

		@Override
		public Object getItem(int position) {
			return myOrders.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Builds a new view on every call and ignores convertView, so rows are never recycled.
			return buildItemView(position);
		}
		
		/**
		 * childPos is a charge index, not a slot position: callers pass times.get(k), and it is
		 * looked up in the list chosen by chargesOfDay.
		 */
		public String getPriceText(int position,int childPos) {
			return chargesOfDay(myOrders.get(position).sbs).get(childPos)
					.getPrice()
					+ "";
		}

		/**
		 * childPos is a position in times. The charge index found there is looked up in
		 * getCharge(), the weekday list, whatever the date. Example: times [3,1] sorted to [1,3],
		 * so childPos 0 reads getCharge().get(1); a getTime() of 10 gives "10:00-11:00".
		 */
		public String getTimeText(int position,int childPos) {
			return formatTimeSlot(myOrders.get(position).sbs.getCharge().get(myOrders.get(position).times.get(childPos)).getTime());
		}

		public View buildItemView(final int position) {
			View order = View.inflate(OrderDetailsActivity.this,
					R.layout.listitem_order_details, null);

			MyOrderDetails tempChild = (MyOrderDetails) getItem(position);
			int size = tempChild.times.size();		
			TextView temp= null;

			// Only counts 1 to 4 have a layout block. Each case shows its own block, hides the
			// other three, and takes the name view from the block it shows.
			switch (size) {
			case 1:
				order.findViewById(R.id.rl_One).setVisibility(View.VISIBLE);
				order.findViewById(R.id.rl_Two).setVisibility(View.GONE);
				order.findViewById(R.id.rl_Three).setVisibility(View.GONE);
				order.findViewById(R.id.rl_Four).setVisibility(View.GONE);

				temp = (TextView) order.findViewById(R.id.tv_One_Name);
				
				TextView one_price= (TextView) order.findViewById(R.id.tv_One_cost);
				TextView one_time= (TextView) order.findViewById(R.id.tv_One_time);
				// Price and time use different arguments: the price gets the stored charge index,
				// the time gets the slot position.
				one_price.setText(getPriceText(position,tempChild.times.get(0)));
				one_time.setText(getTimeText(position,0));
				
				break;
			case 2:
				order.findViewById(R.id.rl_One).setVisibility(View.GONE);
				order.findViewById(R.id.rl_Two).setVisibility(View.VISIBLE);
				order.findViewById(R.id.rl_Three).setVisibility(View.GONE);
				order.findViewById(R.id.rl_Four).setVisibility(View.GONE);

				temp = (TextView) order.findViewById(R.id.tv_Two_Name);
				TextView two_price1= (TextView) order.findViewById(R.id.tv_Two_cost1);
				TextView two_time1= (TextView) order.findViewById(R.id.tv_Two_time1);
				TextView two_price2 = (TextView) order.findViewById(R.id.tv_Two_cost2);
				TextView two_time2 = (TextView) order.findViewById(R.id.tv_Two_time2);
				two_price1.setText(getPriceText(position,tempChild.times.get(0)));
				two_price2.setText(getPriceText(position,tempChild.times.get(1)));
				two_time1.setText(getTimeText(position,0));
				two_time2.setText(getTimeText(position,1));
				
				break;
			case 3:
				order.findViewById(R.id.rl_One).setVisibility(View.GONE);
				order.findViewById(R.id.rl_Two).setVisibility(View.GONE);
				order.findViewById(R.id.rl_Three).setVisibility(View.VISIBLE);
				order.findViewById(R.id.rl_Four).setVisibility(View.GONE);

				temp = (TextView) order.findViewById(R.id.tv_Three_Name);
				
				TextView three_price1= (TextView) order.findViewById(R.id.tv_Three_cost1);
				TextView three_time1= (TextView) order.findViewById(R.id.tv_Three_time1);
				TextView three_price2 = (TextView) order.findViewById(R.id.tv_Three_cost2);
				TextView three_time2 = (TextView) order.findViewById(R.id.tv_Three_time2);
				TextView three_price3 = (TextView) order.findViewById(R.id.tv_Three_cost3);
				TextView three_time3 = (TextView) order.findViewById(R.id.tv_Three_time3);
				three_price1.setText(getPriceText(position,tempChild.times.get(0)));
				three_price2.setText(getPriceText(position,tempChild.times.get(1)));
				three_price3.setText(getPriceText(position,tempChild.times.get(2)));
				three_time1.setText(getTimeText(position,0));
				three_time2.setText(getTimeText(position,1));
				three_time3.setText(getTimeText(position,2));
				
				break;
			case 4:
				order.findViewById(R.id.rl_One).setVisibility(View.GONE);
				order.findViewById(R.id.rl_Two).setVisibility(View.GONE);
				order.findViewById(R.id.rl_Three).setVisibility(View.GONE);
				order.findViewById(R.id.rl_Four).setVisibility(View.VISIBLE);

				temp = (TextView) order.findViewById(R.id.tv_Four_Name);
				
				TextView four_price1= (TextView) order.findViewById(R.id.tv_Four_cost1);
				TextView four_time1= (TextView) order.findViewById(R.id.tv_Four_time1);
				TextView four_price2 = (TextView) order.findViewById(R.id.tv_Four_cost2);
				TextView four_time2 = (TextView) order.findViewById(R.id.tv_Four_time2);
				TextView four_price3 = (TextView) order.findViewById(R.id.tv_Four_cost3);
				TextView four_time3 = (TextView) order.findViewById(R.id.tv_Four_time3);
				TextView four_price4 = (TextView) order.findViewById(R.id.tv_Four_cost4);
				TextView four_time4 = (TextView) order.findViewById(R.id.tv_Four_time4);
				four_price1.setText(getPriceText(position,tempChild.times.get(0)));
				four_price2.setText(getPriceText(position,tempChild.times.get(1)));
				four_price3.setText(getPriceText(position,tempChild.times.get(2)));
				four_price4.setText(getPriceText(position,tempChild.times.get(3)));
				four_time1.setText(getTimeText(position,0));
				four_time2.setText(getTimeText(position,1));
				four_time3.setText(getTimeText(position,2));
				four_time4.setText(getTimeText(position,3));
				
				break;
			}
			// temp is set only by the case that matched the slot count.
			temp.setText(tempChild.sbs.getName());
			
			return order;
		}
	}

	/**
	 * Fills the array in place, building one new record per index. sites and charges must have at
	 * least records.length entries each. Each record gets a one-element charge list, a lock flag
	 * of 0, the booked date as sell time, the current user as buyer, and its site.
	 */
	private void fillSellRecords(SiteSellRecord[] records) {
		for (int i = 0; i < records.length; i++) {
			records[i] = new SiteSellRecord();
			int chargeNum = charges.get(i);
			ArrayList<StadiumBallSiteTime> sbst = new ArrayList<>();
			// Uses chargesOfDay so the record holds the weekday or weekend entry that matches the
			// booked date.
			sbst.add(chargesOfDay(sites.get(i)).get(chargeNum));
			records[i].setCharge(sbst);
			records[i].setIsLock(0);
			records[i].setSellTime(new BmobDate(date.getTime()));
			records[i].setBuyer(currentUser.getCurrentUser());
			records[i].setStadiumBallSite(sites.get(i));
		}
	}

	private void submitOrder() {
		// Sized by sites, so there is one record per selected site, built from charges rather than
		// from the per-slot lists in myOrders.
		SiteSellRecord[] records = new SiteSellRecord[sites.size()];
		fillSellRecords(records);
		Intent intent = new Intent(this, PayActivity.class);

		intent.putExtra("stadium", stadium);
		intent.putExtra("ballcode", ballCode);
		intent.putExtra("records", records);
		intent.putExtra("sites", sites);
		intent.putExtra("date", date);
		intent.putExtra("ballType", ballType);
		intent.putExtra("cost", cost);
		startActivity(intent);
		// Finishing here means going back from the payment screen skips this confirmation screen.
		finish();
	}
}
