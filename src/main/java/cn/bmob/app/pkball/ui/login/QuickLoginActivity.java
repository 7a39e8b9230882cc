/*
 * Signs a user in with a mobile number and an SMS code. The number field controls the send-code
 * button. sendSMS asks Bmob for a code and starts a 60-second MyCount that keeps that button
 * disabled, while the code field controls the login button. login() builds a MyUser from the typed
 * number and the password stored for it, calls signOrLogin with the code, then asks BmobSupport
 * for a token. Only when the token call succeeds does the activity return the number and stored
 * password to its caller with RESULT_OK. mUsername is shared across these steps, so it must be set
 * before any callback reads it.
 */
package cn.bmob.app.pkball.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.SPUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.SaveListener;

import java.util.ArrayList;
import java.util.List;

public class QuickLoginActivity extends BaseActivity implements View.OnClickListener{
    EditText mUserNameEt;
    EditText mCodeEt;
    Button mLoginBtn;
    Button mSendCodeBtn;
    /**
     * Created on the first successful send and reused after that; onDestroy cancels it so no later
     * tick updates the button once the activity is gone.
     */
    MyCount mc;
    UserPresenter mUserPresenter;
    String mUsername;
    String mCode;

    boolean isExist = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);

        initControl();
        initView();
        initData();
        // Watchers are attached after initData fills the number field, so the prefilled text does
        // not trigger TelTextChange.
        setListener();
    }

    @Override
    protected void initControl() {
        mUserPresenter = new UserPresenterImpl();
    }

    @Override
    protected void initView() {
        initToolbar("短信验证码登录");
        mUserNameEt = (EditText)findViewById(R.id.etUserName);
        mCodeEt = (EditText)findViewById(R.id.etCode);
        mLoginBtn =(Button)findViewById(R.id.btnLogin);
        mSendCodeBtn = (Button)findViewById(R.id.btnSendCode);
    }

    @Override
    protected void initData() {
        String username = getIntent().getStringExtra("intent_username");
        mUserNameEt.setText(username);

        // A valid number passed in by the caller enables sending right away, because no watcher is
        // attached yet to do it.
        if(!StringUtil.isEmpty(username)&&StringUtil.isMobileNum(username)){
            mSendCodeBtn.setEnabled(true);
        }
    }

    @Override
    protected void setListener() {
        mLoginBtn.setOnClickListener(this);
        mSendCodeBtn.setOnClickListener(this);
        mUserNameEt.addTextChangedListener(new TelTextChange());
        mCodeEt.addTextChangedListener(new TextChange());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(this);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs once signOrLogin has succeeded and the token request returns; it reads mUsername as set
     * by login() and hands back the password SPUtils holds for that number.
     */
    CloudCodeListener mCloudCodeListener = new CloudCodeListener() {
        @Override
        public void onSuccess(Object o) {
            Intent intent = new Intent();
            intent.putExtra("intent_username", mUsername);
            intent.putExtra("intent_password", SPUtils.getAccountPassword(mContext, mUsername));
            setResult(RESULT_OK, intent);
            finish(QuickLoginActivity.this);
        }

        @Override
        public void onFailure(int i, String s) {
            L.e(i+" 快速登录失败 "+s);
            showToast(i+" 快速登录失败 "+s);
        }
    };

    //登录
    private void login() {
        // Kept in fields because the token listener reads mUsername after these asynchronous calls
        // finish.
        mUsername = mUserNameEt.getText().toString().trim();
        mCode = mCodeEt.getText().toString().trim();

        // The phone number serves as username, mobile number and nickname, and the password comes
        // from SPUtils for that number; gender starts as true and pkMoney as 0.
        MyUser user = new MyUser();
        user.setMobilePhoneNumber(mUsername);
        user.setUsername(mUsername);
        user.setPassword(SPUtils.getAccountPassword(mContext, mUsername));
        user.setNickname(mUsername);
        user.setGender(true);
        user.setPkMoney(0);
        // Default ball preferences come from the local cache, and any name the cache lacks is
        // skipped, so the list holds zero, one or two entries.
        BallCache basketball = DBUtil.getInstance(mContext).getBallCacheByName("篮球");
        BallCache badmintonball = DBUtil.getInstance(mContext).getBallCacheByName("羽毛球");
        List<String> require_ball = new ArrayList<>();
        if (basketball != null) require_ball.add(basketball.getName());
        if (badmintonball != null) require_ball.add(badmintonball.getName());
        user.setCustomBall(require_ball);
        // The SMS code is checked here with the fields above; a successful result leads to the
        // token request rather than straight to finishing.
        user.signOrLogin(this, mCode, new SaveListener() {
            @Override
            public void onSuccess() {
                BmobSupport.instance.getToken(mContext,mCloudCodeListener);
            }

            @Override
            public void onFailure(int i, String s) {
                // Error 207 gets a short code-error toast; any other code is logged and shown
                // together with its message.
                if(207==i){
                    showToast("验证码错误");
                }else{
                    L.e(i+" 快速登录失败 "+s);
                    showToast(i+" 快速登录失败 "+s);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnLogin:
                login();
                break;
            case R.id.btnSendCode:
                // Stored before sending so that mUsername matches the number the code goes to.
                mUsername = mUserNameEt.getText().toString().trim();
                sendSMS(mUsername);
                break;
        }
    }

    private void sendSMS(String phone) {
        // The result arrives in done(), where a null exception means the code was sent.
        BmobSMS.requestSMSCode(this,phone,"模板名称",new RequestSMSCodeListener() {

            @Override
            public void done(Integer smsId,BmobException ex) {
                //如果ex为null，则说明发送成功
                if(ex==null){
                    showToast("验证码已发送");
                    mCodeEt.requestFocus();
                    // There is one timer per activity, so a second send restarts the same MyCount
                    // from the full minute.
                    if(mc==null){
                        // Counts down 60 000 ms in 1 000 ms steps, so the button shows the seconds
                        // left and is enabled again after about a minute.
                        mc = new MyCount(60*1000, 1000);
                    }
                    mc.start();
                }else{
                    L.e("验证码发送失败 "+ex.getMessage());
                    showToast("验证码发送失败 "+ex.getMessage());
                }
            }
        });
    }

    /**
     * Locks the send button while a code is pending and shows the seconds left; onFinish restores
     * the label and enables the button.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            mSendCodeBtn.setEnabled(true);
            mSendCodeBtn.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mSendCodeBtn.setEnabled(false);
            // Uses integer division, so 42 500 ms left is shown as (42)秒.
            mSendCodeBtn.setText("("+millisUntilFinished / 1000 +")秒");
        }
    }

    /**
     * Attached to the code field; login stays enabled only while both the code field and the
     * number field are non-empty.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean Sign = mCodeEt.getText().length()>0 & mUserNameEt.getText().length() >0;
            if (Sign) {
                mLoginBtn.setEnabled(true);
            } else {
                mLoginBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }

    /**
     * Watches the number field: exactly 11 characters that pass isMobileNum enable sending, and
     * any other length disables it.
     */
    class TelTextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String tel = mUserNameEt.getText().toString();
            if (tel.length() == 11) {
                if (StringUtil.isMobileNum(tel)) {
                    mSendCodeBtn.setEnabled(true);
                } else {
                    // An 11-character value that fails the check leaves the button as it was, puts
                    // focus back on the field and shows a toast.
                    mUserNameEt.requestFocus();
                    showToast("请输入正确的手机号码！");
                }
            } else {
                mSendCodeBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }
}
