/*
 * Sets up RongCloud messaging when the process starts. Only in the app's main process it then
 * installs crash handling, the Bmob backend, Baidu location, the photo folder and a local cache of
 * cities, areas and ball types, and reconnects chat for a logged-in user that has a token. Static
 * fields hold the shared state other code reads: the instance, the GreenDAO master and session,
 * the current city and the last located point. The location listener fills those fields from the
 * first fix and then stops the location client.
 */
package cn.bmob.app.pkball.app;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;

import cn.bmob.app.greendao.CityCache;
import cn.bmob.app.greendao.DaoMaster;
import cn.bmob.app.greendao.DaoSession;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.message.PKBallCommandRequestMessage;
import cn.bmob.app.pkball.message.PKBallCommandRequestMessageProvider;
import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.City;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.FileUtil;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.SPUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.v3.Bmob;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.FindListener;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;

import io.rong.imkit.RongIM;
import io.rong.imlib.ipc.RongExceptionHandler;

import java.util.ArrayList;
import java.util.List;

public class App extends Application {
  /**
   * Read from the is_debug boolean resource in onCreate; false until then.
   */
  public static boolean isDeBug = false;
  public static App mInstance = null;// 当前APP单一模式的实例
  private static DaoMaster daoMaster;// 数据库连接
  private static DaoSession daoSession;// 数据库连接Session
  SPUtils mSpUtil;
  public LocationClient mLocationClient;
  public MyLocationListener mMyLocationListener;
  public static BmobGeoPoint lastPoint = null;
  public static CityCache mCurrentCity = null;// 百度地图当前地市信息
  public static List<String> applyForTeamIds = new ArrayList<>();
  /**
   * Last located coordinates, left at 0 until a location fix arrives.
   */
  public static double mCurrentLongitude = 0;
  public static double mCurrentLatitude = 0;

  @Override public void onCreate() {
    super.onCreate();
    // Set first, because initData and the static helpers reach the database and the backend
    // through mInstance.
    mInstance = this;
    isDeBug = getResources().getBoolean(R.bool.is_debug);
    L.d("********************** AppLication *******************************");
    // The RongCloud setup runs before initApp and checks the process name itself, because it must
    // also run in the io.rong.push process, where initApp does nothing.
    initRongCloudIMSDK();
    initApp();
  }

  /**
   * 获取进程号对应的进程名
   *
   * @param pid 进程号
   * @return 进程名
   */
  public String getProcessName(Context context, int pid) {
    // Scans the running processes for the one whose pid matches. It returns null when the system
    // gives no list or no entry matches, and callers then treat the process as not the main one.
    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
    if (runningApps == null) {
      return null;
    }
    for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
      if (procInfo.pid == pid) {
        return procInfo.processName;
      }
    }
    return null;
  }

  public static App getInstance() {
    return mInstance;
  }

  public MyUser getCurrentUser() {
    return BmobSupport.instance.getCurrentUser(this);
  }

  /**
   * 初始化应用程序
   */
  private void initApp() {
    long startTime = System.currentTimeMillis();
    String processName = getProcessName(this, android.os.Process.myPid());
    L.d("进程名称" + processName);
    // Every process of this app creates an App, so the heavy setup is limited to the process whose
    // name equals the package name.
    if (processName != null && processName.equals(getPackageName())) { // 仅在主进程中初始化以下资源
      L.d("必要的初始化资源操作");
      initialize();
    }
    L.d("onCreate.initApp耗时" + (System.currentTimeMillis() - startTime));
  }

  private void initialize() {
    // 全局异常捕获
    CustomActivityOnCrash.install(this);
    Bmob.initialize(this, getResources().getString(R.string.bmob_appkey));
    initBaidu();// 初始化百度地图
    FileUtil.createDirFile(Constants.PHOTO_PATH);// 初始化创建图片文件夹
    initData();
    // Only a stored user with a non-empty token is connected to RongCloud; otherwise no connection
    // is attempted here.
    if (BmobSupport.instance.getCurrentUser(this) != null
        && !StringUtil.isEmpty(BmobSupport.instance.getCurrentUser(this).getToken())) {
      RongCloudUtils.connectServer(BmobSupport.instance.getCurrentUser(this).getToken(), null);
    }
  }

  /**
   * 初始化数据
   */
  public static void initData() {
    // The default city code is 广州. When the city table is empty, cities are fetched from Bmob and
    // cached. The current city then becomes the cached row for whatever code mCurrentCity holds
    // when the result arrives, which the location listener may have replaced by then; if that name
    // is not found, the 广州 row is used.
    mCurrentCity = new CityCache();
    mCurrentCity.setCode("广州");
    if (DBUtil.getInstance(mInstance).countAllCity() == 0) {
      BmobSupport.instance.findAllCity(mInstance, new FindListener<City>() {
        @Override public void onSuccess(List<City> list) {
          DBUtil.getInstance(mInstance).addAllCitysCache(list);
          CityCache located = DBUtil.getInstance(mInstance).getCityCacheByName(mCurrentCity.getCode());
          mCurrentCity = located != null ? located : DBUtil.getInstance(mInstance).getCityCacheByName("广州");
        }

        @Override public void onError(int i, String s) {

        }
      });
    } else {
      // When cities are already cached, the current city is looked up by the name 广州 directly.
      mCurrentCity = DBUtil.getInstance(mInstance).getCityCacheByName("广州");
    }
    // Areas and ball types are fetched only when their tables are empty. A failed fetch is
    // dropped, and for balls only logged, so the table stays empty and the next initData call
    // fetches again.
    if (DBUtil.getInstance(mInstance).countAllArea() == 0) {
      BmobSupport.instance.findAllArea(mInstance, new FindListener<Area>() {
        @Override public void onSuccess(List<Area> list) {
          DBUtil.getInstance(mInstance).addAllAreaCache(list);
        }

        @Override public void onError(int i, String s) {

        }
      });
    }
    if (DBUtil.getInstance(mInstance).countAllBall() == 0) {
      BmobSupport.instance.findAllBall(mInstance, new FindListener<Ball>() {
        @Override public void onSuccess(List<Ball> list) {
          DBUtil.getInstance(mInstance).addAllBallsCache(list);
        }

        @Override public void onError(int i, String s) {
          L.d("查询球类失败：" + s);
        }
      });
    }
  }

  /**
   * 获取GreenDAO操作数据库的DaoMaster对象，主要是对数据库进行创建连接
   *
   * @param context 项目启动的上下文
   * @return 数据库连接对象
   */
  public static DaoMaster getDaoMaster(Context context) {
    // Created on the first call and reused afterwards; the context is used only on that first
    // call.
    if (daoMaster == null) {
      DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, Constants.DB_NAME, null);
      daoMaster = new DaoMaster(helper.getWritableDatabase());
    }
    return daoMaster;
  }

  /**
   * 获取GreenDAO操作数据库的DaoSession对象，主要是生成各个表的管理operation对象
   *
   * @param context 项目启动的上下文
   * @return 数据库的管理对象
   */
  public static DaoSession getDaoSession(Context context) {
    // The session is built once from the shared master, creating the master first if it does not
    // exist yet.
    if (daoSession == null) {
      if (daoMaster == null) {
        daoMaster = getDaoMaster(context);
      }
      daoSession = daoMaster.newSession();
    }

    return daoSession;
  }

  public synchronized SPUtils getSpUtil() {
    // Created lazily under the instance lock, so concurrent callers get the same SPUtils.
    if (mSpUtil == null) {
      mSpUtil = new SPUtils();
    }
    return mSpUtil;
  }

  private void initRongCloudIMSDK() {
    String processName = getProcessName(this, android.os.Process.myPid());
    // RongIM.init runs in both the main and the io.rong.push processes. RongCloudEvent, the
    // default uncaught exception handler, the message types and the message template are set up
    // only in the main process.
    if (getPackageName().equals(processName) || "io.rong.push".equals(processName)) {
      RongIM.init(this);// 初始化融云IMSDK
      if (getPackageName().equals(processName)) {
        RongCloudEvent.init(this);// 初始化操作
        Thread.setDefaultUncaughtExceptionHandler(new RongExceptionHandler(this));
        RongIM.registerMessageType(PKBallCommandRequestMessage.class);
        RongIM.registerMessageType(MomentMessage.class);
        RongIM.registerMessageTemplate(new PKBallCommandRequestMessageProvider());
      }
    }
  }

  /**
   * 初始化百度地图
   */
  private void initBaidu() {
    // The SDK is initialized before a LocationClient is created. The listener is registered and
    // the options are set before start(), so the first fix already uses them.
    SDKInitializer.initialize(this);
    mLocationClient = getLocationClient();
    mMyLocationListener = new MyLocationListener();
    setLocationListener(mMyLocationListener);
    initLocation(mLocationClient);
    updateLocation();
  }

  /**
   * 设置定位参数
   *
   * @param locationClient 百度定位客户端句柄
   */
  public void initLocation(LocationClient locationClient) {
    LocationClientOption option = new LocationClientOption();
    // High-accuracy mode with bd09ll coordinates. setIsNeedAddress(true) is what lets the listener
    // read a city name. The scan span is 1000 * 60 * 5 = 300,000 ms, five minutes between fixes
    // while the client runs.
    option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
    option.setCoorType("bd09ll");
    option.setScanSpan(1000 * 60 * 5);
    option.setIsNeedAddress(true);
    locationClient.setLocOption(option);
  }

  /**
   * 获得LocationClient
   *
   * @return LocationClient
   */
  public LocationClient getLocationClient() {
    // Each call creates a new client; initBaidu stores one in mLocationClient, which the register,
    // start and stop methods act on.
    return new LocationClient(getApplicationContext());
  }

  /**
   * 设置定位监听
   *
   * @param myListener 定位监听器
   */
  public void setLocationListener(BDLocationListener myListener) {
    // Acts on mLocationClient, so initBaidu must have set it first.
    mLocationClient.registerLocationListener(myListener);
  }

  /**
   * 启动定位服务
   */
  public void updateLocation() {
    mLocationClient.start();
  }

  /**
   * 关闭定位服务
   */
  public void stopLocation() {
    mLocationClient.stop();
  }

  /**
   * 百度地图定位监听器
   */
  public class MyLocationListener implements BDLocationListener {
    @Override public void onReceiveLocation(BDLocation location) {
      // Builds a multi-line log of the fix. GPS fixes add speed, satellite count, direction and
      // address; network fixes add address and operator.
      StringBuffer sb = new StringBuffer(256);
      sb.append("time : ");
      sb.append(location.getTime());
      sb.append("\nerror code : ");
      sb.append(location.getLocType());
      sb.append("\nlatitude : ");
      sb.append(location.getLatitude());
      sb.append("\nlontitude : ");
      sb.append(location.getLongitude());
      sb.append("\nradius : ");
      sb.append(location.getRadius());
      if (location.getLocType() == BDLocation.TypeGpsLocation) {
        sb.append("\nspeed : ");
        sb.append(location.getSpeed());
        sb.append("\nsatellite : ");
        sb.append(location.getSatelliteNumber());
        sb.append("\ndirection : ");
        sb.append(location.getDirection());
        sb.append("\naddr : ");
        sb.append(location.getAddrStr());
      } else if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
        sb.append("\naddr : ");
        sb.append(location.getAddrStr());
        // 运营商信息
        sb.append("\noperationers : ");
        sb.append(location.getOperators());
      }
      L.d(sb.toString());
      // Creates the city holder if initData has not run yet.
      if (mCurrentCity == null) {
        mCurrentCity = new CityCache();
      }
      if (!StringUtil.isEmpty(location.getCity())) {
        // The trailing 市 is dropped so the code takes the same form as the default 广州; for
        // example, 广州市 becomes 广州.
        mCurrentCity.setCode(location.getCity().replace("市", ""));
      } else {
        // 未获取到城市时使用默认城市
        mCurrentCity.setCode("广州");
      }
      mCurrentCity.setLatitude(location.getLongitude());
      mCurrentCity.setLongitude(location.getLatitude());
      mCurrentLatitude = location.getLatitude();
      mCurrentLongitude = location.getLongitude();
      // BmobGeoPoint takes longitude first, then latitude.
      lastPoint = new BmobGeoPoint(location.getLongitude(), location.getLatitude());
      // Stopping after the first fix means the five-minute scan span applies only if
      // updateLocation is called again.
      stopLocation(); // 停止定位
    }
  }

  /**
   * 退出当前登陆
   */
  public static void logout(Context context) {
    // Logs the user out through the presenter, then clears the local cache and disconnects from
    // RongCloud, in that order.
    new UserPresenterImpl().logout();
    DBUtil.getInstance(context).clearAllCache();
    RongIM.getInstance().disconnect();
  }
}
