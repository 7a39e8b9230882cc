/*
 * Settings screen that routes taps on its rows to the about, feedback and change-password screens,
 * an update check, and logout. setListener registers this activity as the click handler for all
 * five views, and onClick dispatches on the view id.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.login.ChangePasswordActivity;
import cn.bmob.app.pkball.ui.login.LoginActivity;

import com.umeng.update.UmengUpdateAgent;

/**
 * 应用设置
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initControl();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initControl() {

    }

    @Override
    protected void initView() {

        initToolbar(R.string.setting);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {

        findViewById(R.id.rl_changePassword).setOnClickListener(this);
        findViewById(R.id.rl_feedback).setOnClickListener(this);
        findViewById(R.id.rl_checkUpdate).setOnClickListener(this);
        findViewById(R.id.rl_about).setOnClickListener(this);
        findViewById(R.id.btn_logout).setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish(SettingActivity.this);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_about:

                startActivity(SettingActivity.this, AboutActivity.class);
                break;
            case R.id.rl_changePassword:

                // A new UserPresenterImpl is built on each tap just to check the login state; when
                // logged out only a toast is shown.
                if (new UserPresenterImpl().isLogin()) {

                    startActivity(SettingActivity.this, ChangePasswordActivity.class);
                } else {

                    showToast("未登陆");
                }
                break;
            case R.id.rl_feedback:

                startActivity(SettingActivity.this, FeedbackActivity.class);
                break;
            case R.id.rl_checkUpdate:

                // Asks the Umeng update agent to check for a new version right away.
                UmengUpdateAgent.forceUpdate(mContext);
                break;
            case R.id.btn_logout:
                // 退出登录后回到登录页，之前的界面都关闭
                App.logout(mContext);
                // App.logout runs before the login screen starts; NEW_TASK together with
                // CLEAR_TASK is what removes the earlier activities, since CLEAR_TASK has no
                // effect without NEW_TASK.
                startActivity(new Intent(mContext, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                // This is the platform finish() with no argument, unlike the finish(activity)
                // helper used for the up arrow.
                finish();
                break;
        }
    }
}
