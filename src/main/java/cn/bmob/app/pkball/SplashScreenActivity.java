/*
 * Shows the splash layout, sets up analytics and logging, and then after a one-second delay picks
 * the next screen. The delayed task first initialises sharing support and runs the once-a-day
 * update check. It then sends first-time users to the welcome screen, and checkLoginState routes
 * everyone else to profile editing, the main screen or login. The transition animation is set
 * right after the new activity starts, and defaultFinish then closes the splash screen.
 */
package cn.bmob.app.pkball;

import android.os.Bundle;
import android.os.Handler;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.app.pkball.support.common.ShareSDKSupport;
import cn.bmob.app.pkball.support.utils.SPUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.MainActivity;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.login.LoginActivity;
import cn.bmob.app.pkball.ui.me.EditProfileActivity;
import cn.bmob.app.pkball.WelcomeActivity;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.utils.Log;

/**
 * 描述：程序启动界面
 */
public class SplashScreenActivity extends BaseActivity {


    //延时跳转的间隔时间
    private static int TIME = 1000;

    //是否是第一次进入
    boolean first;

    //上次检查更新的时间
    long lastUpdateTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        MobclickAgent.setDebugMode(true);
        // SDK在统计Fragment时，需要关闭Activity自带的页面统计，
        // 然后在每个页面中重新集成页面统计的代码(包括调用了 onResume 和 onPause 的Activity)。
        MobclickAgent.openActivityDurationTrack(false);

        // 在线参数配置　　　　　
        MobclickAgent.updateOnlineConfig(this);

        AnalyticsConfig.enableEncrypt(true);


        Log.LOG = true;

        into();
    }


    /**
     * 执行延迟后动作
     */
    private void into() {
        // The Handler is created on the main thread inside onCreate, so run executes on that
        // thread after TIME milliseconds (1000).
        new Handler().postDelayed(new Runnable() {
            public void run() {


                ShareSDKSupport.instance.init(mContext);
                //每隔一天检查一次软件更新
                checkUpdate();
                first = SPUtils.getFirst(mContext);
                if (first) {
                    startActivity(WelcomeActivity.class);
                } else {
                    checkLoginState();
                }
                // This is called after startActivity so that the slide-in and slide-out animations
                // apply to this switch.
                overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
                defaultFinish();
            }
        }, TIME);
    }

    /**
     * 检查是否有更新版本
     */
    final void checkUpdate() {


        lastUpdateTime = SPUtils.getLastUpdateTime(mContext);

        // The saved time plus one day (24*60*60*1000 = 86,400,000 ms) must be in the past. So if
        // the last check was saved at time T, a new check runs only after T + 86,400,000 ms.
        if (lastUpdateTime + 24 * 60 * 60 * 1000 < System.currentTimeMillis()) {
            // The new time is saved before checkedAppUpdate is called, so the next check waits a
            // full day whatever that call's outcome.
            lastUpdateTime = System.currentTimeMillis();
            SPUtils.setLastUpdateTime(mContext, lastUpdateTime);
            BmobSupport.instance.checkedAppUpdate(mContext);
        }
    }

    /**
     * 判断当前登录状态
     */
    final void checkLoginState() {
        if (getCurrentUser() != null) {
            // 本地存有登录信息，资料不完整时进入完善资料界面，否则进入主界面
            MyUser currentUser = getCurrentUser();
            // The profile counts as incomplete when the nick or city is empty, or when goodBall is
            // a non-null empty list. A null goodBall list is not treated as incomplete.
            if (StringUtils.isEmpty(currentUser.getNick()) || StringUtils.isEmpty(currentUser.getCity()) || (currentUser.getGoodBall() != null && currentUser.getGoodBall().size() == 0)) {
                startActivity(EditProfileActivity.class);

            } else {
                startActivity(MainActivity.class);
            }
        } else {
            //本地没有存储登录信息，进入登录界面
            startActivity(LoginActivity.class);

        }
    }
}
