// Stand-in for Baidu Navigation SDK's BaiduNaviManager. There is no navigation engine: initEngine
// reports a started engine and a passed key check, and launchNavigator hands the route straight
// to the app's navigator screen as a Bundle with the keys below.
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {
    public static final String START_LATITUDE = "start_latitude";
    public static final String START_LONGITUDE = "start_longitude";
    public static final String START_NAME = "start_name";
    public static final String END_LATITUDE = "end_latitude";
    public static final String END_LONGITUDE = "end_longitude";
    public static final String END_NAME = "end_name";

    public interface OnStartNavigationListener {
        void onJumpToNavigator(Bundle configParams);

        void onJumpToDownloader();
    }

    private static final BaiduNaviManager INSTANCE = new BaiduNaviManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static BaiduNaviManager getInstance() {
        return INSTANCE;
    }

    public void initEngine(Activity activity, String sdcardDir,
                           final BNaviEngineManager.NaviEngineInitListener engineListener,
                           final LBSAuthManagerListener authListener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                engineListener.engineInitStart();
                // The key check always reports success (status 0), and activity and sdcardDir go
                // unused, where the Baidu SDK verifies the key before starting its engine.
                authListener.onAuthResult(0, "");
                engineListener.engineInitSuccess();
            }
        });
    }

    public void launchNavigator(Activity activity, double startLatitude, double startLongitude,
                                String startName, double endLatitude, double endLongitude,
                                String endName, int preference, boolean realNavigation, int strategy,
                                OnStartNavigationListener listener) {
        Bundle route = new Bundle();
        route.putDouble(START_LATITUDE, startLatitude);
        route.putDouble(START_LONGITUDE, startLongitude);
        route.putString(START_NAME, startName);
        route.putDouble(END_LATITUDE, endLatitude);
        route.putDouble(END_LONGITUDE, endLongitude);
        route.putString(END_NAME, endName);
        // No route is planned, preference, realNavigation and strategy go unused, and
        // onJumpToDownloader is never called, where the SDK plans the route before opening its
        // navigator.
        listener.onJumpToNavigator(route);
    }
}
