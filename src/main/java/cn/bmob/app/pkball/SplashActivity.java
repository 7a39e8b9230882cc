/*
 * Shows the splash layout and reveals an extra logo when the manifest's UMENG_CHANNEL meta-data is
 * "_360". After a fixed delay it runs a once-a-day update check, then opens either the welcome
 * pages or the main screen. The choice rests on the first-run flag that WelcomeActivity clears,
 * and the time of the last check is kept in SPUtils between launches.
 */
package cn.bmob.app.pkball;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.SPUtils;
import cn.bmob.app.pkball.ui.MainActivity;

// 启动画面
public class SplashActivity extends Activity {
  /**
   * Delay in milliseconds before the splash screen is left.
   */
  static int TIME = 2000;
  private boolean first;
  long lastUpdateTime;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_splash_screen);
    try {
      ApplicationInfo appInfo =
          getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
      String channnelName = appInfo.metaData.getString("UMENG_CHANNEL");
      L.d("渠道：" + channnelName);
      if ("_360".equals(channnelName)) findViewById(R.id.iv_logo_360).setVisibility(View.VISIBLE);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    into();
  }

  private void into() {
    // A Handler made here posts to the main thread, so the runnable can start activities there;
    // finish() afterwards drops the splash from the back stack.
    new Handler().postDelayed(new Runnable() {
      @Override public void run() {
        checkUpdate();
        if (SPUtils.getFirst(SplashActivity.this)) {
          startActivity(new Intent(SplashActivity.this, WelcomeActivity.class));
        } else {
          startActivity(new Intent(SplashActivity.this, MainActivity.class));
        }
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
      }
    }, TIME);
  }

  final void checkUpdate() {
    lastUpdateTime = SPUtils.getLastUpdateTime(SplashActivity.this);
    // 24 * 60 * 60 * 1000 = 86,400,000 ms; the new time is stored before the check runs, so a
    // check that fails is not retried until a day later.
    if (lastUpdateTime + 24 * 60 * 60 * 1000 < System.currentTimeMillis()) { // 一天检查一次
      lastUpdateTime = System.currentTimeMillis();
      SPUtils.setLastUpdateTime(SplashActivity.this, lastUpdateTime); // 记录本次检查时间
      BmobSupport.instance.checkedAppUpdate(this);
    }
  }
}
