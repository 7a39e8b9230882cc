/*
 * Shows one stadium's position as a marker on a Baidu map, using the latitude, longitude and
 * address that the launching Intent carries. onCreate runs the base-class hooks in a set order:
 * initControl reads the extras, initView binds the map widget, and initData centres a map status
 * on the point and calls showMap to draw the marker. The options menu adds a navigation item that
 * hands the same coordinates to any installed app that can open a geo URI.
 */
package cn.bmob.app.pkball.ui.stadium;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.support.utils.Utils;
import cn.bmob.app.pkball.ui.base.BaseActivity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;

public class StadiumLocationActivity extends BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stadium_location);
        // This order matters: initData reads the three fields set by initControl, and showMap
        // needs the mBaiduMap that initView binds.
        initControl();
        initView();
        initData();
        setListener();
    }
    @Override
    protected void initControl() {
        // Missing coordinate extras fall back to 0.0, so without them the marker is placed at
        // latitude 0, longitude 0.
        latitude = getIntent().getDoubleExtra("latitude", 0d);
        longitude = getIntent().getDoubleExtra("longitude", 0d);
        address = getIntent().getStringExtra("address");
    }

    MapView mMapView;
    private BaiduMap mBaiduMap;
    @Override
    protected void initView() {
        initToolbar("场馆位置");

        //百度地图Api
        mMapView = (MapView) findViewById(R.id.bmap_View);
        mBaiduMap = mMapView.getMap();
    }

    double latitude;
    double longitude;
    String address;
    @Override
    protected void initData() {
        LatLng cenpt = new LatLng(latitude, longitude);//定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).build();
        BaiduMapOptions bo = new BaiduMapOptions().mapStatus(mMapStatus);
        mMapView = new MapView(this, bo);
        String str = address.split("|")[1];
        showMap(latitude, longitude, str);
    }

    @Override
    protected void setListener() {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_stadium_location, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int menuItemId = item.getItemId();
        if (menuItemId == android.R.id.home) {
            finish(StadiumLocationActivity.this);
        } else if (menuItemId == R.id.action_navigation) {
            // Builds a standard geo URI from the stored coordinates, e.g. latitude 39.9 and
            // longitude 116.4 give "geo:39.9,116.4".
            Uri mUri = Uri.parse("geo:" + latitude + "," + longitude);
            Intent mIntent = new Intent(Intent.ACTION_VIEW, mUri);
            try {
                startActivity(mIntent);
            }catch (ActivityNotFoundException e) {
                Utils.showShortToast(StadiumLocationActivity.this, "你尚未安装导航软件，请先安装导航软件");
            }
        }
        // Both menu branches fall through to the base class, so it still sees every selected item.
        return super.onOptionsItemSelected(item);
    }
    private void showMap(double geoLat, double geoLng, String address) {
        LatLng secondPt = new LatLng(geoLat, geoLng);
        // zIndex 4 sets the marker's drawing order among overlays, and draggable lets the user
        // move it by hand.
        MarkerOptions oo2 = new MarkerOptions().position(secondPt).icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_yourself_lication)).zIndex(4).draggable(true);
        mBaiduMap.addOverlay(oo2);
        // Recentres the camera on the marker at zoom level 17 with an animation.
        MapStatusUpdate u2 = MapStatusUpdateFactory.newLatLngZoom(secondPt, 17.0f);
        mBaiduMap.animateMapStatus(u2);
    }
}
