/*
 * Lets the user choose a place on a Baidu map and returns its name, address and coordinates. The
 * LocationClient's first fix centres the map and marks the user. Each map move started by a touch
 * or by the locate button ends in a reverse geocode of the new centre, whose result becomes the
 * list's first row, followed by nearby points of interest. Tapping a row moves the map to it
 * without starting a new search, and the OK menu item returns the last chosen or geocoded place.
 * The changeState flag and lastInfo are the shared state that ties these callbacks together.
 */
package cn.bmob.app.pkball.ui.me;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.ui.adapter.BaiduMapAdatper;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.CoordinateConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择地点
 */
public class ChoosePlaceActivity2 extends BaseActivity {

    private ListView                            listView;
    private BaiduMapAdatper                     adatper;
    private List<PoiInfo>                       datas;
    public static final String                  LATITUDE    = "latitude";
    public static final String                  LONGITUDE   = "longitude";
    public static final String                  ADDRESS     = "address";
    public static final String                  NAME        = "name";
    /**
     * Set in initControl and used by the broadcast receiver as the Toast context; onDestroy clears
     * it only while it still points at this activity.
     */
    public static ChoosePlaceActivity2          instance    = null;
    static MapView                              mMapView    = null;
    private BaiduMap                            mBaiduMap;
    private LocationClient                      mLocClient;
    public MyLocationListenner                  myListener  = new MyLocationListenner();
    /**
     * The place returned on OK: first the location fix, then each reverse-geocoded centre, then
     * any tapped row. While it is non-null, later location fixes are ignored.
     */
    private PoiInfo                             lastInfo    = null;
    private ImageView                           original;
    private TextView                            refreshText;
    private GeoCoder                            mSearch     = null;
    /**
     * Map update that centres on the user's marker at zoom 17; set by the first location fix and
     * replayed by the locate button.
     */
    private MapStatusUpdate                     myselfU;
    /**
     * True when the next map movement comes from the user or the locate button and should refresh
     * the list; a row tap sets it false so that its own animation leaves the list alone.
     */
    boolean                                     changeState = true;
    /**
     * Adapter position of the row whose check mark is shown.
     */
    private int                                 preCheckedPosition;
    private BaiduSDKReceiver                    mBaiduReceiver;
    /**
     * Set by a geocode result and consumed by refreshAdapter, so the list is redrawn once per
     * result.
     */
    private boolean                             isGeoCoderFinished;
    private LatLng                              currentLL;
    /**
     * First map centre seen, kept for comparison by the locate button.
     */
    private LatLng                              originalLL;
    ProgressDialog                              progressDialog;
    boolean                                     isFirstLoad = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_place2);
        initControl();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initControl() {
        instance = this;
    }

    @Override
    protected void initView() {
        initToolbar("位置信息");
    }

    @Override
    protected void initData() {
        init();
    }

    @Override
    protected void setListener() {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_place, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Without a located or chosen place, the activity closes with no result set.
        if (id == R.id.action_ok) {
            if (lastInfo != null) {
                Intent intent = new Intent();
                intent.putExtra(ADDRESS, lastInfo.address);
                intent.putExtra(LATITUDE, lastInfo.location.latitude);
                intent.putExtra(LONGITUDE, lastInfo.location.longitude);
                intent.putExtra(NAME, lastInfo.name);
                setResult(RESULT_OK, intent);
            }
            finish(this);
        } else if (id == android.R.id.home) {
            finish(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
	 * 初始化
	 */
	private void init() {
		original = (ImageView) findViewById(R.id.bmap_local_myself);
		listView = (ListView) findViewById(R.id.bmap_listview);
		mMapView = (MapView) findViewById(R.id.bmap_View);
		mSearch = GeoCoder.newInstance();// 初始化地址搜索对象
		refreshText = (TextView) findViewById(R.id.bmap_refresh);
		ImageView select = (ImageView) findViewById(R.id.bmap_center_icon);
		datas = new ArrayList<PoiInfo>();
		adatper = new BaiduMapAdatper(mContext, datas,R.layout.adapter_baidumap_item);
		listView.setAdapter(adatper);
		MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;// 普通定位模式
		mBaiduMap = mMapView.getMap();
		// Starts at zoom 15; location fixes and row taps later zoom in to 17.
		MapStatusUpdate zoomto = MapStatusUpdateFactory.zoomTo(15);
		mBaiduMap.setMapStatus(zoomto);
		mMapView.setLongClickable(true);
        //隐藏地图上的图标和缩放控件
        int childCount = mMapView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ImageView || child instanceof ZoomControls) {
                child.setVisibility(View.INVISIBLE);
            }
        }
        //隐藏比例尺
        mMapView.showScaleControl(false);
		mBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mCurrentMode, true, null));
		mBaiduMap.setMyLocationEnabled(true);
		showMapWithLocationClient();
		setOnclick();
        // The receiver listens for the two action strings it checks in onReceive, and onDestroy
        // unregisters it.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("permission check error");
        iFilter.addAction("network error");
        mBaiduReceiver = new BaiduSDKReceiver();
        registerReceiver(mBaiduReceiver, iFilter);
    }

    private void setOnclick() {
        mBaiduMap.setOnMapTouchListener(new BaiduMap.OnMapTouchListener() {
            @Override
            public void onTouch(MotionEvent event) {
                changeState = true;
            }
        });
        original.setOnClickListener(new MyOnClickListener());
        listView.setOnItemClickListener(new MyItemClickListener());
        mBaiduMap.setOnMapStatusChangeListener(new MyMapStatusChangeListener());
        mSearch.setOnGetGeoCodeResultListener(new MyGetGeoCoderResultListener());
    }

    /**
     * 反地理位置GeoCoder结果回调
     */
    private class MyGetGeoCoderResultListener implements OnGetGeoCoderResultListener {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult arg0) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult retGeoCode) {
            // Failed or empty results leave the list hidden behind the refresh text, because
            // refreshAdapter is only reached on success.
            if (retGeoCode != null && retGeoCode.error == SearchResult.ERRORNO.NO_ERROR) {
                if (lastInfo == null) {
                    lastInfo = new PoiInfo();
                }
                // 详细地址信息
                lastInfo.address = retGeoCode.getAddress();
                // latlng地址信息
                lastInfo.location = retGeoCode.getLocation();
                lastInfo.name = "[位置]";
                // The centre's own entry is added first, so it sits at position 0 and is
                // preselected; datas was cleared when the map started moving.
                datas.add(lastInfo);
                // 周边地址
                datas.addAll(retGeoCode.getPoiList());
                preCheckedPosition = 0;
                adatper.setSelection(0);
                isGeoCoderFinished = true;
                refreshAdapter();
            }
        }
    }

    /**
     * 地图状态改变监听
     */
    private class MyMapStatusChangeListener implements BaiduMap.OnMapStatusChangeListener {

        @Override
        public void onMapStatusChange(MapStatus arg0) {
        }

        @Override
        public void onMapStatusChangeFinish(MapStatus status) {
            // Row taps clear changeState before animating, so their movement does not start a new
            // search.
            if (changeState) {
            	//首次加载时记录原点
            	if(isFirstLoad){
            		// originalLL is set only once per activity instance, on the first finished
            		// movement.
            		originalLL = status.target;
            		isFirstLoad = false;
            	}
                currentLL = status.target;
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(currentLL));
            }
        }

        @Override
        public void onMapStatusChangeStart(MapStatus arg0) {
            if (changeState) {
                // Clearing here removes the rows from the previous centre before the new geocode
                // adds its own.
                datas.clear();
                refreshText.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置中心地点
     */
    private class MyOnClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Animates back only when the current centre differs from the first recorded one,
            // either because one side is null or because the latitude or longitude differs. If
            // both are the same object or hold equal coordinates, nothing happens. changeState is
            // set so that the return trip refreshes the list.
            if(currentLL != originalLL && (currentLL == null || originalLL == null
                    || currentLL.latitude != originalLL.latitude || currentLL.longitude != originalLL.longitude)){
            	changeState = true;
            	mBaiduMap.animateMapStatus(myselfU);
            }
        }
    }

    private void refreshAdapter() {
        // Proceeds only after a successful geocode result, then resets the flag.
        if (isGeoCoderFinished) {
            adatper.notifyDataSetChanged();
            refreshText.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            isGeoCoderFinished = false;
        }
    }

    private class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            // Tapping the row that is already checked does nothing.
            if (preCheckedPosition == position) {
                return;
            }
            adatper.setSelection(position);
            // The adapter position is converted to a child index among the visible rows: with
            // preCheckedPosition 5 and first visible position 3, child 2 is the old row.
            View child = listView.getChildAt(preCheckedPosition - listView.getFirstVisiblePosition());
            if (child != null) {// 之前选中的项可能不在可见范围内
				ImageView checkImage = (ImageView) child.findViewById(R.id.adapter_baidumap_location_checked);
				checkImage.setVisibility(View.GONE);
			}
            preCheckedPosition = position;
            // Cleared before the animation so MyMapStatusChangeListener neither clears the list
            // nor geocodes the tapped place.
            changeState = false;
			PoiInfo info = datas.get(position);
			MapStatusUpdate update = MapStatusUpdateFactory.newLatLngZoom(info.location, 17);
			mBaiduMap.animateMapStatus(update);
			// The tapped POI object itself becomes the returned place.
			lastInfo = info;
			ImageView checkImage = (ImageView) view.findViewById(R.id.adapter_baidumap_location_checked);
			checkImage.setVisibility(View.VISIBLE);
        }
    }

    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location != null) {
            	if(progressDialog != null){
            		progressDialog.dismiss();
            	}
                // Any non-null fix dismisses the spinner, but only the first fix after creation,
                // or after onPause resets lastInfo, moves the map. Later fixes, which arrive every
                // 10 seconds, are ignored once a place exists.
                if (lastInfo == null) {
                    lastInfo = new PoiInfo();
                    mBaiduMap.clear();
                    LatLng p = new LatLng(location.getLatitude(), location.getLongitude());
                    lastInfo.location = p;
                    lastInfo.address = location.getAddrStr();
                    lastInfo.name = "[位置]";
                    // The marker point is 0.0002 degrees lower in latitude than the fix and is
                    // passed through CoordinateConverter from COMMON coordinates; myselfU keeps
                    // that converted point for the locate button.
                    LatLng point = new LatLng(location.getLatitude() - 0.0002, location.getLongitude());
    				CoordinateConverter converter= new CoordinateConverter();
    				converter.coord(point);
    				converter.from(CoordinateConverter.CoordType.COMMON);
    				LatLng convertLatLng= converter.convert();
                    MarkerOptions overlay = new MarkerOptions().position(convertLatLng).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_yourself_lication)).zIndex(4).draggable(true);
                    mBaiduMap.addOverlay(overlay);
                    myselfU = MapStatusUpdateFactory.newLatLngZoom(convertLatLng, 17);
                    // This animation ends in onMapStatusChangeFinish; since changeState starts
                    // true, that call records originalLL and triggers the first reverse geocode.
                    mBaiduMap.animateMapStatus(myselfU);
                }
            }
        }
    }

    public class BaiduSDKReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String s = intent.getAction();
            // Action strings are compared exactly; any other action shows nothing.
            if (s.equals("permission check error")) {
                Toast.makeText(ChoosePlaceActivity2.instance, "key validation error!Please on AndroidManifest.xml file check the key set", Toast.LENGTH_SHORT).show();
            } else if (s.equals("network error")) {
                Toast.makeText(ChoosePlaceActivity2.instance, "Network error", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 使用百度的locationClient去定位
     * */
    private void showMapWithLocationClient() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在刷新");
        // Cancelling the spinner with back closes the whole screen, since a touch outside cannot
        // dismiss it and it otherwise waits for a location fix.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialog){
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                finish();
            }
        });
        progressDialog.show();
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Fixes are requested in gcj02 coordinates with address text, repeating every 10000 ms
        // while the client is started.
        option.setCoorType("gcj02");
        option.setIsNeedAddress(true);
        option.setScanSpan(10000);
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Restarts location after onPause stopped it.
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        super.onPause();
        // Clearing lastInfo after pausing lets the next fix on resume clear the map, re-centre it
        // and mark the user again.
        lastInfo = null;
    }

    @Override
    public void onDestroy() {
        if (mLocClient != null) {
            mLocClient.stop();
        }
        mMapView.onDestroy();
        unregisterReceiver(mBaiduReceiver);
        // Static fields are cleared only if no newer instance has replaced this one, so a later
        // activity keeps its map and its Toast context.
        if (instance == this) {
            instance = null;
            mMapView = null;
        }
        super.onDestroy();
    }
}
