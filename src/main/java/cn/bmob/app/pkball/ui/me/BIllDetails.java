/*
 * Shows the details of one user site order. The order arrives as a serialized intent extra and
 * fills the header text, the summary fields and a list with one row per booked site. onCreate runs
 * initData, initViews, fillData and bindListeners in that order, because fillData needs both the
 * order from initData and the views from initViews. The inner adapter reads the siteSellContent
 * list that fillData copies from the order. It builds each row from that site's charge entries and
 * shows one of four layout blocks according to the entry count.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bmob.app.greendao.BallEntity;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.OneSiteOrderInfo;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.StadiumBallSiteTime;
import cn.bmob.app.pkball.model.entity.UserSiteOrder;
import cn.bmob.app.pkball.support.util.AreaDao;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import java.util.ArrayList;

public class BIllDetails extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybill_detail);
        initData();
        initViews();
        fillData();
        bindListeners();
    }
    /**
     * Order to display, read from the "order" extra in initData. fillData dereferences it without
     * a null check, so the intent must carry it.
     */
    private UserSiteOrder order;
    /**
     * Stadium of the order, which may be null; it is only used to fill the stadium name.
     */
    Stadium stadium;
    @Override
    protected void initData() {
            order = (UserSiteOrder) getIntent().getSerializableExtra("order");
    }
    /**
     * Per-site rows that back OrderItemAdapter. The list is assigned in fillData before the
     * adapter is attached, since getCount reads its size.
     */
    private ArrayList<OneSiteOrderInfo> siteSellContent;

    private TextView stadiumName;
    private RelativeLayout stadiumTitleLayout;
    private TextView ballName;


    private TextView orderName;
    private TextView orderNumber;
    private TextView payWay;
    private TextView payDate;
    private TextView payState;
    private TextView cost;

    private ListView orderDetailList;
    private OrderItemAdapter adapter;


    @Override
    protected void initViews() {
        TextView tv_toolbar = (TextView) findViewById(R.id.tv_toolbar_title);
        initToolBar("订单详情", tv_toolbar);
        // The up arrow shown here is handled in onOptionsItemSelected, which finishes the
        // activity.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        stadiumName = (TextView) findViewById(R.id.tv_stadiumName);
        stadiumTitleLayout = (RelativeLayout) findViewById(R.id.rl_stadium_title);
        ballName = (TextView) findViewById(R.id.tv_ballName);

        orderName = (TextView) findViewById(R.id.tv_orderName);
        orderNumber = (TextView) findViewById(R.id.tv_orderNumber);
        payWay = (TextView) findViewById(R.id.tv_payWay);
        payDate = (TextView) findViewById(R.id.tv_paydate);
        payState = (TextView) findViewById(R.id.tv_payState);
        cost = (TextView) findViewById(R.id.tv_cost);
        orderDetailList = (ListView) findViewById(R.id.lv_order_detail);
    }

    @Override
    protected void fillData() {
        siteSellContent = order.getSiteSellContent();
        stadium = order.getStadium();
        adapter = new OrderItemAdapter();

        // list header shows the ball name and the order date
        View itemHead = View.inflate(this, R.layout.head_order_details, null);
        // These look up views inside the inflated header, so this local ballName is the header's
        // view, not the field of the same name.
        TextView ballName = (TextView) itemHead.findViewById(R.id.tv_ballName);
        TextView date = (TextView) itemHead.findViewById(R.id.tv_date);

        // The ball name is set only when the order has a ball code and AreaDao finds a BallEntity
        // for it; otherwise the header view keeps its layout text.
        if (order.getBallcode() != null) {
            BallEntity ball=AreaDao.getInstance(context).getById(order.getBallcode());
            if (ball!=null) {
                ballName.setText(ball.getName());
            }
        }
        date.setText(TimeUtils.formatDate(order.getOrderTime()));
        // The header is added before setAdapter, the order that older ListView versions require.
        // It sits at list position 0, ahead of the adapter's rows.
        orderDetailList.addHeaderView(itemHead);
        orderDetailList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // This check only logs. The stadium null check below is what keeps the name lookup from
        // dereferencing a missing stadium.
        if (order.getStadium() == null) {
            Log.d("MX", "getStadium=null");
        }
        if (stadium != null) {
            if (stadium.getName() != null) {
                stadiumName.setText(stadium.getName());
            }
        }

        orderName.setText(order.getName());
        orderNumber.setText(order.getOrderNumber());
        payWay.setText(order.getPayName());
        payDate.setText(order.getCreatedAt());
        payState.setText(order.getStateName());
        // The price's string form follows ￥ with no space or formatting, unlike the rows, which
        // use a "￥ " prefix.
        cost.setText("￥" + order.getPrice() + "");

    }


    /**
     * Builds an hour range from one start hour with no padding and no wrap. For example, 9 gives
     * "9:00-10:00" and 23 gives "23:00-24:00".
     */
    private String formatTimeRange(int time) {
        String range = time + ":00-";
        time++;
        range += time + ":00";
        return range;
    }

    /**
     * The null checks only log under tag MX; execution reaches the cast and the setText call
     * either way.
     */
    private void setTextSafely(View text, String data) {
        if (text == null) {
            Log.d("MX", "view=null");
        }
        if (data == null) {
            Log.d("MX", "data=null");
        }

        ((TextView) text).setText(data);
    }

    @Override
    protected void bindListeners() {
        // Clicks on the stadium title row are handed to StadiumClickListener, which is given this
        // activity.
        stadiumTitleLayout.setOnClickListener(new StadiumClickListener(BIllDetails.this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item finishes the screen and consumes the event; other items go to the
        // superclass.
        if (item.getItemId() == android.R.id.home){
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
}

    /**
     * Adapter over siteSellContent. Each position maps to one OneSiteOrderInfo, and the item id is
     * simply the position.
     */
    class OrderItemAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return siteSellContent.size();
        }

        @Override
        public Object getItem(int position) {
            return siteSellContent.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is never reused; every call inflates a fresh row through buildItemView.
            return buildItemView(position);
        }

        /**
         * Writes a zero-padded hour range into text and returns the same view. The end hour wraps
         * only above 24. For example, 9 gives "09:00-10:00", 23 gives "23:00-24:00" because 24 is
         * not above 24, and 24 gives "24:00-01:00".
         */
        public TextView formatTimeSlot(TextView text, int time) {
            String range = getTimeDigit(time) + ":00-";
            time++;
            if (time>24) {
                time-=24;
            }
            range += getTimeDigit(time) + ":00";
            text.setText(range);
            return text;
        }
        private String getTimeDigit(int timeInput) {
            // Values below 10 get a leading zero, so 7 becomes "07" while 12 stays "12".
            return timeInput < 10 ? "0" + timeInput : "" + timeInput;
        }


        /**
         * Inflates a row layout that holds four blocks, rl_One to rl_Four, one for each supported
         * number of charge entries. The block that matches charge.size() is made visible and the
         * others are gone. Entry i's price then goes to that block's cost view i with a "￥ "
         * prefix, and its hour goes to time view i through formatTimeSlot. For example, two
         * entries at hours 18 and 19 show the times 18:00-19:00 and 19:00-20:00.
         */
        public View buildItemView(int position) {
            View itemView = View.inflate(BIllDetails.this, R.layout.listitem_order_details, null);
            TextView cost1=null;
            TextView cost2=null;
            TextView cost3=null;
            TextView cost4=null;
            TextView name=null;
            OneSiteOrderInfo info= (OneSiteOrderInfo) getItem(position);

            // The charge entries are this site's booked hours, each with its own price.
            ArrayList<StadiumBallSiteTime> charge = info.charge;
            // Only sizes 1 to 4 choose a block. For 0 or more than 4 entries, name stays null and
            // the site name is not set below.
            switch (charge.size()) {
                case 1:
                    itemView.findViewById(R.id.rl_One).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.rl_Two).setVisibility(View.GONE);
                    itemView.findViewById(R.id.rl_Three).setVisibility(View.GONE);
                    itemView.findViewById(R.id.rl_Four).setVisibility(View.GONE);
                    name = (TextView) itemView.findViewById(R.id.tv_One_Name);
                    cost1 = (TextView) itemView.findViewById(R.id.tv_One_cost);
                    TextView time1 = (TextView) itemView.findViewById(R.id.tv_One_time);
                    cost1.setText("￥ "+charge.get(0).getPrice());
                    formatTimeSlot(time1, charge.get(0).getTime());
                    break;

                case 2:
                    itemView.findViewById(R.id.rl_One).setVisibility(View.GONE);
                    itemView.findViewById(R.id.rl_Two).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.rl_Three).setVisibility(View.GONE);
                    itemView.findViewById(R.id.rl_Four).setVisibility(View.GONE);
                    name = (TextView) itemView.findViewById(R.id.tv_Two_Name);
                    cost1 = (TextView) itemView.findViewById(R.id.tv_Two_cost1);
                    TextView time1_2 = (TextView) itemView.findViewById(R.id.tv_Two_time1);

                    cost2 = (TextView) itemView.findViewById(R.id.tv_Two_cost2);
                    TextView time2 = (TextView) itemView.findViewById(R.id.tv_Two_time2);
                    cost1.setText("￥ "+charge.get(0).getPrice());
                    cost2.setText("￥ "+charge.get(1).getPrice());
                    formatTimeSlot(time1_2, charge.get(0).getTime());
                    formatTimeSlot(time2, charge.get(1).getTime());
                    break;

                case 3:
                    itemView.findViewById(R.id.rl_One).setVisibility(View.GONE);
                    itemView.findViewById(R.id.rl_Two).setVisibility(View.GONE);
                    itemView.findViewById(R.id.rl_Three).setVisibility(View.VISIBLE);
                    itemView.findViewById(R.id.rl_Four).setVisibility(View.GONE);
                    name = (TextView) itemView.findViewById(R.id.tv_Three_Name);
                    cost1 = (TextView) itemView.findViewById(R.id.tv_Three_cost1);
                    TextView time1_3 = (TextView) itemView.findViewById(R.id.tv_Three_time1);

                    cost2 = (TextView) itemView.findViewById(R.id.tv_Three_cost2);
                    TextView time2_3 = (TextView) itemView.findViewById(R.id.tv_Three_time2);

                    cost3 = (TextView) itemView.findViewById(R.id.tv_Three_cost3);
                    TextView time3 = (TextView) itemView.findViewById(R.id.tv_Three_time3);
                    cost1.setText("￥ "+charge.get(0).getPrice());
                    cost2.setText("￥ "+charge.get(1).getPrice());
                    cost3.setText("￥ "+charge.get(2).getPrice());
                    formatTimeSlot(time1_3, charge.get(0).getTime());
                    formatTimeSlot(time2_3, charge.get(1).getTime());
                    formatTimeSlot(time3, charge.get(2).getTime());
                    break;

                case 4:
                    itemView.findViewById(R.id.rl_One).setVisibility(View.GONE);
                    itemView.findViewById(R.id.rl_Two).setVisibility(View.GONE);
                    itemView.findViewById(R.id.rl_Three).setVisibility(View.GONE);
                    itemView.findViewById(R.id.rl_Four).setVisibility(View.VISIBLE);
                    name = (TextView) itemView.findViewById(R.id.tv_Four_Name);
                    cost1 = (TextView) itemView.findViewById(R.id.tv_Four_cost1);
                    TextView time1_4 = (TextView) itemView.findViewById(R.id.tv_Four_time1);

                    cost2 = (TextView) itemView.findViewById(R.id.tv_Four_cost2);
                    TextView time2_4 = (TextView) itemView.findViewById(R.id.tv_Four_time2);

                    cost3 = (TextView) itemView.findViewById(R.id.tv_Four_cost3);
                    TextView time3_4 = (TextView) itemView.findViewById(R.id.tv_Four_time3);

                    cost4 = (TextView) itemView.findViewById(R.id.tv_Four_cost4);
                    TextView time4 = (TextView) itemView.findViewById(R.id.tv_Four_time4);
                    cost1.setText("￥ "+charge.get(0).getPrice());
                    cost2.setText("￥ "+charge.get(1).getPrice());
                    cost3.setText("￥ "+charge.get(2).getPrice());
                    cost4.setText("￥ "+charge.get(3).getPrice());
                    formatTimeSlot(time1_4, charge.get(0).getTime());
                    formatTimeSlot(time2_4, charge.get(1).getTime());
                    formatTimeSlot(time3_4, charge.get(2).getTime());
                    formatTimeSlot(time4, charge.get(3).getTime());
                    break;
            }
            // Only the cost views assigned by the chosen case are non-null, so these checks color
            // exactly the prices shown, in md_red_700.
            if (cost1!=null) {
                cost1.setTextColor(getResources().getColor(R.color.md_red_700));
            }
            if (cost2!=null) {
                cost2.setTextColor(getResources().getColor(R.color.md_red_700));
            }
            if (cost3!=null) {
                cost3.setTextColor(getResources().getColor(R.color.md_red_700));
            }
            if (cost4!=null) {
                cost4.setTextColor(getResources().getColor(R.color.md_red_700));
            }
            if (name != null) {
                name.setText(info.name);
            }
            return itemView;
        }
    }
}
