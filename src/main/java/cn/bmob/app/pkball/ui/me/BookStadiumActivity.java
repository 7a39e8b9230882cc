/*
 * Booking screen for a stadium's courts. It receives a StadiumBall, a Stadium and a day offset
 * through its Intent, builds a seven-day calendar starting today, and fetches each of the ball's
 * courts from Bmob by objectId. Chosen slots collect in selectedSlots with a running totalCost,
 * and the four panel rows and the four-entry rowStack are reset together by refreshSites, which
 * runs at startup and from the refresh menu item. The book button either asks the user to bind a
 * phone number first or groups the slots by court and hands them to OrderDetailsActivity. The
 * loader methods send Bmob queries whose results go to callback objects that hold this activity.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.repository.impl.UserRepositoryImpl;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.MyOrderDetails;
import cn.bmob.app.pkball.model.entity.Stadium;
import cn.bmob.app.pkball.model.entity.StadiumBall;
import cn.bmob.app.pkball.model.entity.StadiumBallSite;
import cn.bmob.app.pkball.support.BmobLabelService;
import cn.bmob.app.pkball.support.LoadingHelper;
import cn.bmob.app.pkball.support.utils.DateUtils;
import cn.bmob.app.pkball.support.utils.ToastUtil;
import cn.bmob.app.pkball.support.view.SpaceItemDecoration;
import cn.bmob.app.pkball.ui.adapter.SiteAdapter;
import cn.bmob.app.pkball.ui.adapter.recycler.DateAdapter;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.BmobQuery;

import com.inqbarna.tablefixheaders.TableFixHeaders;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

/**
 * @Description :预订场馆
 */
public class BookStadiumActivity extends BaseActivity implements View.OnClickListener {

  /**
   * Request code for the phone-binding screen; onActivityResult reacts only to results that carry
   * it.
   */
  private final int REQUEST_BIND = 11;
  private Stadium stadium;
  /**
   * 场次类别，1为羽毛球，6为乒乓球
   */
  int ballCode;
  StadiumBall ball;
  /**
   * Sized from the ball's site-id list in initData; it stays null when the ball has no list, and
   * refreshSites then returns at once.
   */
  StadiumBallSite[] sites;
  Button bookButton;
  private RecyclerView dateList;
  /**
   * Midnight calendars for today and the next six days, where entry i is today plus i days, so the
   * "day" extra works as an offset.
   */
  Calendar[] weekCalendars;
  DateAdapter dateAdapter;
  /**
   * After initData this is the very Calendar stored in weekCalendars at the chosen index, so
   * changing it also changes that entry.
   */
  Calendar selectedDate;
  TableFixHeaders sitePicker;
  SiteAdapter siteAdapter;
  LinearLayout[] bookLayouts;
  /**
   * Row 0 holds the time text and row 1 the court text for each of the four panel rows, with the
   * column matching the index in bookLayouts.
   */
  TextView[][] bookViews;
  LinkedList<SlotSelection> selectedSlots;
  /**
   * Refilled by refreshSites so that pops give 0, 1, 2, 3 in that order.
   */
  Stack<Integer> rowStack;
  /**
   * Sum of the selected charges; onClick treats any value below 0.00001 as "nothing selected".
   */
  float totalCost;
  LinearLayout bottomLayout;
  LinearLayout wantBookLayout;
  private LinearLayoutManager layoutManager;
  /**
   * Set back to zero by refreshSites before the per-court queries are sent.
   */
  int pendingQueries;
  HashMap<String, Event> eventsById;
  private ArrayList<String> timeLabels;
  private ArrayList<String> siteLabels;
  Handler handler;
  LoadingHelper loadingHelper;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_bookstadium);
    // Order matters: initViews must run before initData, because initData calls refreshSites,
    // which uses bookButton and the panel layouts.
    initPreData();
    initViews();
    initData();
  }

  @Override
  protected void initPreData() {

  }

  @Override
  protected void initViews() {
    initToolbar("约战榜单", (TextView) findViewById(R.id.tv_toolbar_title));
    bookButton = (Button) findViewById(R.id.bt_book);
    dateList = (RecyclerView) findViewById(R.id.rv_date);

    bookLayouts = new LinearLayout[4];
    bookViews = new TextView[2][4];
    bookLayouts[0] = (LinearLayout) findViewById(R.id.ll_bookOne);
    bookLayouts[1] = (LinearLayout) findViewById(R.id.ll_bookTwo);
    bookLayouts[2] = (LinearLayout) findViewById(R.id.ll_bookThree);
    bookLayouts[3] = (LinearLayout) findViewById(R.id.ll_bookFour);
    bookViews[0][0] = (TextView) findViewById(R.id.tv_bookOneTime);
    bookViews[0][1] = (TextView) findViewById(R.id.tv_bookTwoTime);
    bookViews[0][2] = (TextView) findViewById(R.id.tv_bookThreeTime);
    bookViews[0][3] = (TextView) findViewById(R.id.tv_bookFourTime);
    bookViews[1][0] = (TextView) findViewById(R.id.tv_bookOneSite);
    bookViews[1][1] = (TextView) findViewById(R.id.tv_bookTwoSite);
    bookViews[1][2] = (TextView) findViewById(R.id.tv_bookThreeSite);
    bookViews[1][3] = (TextView) findViewById(R.id.tv_bookFourSite);
    bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
    wantBookLayout = (LinearLayout) findViewById(R.id.ll_wantBook);
    sitePicker = (TableFixHeaders) findViewById(R.id.tbf_sitePicker);
  }

  @Override
  protected void initData() {
    handler = new BookHandler(this);

    rowStack = new Stack<>();
    selectedSlots = new LinkedList<>();
    totalCost = 0.00f;
    eventsById = new HashMap<>();
    weekCalendars = new Calendar[7];
    selectedDate = Calendar.getInstance();
    selectedDate.set(Calendar.HOUR_OF_DAY, 0);
    selectedDate.set(Calendar.MINUTE, 0);
    selectedDate.set(Calendar.SECOND, 0);
    // Each pass stores a clone of the current day and then moves selectedDate forward one day, so
    // after the loop selectedDate is a week ahead until it is reassigned below.
    for (int i = 0; i < 7; ++i) {
      weekCalendars[i] = (Calendar) selectedDate.clone();
      selectedDate.add(Calendar.DAY_OF_MONTH, 1);
    }

    Intent intent = getIntent();
    timeLabels = new ArrayList<>();
    siteLabels = new ArrayList<>();
    ball = (StadiumBall) intent.getSerializableExtra("ball");
    // When the ball carries no code, the value falls back to 1.
    if (ball.getBallCode() != null) {
      ballCode = ball.getBallCode();
    } else {
      ballCode = 1;
    }

    stadium = (Stadium) intent.getSerializableExtra("stadium");
    // Defaults to 0, meaning today; a value outside 0..6 makes the array access below throw
    // ArrayIndexOutOfBoundsException.
    int day = intent.getIntExtra("day", 0);
    selectedDate = weekCalendars[day];
    // Only an empty array of the right length is made here; refreshSites then sends the queries.
    if (ball.getStadiumBallSites() != null) {
      sites = new StadiumBallSite[ball.getStadiumBallSites().size()];
    }
    // Runs before dateAdapter and siteAdapter exist, so it may only use state created above and in
    // initViews.
    refreshSites(ball);

    layoutManager = new LinearLayoutManager(getApplicationContext());
    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    dateList.setLayoutManager(layoutManager);
    String[] weekLabels = DateUtils.getWeekLabels();
    String[] dateLabels = DateUtils.getDateLabels();
    dateAdapter = new DateAdapter(weekLabels, dateLabels);
    // selectDate and scrollToPosition get the same index, so the highlighted date is scrolled into
    // view.
    dateAdapter.selectDate(day);
    dateList.setAdapter(dateAdapter);
    dateList.addItemDecoration(new SpaceItemDecoration(getApplicationContext()));
    dateList.scrollToPosition(day);
    siteAdapter = new SiteAdapter(BookStadiumActivity.this);
    sitePicker.setAdapter(siteAdapter);

    initListeners();
  }

  @Override
  protected void initListeners() {
    bookButton.setOnClickListener(this);
    dateAdapter.setOnDateClickListener(new DateClickListener(this));
    siteAdapter.setOnSiteClickListener(new SiteClickListener(this));
  }

  /**
   * Removes the first selected slot that equals the given court, time and current selectedDate (by
   * SlotSelection.equals) and returns its charge; if none matches, the list is unchanged and the
   * charge of a newly built SlotSelection is returned.
   */
  int takeSlotCharge(int siteIndex, int timeIndex) {
    SlotSelection criteria = new SlotSelection();
    criteria.siteIndex = siteIndex;
    criteria.timeIndex = timeIndex;
    criteria.date = selectedDate;

    SlotSelection result = new SlotSelection();
    for (int i = 0; i < selectedSlots.size(); ++i) {
      if (selectedSlots.get(i).equals(criteria)) {
        result = selectedSlots.remove(i);
        break;
      }
    }

    return result.charge;
  }

  private void submitOrder() {
    ArrayList<MyOrderDetails> orders = new ArrayList<>();
    Intent intent = new Intent(BookStadiumActivity.this, OrderDetailsActivity.class);
    intent.putExtra("stadium", stadium);
    // Only year, month and day are copied from selectedDate, so the hour and minutes of this
    // Calendar stay at the current time.
    Calendar date = Calendar.getInstance();
    date.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
    date.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
    date.set(Calendar.DAY_OF_MONTH, selectedDate.get(Calendar.DAY_OF_MONTH));
    intent.putExtra("date", date);
    ArrayList<StadiumBallSite> allSites = new ArrayList<>();
    ArrayList<StadiumBallSite> subSites = new ArrayList<>();
    ArrayList<Integer> charges = new ArrayList<>();

    int sub = 0;
    // Groups slots by court; for slots (court 0, row 2), (court 1, row 3), (court 0, row 5) the
    // orders become [court 0: 2, 5] and [court 1: 3], while allSites is [0, 1, 0] and charges is
    // [2, 3, 5].
    for (int i = 0; i < selectedSlots.size(); i++) {
      int colum = selectedSlots.get(i).siteIndex;
      int row = selectedSlots.get(i).timeIndex;
      // subSites and orders always grow together, so a position found in subSites is also the
      // position of that court's order.
      int isdo = indexOfSite(subSites, sites[colum]);
      if (isdo > -1) {
        Log.d("MX", "");
        orders.get(isdo).times.add(row);
      } else {
        MyOrderDetails order = new MyOrderDetails();
        order.sbs = sites[colum];
        order.times.add(row);
        orders.add(order);
        subSites.add(sites[colum]);
        sub++;
      }
      allSites.add(sites[colum]);
      // The charges extra actually holds each slot's time index, in the same order as allSites.
      charges.add(row);
      Log.d("MX", "colum = " + colum + " row = " + row);
    }


    subSites.clear();
    intent.putExtra("sites", allSites);
    intent.putExtra("myorder", orders);
    intent.putExtra("charges", charges);
    intent.putExtra("ballType", ballTypeName(ballCode));
    intent.putExtra("cost", totalCost);
    intent.putExtra("ballcode", ballCode);
    startActivity(intent);
  }

  /**
   * Returns the position of the first element equal to site, or -1 when site or list is null or no
   * element matches.
   */
  private int indexOfSite(List<StadiumBallSite> list, StadiumBallSite site) { //site在list中第几个参数
    int total = 0;
    if (site == null || list == null) {
      return -1;
    }
    for (StadiumBallSite stadiumBallSite : list) {
      if (site.equals(stadiumBallSite)) {
        return total;
      }
      total++;
    }
    return -1;
  }


  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.bt_book:
        // A cost near zero means no slot is chosen, so no order can be placed.
        if (totalCost < 0.00001) {
          showToast("请选择场馆");

        } else {
          // Ordering needs a bound phone number; without one the binding screen opens, and
          // onActivityResult submits once binding succeeds.
          if (TextUtils.isEmpty(new UserRepositoryImpl().getCurrentUser().getMobilePhoneNumber())) {
            ToastUtil.showToast(this, "请先绑定你的手机号码");
            Intent intent = new Intent(this, BindingPhoneActivity.class);
            startActivityForResult(intent, REQUEST_BIND);
          } else {
            submitOrder();
          }
        }
        break;
    }
  }

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == REQUEST_BIND) {
      // A missing "binding" extra counts as 1, which is treated as success.
      int r = data.getIntExtra("binding", 1);
      if (r == 1) {
        ToastUtil.showToast(getApplicationContext(), "绑定手机号成功");
        submitOrder();
      } else {
        ToastUtil.showToast(getApplicationContext(), "绑定手机号失败");
      }
    }
  }

  /**
   * Codes not listed give null, which is passed on as the ballType extra.
   */
  private String ballTypeName(int ballCode) {
    String type = null;
    switch (ballCode) {
      case 1:
        type = "羽毛球";
        break;
      case 6:
        type = "乒乓球";
        break;
      case 8:
        type = "游泳";
        break;
      case 25:
        type = "壁球";
        break;
      case 11:
        type = "足球";
        break;
      case 12:
        type = "网球";
        break;
      case 13:
        type = "篮球";
        break;
    }
    return type;
  }

  /**
   * Asks BmobLabelService for the labels of this stadium and ball code; SiteStateCallback receives
   * the answer.
   */
  private void loadSiteStates() {
    BmobLabelService.instance.queryLabels(getApplicationContext(), stadium, ballCode,
        new SiteStateCallback(BookStadiumActivity.this));
  }

  /**
   * Discards every selection (cost, rows, slots, panel) before reloading, so a refresh never keeps
   * stale choices; it is skipped entirely when sites was never created.
   */
  void refreshSites(StadiumBall ball) {
    if (sites == null) {
      return;
    }
    totalCost = 0.0f;
    rowStack.clear();
    rowStack.push(3);
    rowStack.push(2);
    rowStack.push(1);
    rowStack.push(0);
    selectedSlots.clear();
    System.out.println(selectedSlots);
    hideBookPanel();
    if (totalCost < 0.0001) {

    }
    bookButton.setText("提交订单");

    // Created lazily once and reused across refreshes.
    if (loadingHelper == null) {
      loadingHelper = new LoadingHelper();
    }
    pendingQueries = 0;
    ToastUtil.showLoading(this);
    // One objectId query per site id, each with its own SiteQueryCallback, so the answers can
    // arrive in any order.
    for (String id : ball.getStadiumBallSites()) {
      BmobQuery<StadiumBallSite> query = new BmobQuery<StadiumBallSite>();
      query.addWhereEqualTo("objectId", id);
      query.findObjects(getApplicationContext(), new SiteQueryCallback(BookStadiumActivity.this));
    }
  }

  /**
   * Sorts sites in place by StadiumBallSite's natural ordering, since array refers to the same
   * array as sites.
   */
  void sortSites() {
    final StadiumBallSite[] array = sites;
    Arrays.sort(array);
  }

  /**
   * Resets the bottom area to its empty state: the wanted-booking block and all four panel rows
   * hidden, the bottom bar shown.
   */
  void hideBookPanel() {
    wantBookLayout.setVisibility(View.INVISIBLE);
    bottomLayout.setVisibility(View.VISIBLE);
    for (int i = 0; i < bookLayouts.length; i++) {
      bookLayouts[i].setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      case R.id.action_refresh:
        refreshSites(ball);
        break;
    }
    // Returns true for every item, including ones not handled above.
    return true;
  }

  /**
   * Matches by objectId rather than equals and returns the first matching index in sites, or -1.
   */
  private int indexInSites(StadiumBallSite site) {
    int result = -1;
    final String objectId = site.getObjectId();
    for (int i = 0; i < sites.length; ++i) {
      if (objectId.equals(sites[i].getObjectId())) {
        result = i;
        break;
      }
    }
    return result;
  }

  final void loadBuyers() {
    final int queries = sites.length;
    // A one-element array lets every callback update the same count; with 3 courts, 3 queries
    // share this array and all receive queries = 3.
    final int[] results = {0}; // counter shared by the callbacks
    for (int i = 0; i < sites.length; ++i) {
      BmobQuery query = new BmobQuery();
      query.addWhereEqualTo("stadiumBallSite", sites[i]);
      query.include("buyer");
      query.findObjects(getApplicationContext(), new BuyerQueryCallback(BookStadiumActivity.this, results, queries));
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_bookstadium, menu);
    return true;
  }

  /**
   * Returns the shared Calendar instance, not a copy.
   */
  public Calendar getSelectedDate() {
    return selectedDate;
  }

  /**
   * Finds records that match both the stadium and the ball code and pulls in the away and hostTeam
   * objects; OrderQueryCallback gets the results.
   */
  final void loadBookedOrders() {
    BmobQuery tableQuery = new BmobQuery();
    tableQuery.addWhereEqualTo("stadium", stadium);
    BmobQuery ballQuery = new BmobQuery();
    // Uses ball.getBallCode() directly, so the fallback to 1 made in initData does not apply here.
    ballQuery.addWhereEqualTo("ball", ball.getBallCode());
    List<BmobQuery> andQueries = new ArrayList<BmobQuery>();
    andQueries.add(tableQuery);
    andQueries.add(ballQuery);
    BmobQuery query = new BmobQuery();
    query.include("away,hostTeam");
    query.and(andQueries);
    query.findObjects(getApplicationContext(), new OrderQueryCallback(BookStadiumActivity.this));
  }

}
