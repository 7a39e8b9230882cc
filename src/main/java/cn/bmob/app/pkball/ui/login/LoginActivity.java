/*
 * Signs a user in either with a typed username and password through the user presenter, or by QQ,
 * Weibo or WeChat authorization through the social service, and then connects to the RongCloud
 * server before closing. Both paths meet in bmobUserLoginSuccess, which stores the token, posts
 * HANDLER_LOGIN_SUCCESS to mHandler, adds the user through RongCloudUtils when DBUtil has no
 * record, and syncs the user's teams as groups. The handler starts the RongCloud connect, and the
 * connect callbacks post either HANDLER_CONNECT_SUCCESS, which updates location and finishes, or
 * HANDLER_LOGIN_FAILURE, which logs the user out. Third-party sign-in fills the shared mUser from
 * authorization data and then profile data, and passes it to dsfLogin. mUserToken is shared across
 * these callbacks and must be set before the success message is handled.
 */
package cn.bmob.app.pkball.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.TeamPresenterImpl;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.SPUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.OnActionListener;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.listener.SaveListener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra keys shared with the register, quick-login and change-password screens;
     * onActivityResult reads the same keys from their results.
     */
    public static final String INTENT_USERNAME = "intent_username";
    public static final String INTENT_PASSWORD = "intent_password";
    /**
     * One request code is used for all three screens, so an OK result from any of them is handled
     * the same way: fields are filled and a login starts.
     */
    private static final int REQUEST_CODE_REGISTER = 200;

    /**
     * Message codes for mHandler: success starts the RongCloud connect, failure logs out, and
     * connect success closes the page.
     */
    private static final int HANDLER_LOGIN_SUCCESS = 1;
    private static final int HANDLER_LOGIN_FAILURE = 2;
    private static final int HANDLER_CONNECT_SUCCESS = 3;

    EditText mUserNameEt;
    EditText mPassWordEt;
    Button mBtnLogin;
    TextView mRegister;

    String mUsername;
    String mPassword;

    MyUser mUser;

    UserPresenter mUserPresenter;
    /**
     * Token handed to RongCloudUtils.connectServer; it is set from the current user or from the
     * cloud-code getToken before bmobUserLoginSuccess runs.
     */
    String mUserToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        // initControl must run before setListener because click handling uses the presenter it
        // creates, and initView must run before setListener because it binds the views that get
        // listeners.
        initControl();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initControl() {
        mUserPresenter = new UserPresenterImpl();
        initShareController();
    }

    @Override
    protected void initView() {
        mUserNameEt = (EditText) findViewById(R.id.etUserName);
        mPassWordEt = (EditText) findViewById(R.id.etPassword);

        mRegister = (TextView) findViewById(R.id.tvRegister);
        mBtnLogin = (Button) findViewById(R.id.btnLogin);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListener() {
        mBtnLogin.setOnClickListener(this);
        mRegister.setOnClickListener(this);

        findViewById(R.id.tv_forgetPassword).setOnClickListener(this);
        findViewById(R.id.tv_weixin).setOnClickListener(this);
        findViewById(R.id.tv_qq).setOnClickListener(this);
        findViewById(R.id.tv_weibo).setOnClickListener(this);

        findViewById(R.id.tv_quickLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvRegister:
                Intent intent = new Intent(this, RegisterActivity.class);
                intent.putExtra(INTENT_USERNAME, mUserNameEt.getText().toString());
                startActivityForResult(this, intent, REQUEST_CODE_REGISTER);
                break;
            case R.id.tv_quickLogin:
                Intent qi = new Intent(this, QuickLoginActivity.class);
                qi.putExtra(INTENT_USERNAME, mUserNameEt.getText().toString());
                startActivityForResult(this, qi, REQUEST_CODE_REGISTER);
                break;
            case R.id.btnLogin:
                mUsername = mUserNameEt.getText().toString();
                mPassword = mPassWordEt.getText().toString();
                login(mUsername, mPassword);
                break;
            case R.id.tv_forgetPassword:
                Intent fi = new Intent(this, ChangePasswordActivity.class);
                fi.putExtra(INTENT_USERNAME, mUserNameEt.getText().toString());
                startActivityForResult(this, fi, REQUEST_CODE_REGISTER);
                break;
            case R.id.tv_weixin:
                weixinLogin();
                break;
            case R.id.tv_qq:
                qqLogin();
                break;
            case R.id.tv_weibo:
                weiboLogin();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result that carries data triggers the automatic login; a cancelled
        // registration leaves the fields unchanged.
        if (requestCode == REQUEST_CODE_REGISTER && resultCode == RESULT_OK && data != null) {
            mUserNameEt.setText(data.getStringExtra(INTENT_USERNAME));
            mPassWordEt.setText(data.getStringExtra(INTENT_PASSWORD));
            mUsername = mUserNameEt.getText().toString();
            mPassword = mPassWordEt.getText().toString();
            login(mUsername, mPassword);
        }

        // Runs for every result, including the one above, so the social SDK receives its
        // authorization callback whenever it owns the request code; for any other code the handler
        // is null and nothing happens.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    final void login(String username, String password) {
        // Only exactly empty strings are rejected; whitespace is passed to the presenter
        // unchanged.
        if (!"".equals(username) && !"".equals(password)) {
            mUserPresenter.login(username, password, new OnActionListener() {
                @Override
                public void onStart() {
                    showLoadingDialog("登录中...");
                }

                @Override
                public void onSuccess() {
                    // The token may be empty here; bmobUserLoginSuccess then skips saving it but
                    // still posts the success message.
                    mUserToken = mUserPresenter.getCurrentUser().getToken();
                    bmobUserLoginSuccess();
                }

                @Override
                public void onFailure(int code, String e) {
                    // The dialog is dismissed here because the handler never runs on a failed
                    // login.
                    showToast("登录失败" + e);
                    dismissLoadingDialog();
                }

                @Override
                public void onEnd() {
                }
            });
        } else {
            showToast("用户名或密码不能为空");
        }
    }

    /**
     * Runs without waiting and ignores failures; each returned team is added through
     * RongCloudUtils.addGroup, and an empty list adds nothing.
     */
    private void syncGroup() {
        new TeamPresenterImpl().findMyTeams(new OnObjectsResultListener<Team>() {

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(List<Team> list) {
                for (Team t : list) {
                    RongCloudUtils.addGroup(mContext, t);
                }
            }

            @Override
            public void onFailure(int code, String msg) {

            }

            @Override
            public void onEnd() {

            }
        });
    }

    // 第三方登录
    UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    private void qqLogin() {
        mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.QQ, mUMAuthListener);
    }

    private void weiboLogin() {
        mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.SINA, mUMAuthListener);
    }

    /**
     * This dialog is dismissed by the WeChat data listener when the profile request completes.
     */
    private void weixinLogin() {
        showLoadingDialog("请稍后...");
        mController.doOauthVerify(LoginActivity.this, SHARE_MEDIA.WEIXIN, mUMAuthListener);
    }

    /************************ 第三方登录 ***************************/

    SocializeListeners.UMAuthListener mUMAuthListener = new SocializeListeners.UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            L.d("授权开始：" + share_media.name());
        }

        @Override
        public void onComplete(Bundle value, SHARE_MEDIA platform) {
            L.d("授权成功：" + platform.name());
            // Proceeds only when the bundle carries a non-empty "uid"; otherwise a toast is shown
            // and no login starts.
            if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
                L.d("bundle = " + value.toString());

                // The account username is the access_token value, or access_key when that is
                // empty, and its password is read from SPUtils under that same name.
                String uid = value.getString("access_token");
                if (StringUtil.isEmpty(uid))
                    uid = value.getString("access_key");
                mUser = new MyUser();
                mUser.setUsername(uid);
                mUser.setPassword(SPUtils.getAccountPassword(mContext, uid));
                // BmobGeoPoint takes longitude first, so the argument order follows its
                // constructor.
                mUser.setLocation(new BmobGeoPoint(App.mCurrentLongitude, App.mCurrentLatitude));

                // Each platform has its own data listener because the profile map uses different
                // keys per platform.
                switch (platform) {
                    case QQ:
                        mController.getPlatformInfo(LoginActivity.this, platform, qqUMDataListener);
                        break;
                    case SINA:
                        mController.getPlatformInfo(LoginActivity.this, platform, weiboUMDataListener);
                        break;
                    case WEIXIN:
                        mController.getPlatformInfo(LoginActivity.this, platform, weixinUmDataListener);
                        break;
                }
            } else {
                Toast.makeText(LoginActivity.this, "授权失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SocializeException e, SHARE_MEDIA share_media) {
            L.d("授权错误：" + share_media.name() + "    e.message = " + e.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            L.d("授权取消：" + share_media.name());
        }
    };

    SocializeListeners.UMDataListener weiboUMDataListener = new SocializeListeners.UMDataListener() {
        @Override
        public void onStart() {
            showLoadingDialog("获取用户信息中...");
            L.d("获取平台数据开始...");
        }

        @Override
        public void onComplete(int status, Map<String, Object> info) {
            if (status == 200 && info != null) {
                // Weibo profile keys are profile_image_url and screen_name; dsfLogin runs with the
                // completed mUser.
                mUser.setAvatar(info.get("profile_image_url").toString());
                mUser.setNickname(info.get("screen_name").toString());
                mUser.setGender(info.get("gender") == Integer.valueOf(1));

                dsfLogin(mUser);
            } else {
                L.d("获取用户信息时发生错误：" + status);
            }
            // Dismissed in both branches, so the dialog closes even when the profile request
            // fails.
            dismissLoadingDialog();
        }
    };

    SocializeListeners.UMDataListener qqUMDataListener = new SocializeListeners.UMDataListener() {
        @Override
        public void onStart() {
            showLoadingDialog("获取用户信息中...");
            L.d("获取平台数据开始...");
        }

        @Override
        public void onComplete(int status, Map<String, Object> info) {
            if (status == 200 && info != null) {
                mUser.setAvatar(info.get("profile_image_url").toString());
                mUser.setNickname(info.get("screen_name").toString());
                // QQ reports gender as text, so the flag is true only when the value equals the
                // string 男.
                mUser.setGender("男".equals(info.get("gender")));

                dsfLogin(mUser);
            } else {
                L.d("获取用户信息时发生错误：" + status);
            }
            dismissLoadingDialog();
        }
    };


    SocializeListeners.UMDataListener weixinUmDataListener = new SocializeListeners.UMDataListener() {
        @Override
        public void onStart() {
            showLoadingDialog("获取用户信息中...");
            L.d("获取平台数据开始...");
        }

        @Override
        public void onComplete(int status, Map<String, Object> info) {
            if (status == 200 && info != null) {
                // WeChat uses the keys headimgurl, nickname and sex instead of the ones used by
                // Weibo and QQ.
                mUser.setAvatar(info.get("headimgurl").toString());
                mUser.setNickname(info.get("nickname").toString());
                mUser.setGender(info.get("sex") == Integer.valueOf(1));

                dsfLogin(mUser);
            } else {
                L.d("获取用户信息时发生错误：" + status);
            }
            dismissLoadingDialog();
        }
    };

    /******************** 本后台账号登录 ********************/
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Steps are chained through messages: success starts the connect, and the connect
            // callbacks post the next message back to this handler.
            if (msg.what == HANDLER_LOGIN_SUCCESS) {
                L.d("开始连接融云服务器...");
                // The callbacks post messages instead of acting directly, so logout, dialog
                // dismissal and finish run on the handler's looper, which is the thread that built
                // the activity.
                RongCloudUtils.connectServer(mUserToken, new OnActionListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess() {
                        L.d("关闭登录页");
                        mHandler.obtainMessage(HANDLER_CONNECT_SUCCESS).sendToTarget();
                    }

                    @Override
                    public void onFailure(int code, String e) {
                        mHandler.obtainMessage(HANDLER_LOGIN_FAILURE).sendToTarget();
                    }

                    @Override
                    public void onEnd() {
                    }
                });
            } else if (msg.what == HANDLER_LOGIN_FAILURE) {
                // Logs out the Bmob session so that a failed RongCloud connect or token fetch does
                // not leave a current user signed in.
                BmobUser.logOut(mContext);
                dismissLoadingDialog();
            } else if (msg.what == HANDLER_CONNECT_SUCCESS) {
                // The location is updated only after both the Bmob login and the RongCloud connect
                // have succeeded, and then the login page closes.
                App.getInstance().updateLocation();
                dismissLoadingDialog();
                finish();
            }
        }
    };

    /**
     * The success message is only queued, so when this runs on the main thread the user check and
     * group sync below start before the handler begins the connect.
     */
    final void bmobUserLoginSuccess() {
        // An empty token is not saved, but the success message is still posted, and the connect
        // then receives that empty token.
        if (!StringUtil.isEmpty(mUserToken))
            App.getInstance().getSpUtil().setUserToken(mContext, mUserToken);
        mHandler.obtainMessage(HANDLER_LOGIN_SUCCESS).sendToTarget();

        // Adds the current user through RongCloudUtils only when DBUtil has no record for its
        // objectId, so a repeat login does not add the user again.
        if (DBUtil.getInstance(mContext).getUserInfoByObjectId(mUserPresenter.getCurrentUser().getObjectId()) == null)
            RongCloudUtils.addUser(mContext, mUserPresenter.getCurrentUser());

        // 同步当前用户的所在群
        syncGroup();
    }

    /**
     * Tries a Bmob login with the username and stored password from the third-party account; the
     * result decides whether to sign up, fail or continue.
     */
    final void dsfLogin(final MyUser user) {
        user.login(mContext, new SaveListener() {

            @Override
            public void onFailure(int arg0, String msg) {
                if (arg0 == 101) {
                    //账号或密码错误，说明该第三方账号还没注册到bmob后台中，则需要注册一个新用户
                    user.setPkMoney(0);
                    // After sign-up a token is fetched by cloud code; if that fetch fails, the
                    // failure message logs the new user out again.
                    user.signUp(mContext, new SaveListener() {

                        @Override
                        public void onSuccess() {
                            BmobSupport.instance.getToken(mContext, new CloudCodeListener() {
                                @Override
                                public void onSuccess(Object o) {
                                    mUserToken = o.toString();
                                    bmobUserLoginSuccess();
                                }

                                @Override
                                public void onFailure(int i, String s) {
                                    mHandler.obtainMessage(HANDLER_LOGIN_FAILURE).sendToTarget();
                                }
                            });
                        }

                        @Override
                        public void onFailure(int arg0, String arg1) {
                            // A sign-up failure only closes the dialog; no message is shown to the
                            // user.
                            dismissLoadingDialog();
                        }
                    });
                } else {
                    // Any code other than 101 is reported as a failed login and ends the flow.
                    showToast("登录失败" + msg);
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onSuccess() {
                // When the logged-in user has no token, dsfLoginSuccess fetches one and logs in
                // again through login(); otherwise the success path runs directly.
                mUserToken = mUserPresenter.getCurrentUser().getToken();
                if (StringUtil.isEmpty(mUserToken))
                    dsfLoginSuccess(user.getUsername(), "123456");
                else
                    bmobUserLoginSuccess();
            }
        });
    }

    /**
     * Fetches a token through cloud code and then runs the normal username/password login, whose
     * own success handler leads to bmobUserLoginSuccess; a failed fetch only closes the dialog.
     */
    final void dsfLoginSuccess(final String username, final String password) {
        BmobSupport.instance.getToken(mContext, new CloudCodeListener() {
            @Override
            public void onSuccess(Object o) {
                mUserToken = o.toString();
                login(username, password);
            }

            @Override
            public void onFailure(int i, String s) {
                dismissLoadingDialog();
            }
        });
    }

}
