/*
 * Registers a new account from a mobile number, a password and an SMS code. The send-code button
 * first looks up the number through UserPresenter and requests a code only when no user has it; a
 * successful send starts a 60-second MyCount. register() signs in by phone and code, fills
 * nickname, password, gender, pkMoney and ball preferences on the returned user, and saves them
 * with update(). Once the update succeeds it requests a token, then returns the number and the
 * typed password to the caller with RESULT_OK. Text watchers keep the register button enabled only
 * while all three fields hold text.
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
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;
import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.CloudCodeListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.ArrayList;
import java.util.List;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    EditText mUserNameEt;
    EditText mPasswordEt;
    EditText mCodeEt;
    Button mRegisterBtn;
    Button mSendCodeBtn;
    /**
     * Created on the first successful send and reused after that; onDestroy cancels it so no tick
     * touches the button after the activity is destroyed.
     */
    MyCount mc;
    UserPresenter mUserPresenter;
    /**
     * mUsername and mPassword are set in register() and read later by mCloudCodeListener to build
     * the result intent.
     */
    String mUsername;
    String mPassword;
    String mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        initControl();
        initView();
        initData();
        // Listeners come last, so the number that initData places in the field does not trigger
        // TelTextChange.
        setListener();
    }

    @Override
    protected void initControl() {
        mUserPresenter = new UserPresenterImpl();
    }

    @Override
    protected void initView() {
        initToolbar(R.string.register);
        mUserNameEt = (EditText)findViewById(R.id.etUserName);
        mPasswordEt = (EditText)findViewById(R.id.etPassword);
        mCodeEt = (EditText)findViewById(R.id.etCode);
        mRegisterBtn =(Button)findViewById(R.id.btnRegister);
        mSendCodeBtn = (Button)findViewById(R.id.btnSendCode);
    }

    @Override
    protected void initData() {
        String username = getIntent().getStringExtra("intent_username");
        mUserNameEt.setText(username);

        // A valid number handed in by the caller enables sending at once, because no watcher is
        // attached yet to do it.
        if(!StringUtil.isEmpty(username)&&StringUtil.isMobileNum(username)){
            mSendCodeBtn.setEnabled(true);
        }
    }

    @Override
    protected void setListener() {
        mRegisterBtn.setOnClickListener(this);
        mSendCodeBtn.setOnClickListener(this);
        mUserNameEt.addTextChangedListener(new TelTextChange());
        // One TextChange class watches both the password and code fields; each instance checks all
        // three fields, so which field changed makes no difference.
        mPasswordEt.addTextChangedListener(new TextChange());
        mCodeEt.addTextChangedListener(new TextChange());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(this);
        }
        return super.onOptionsItemSelected(item);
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
        if(R.id.btnRegister == v.getId()){
            register();
        }else if(R.id.btnSendCode == v.getId()){
            mUsername = mUserNameEt.getText().toString().trim();
            // This lookup decides whether a code is sent at all: a non-empty list means the number
            // is already taken, and nothing is sent.
            mUserPresenter.findUserByUserName(mUsername, new OnObjectsResultListener<MyUser>() {
                @Override
                public void onStart() {
                    showLoadingDialog("请稍后...");
                }

                @Override
                public void onSuccess(List<MyUser> list) {
                    if (list.size() > 0) {
                        showToast("该用户已注册");
                    } else {
                        // Reads the field again at callback time, so the code goes to whatever the
                        // field holds when the lookup returns.
                        sendSMS(mUserNameEt.getText().toString().trim());
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    showToast("发送验证码失败，请重试");
                }

                @Override
                public void onEnd() {
                    // Closes the loading dialog opened in onStart, whether the lookup succeeded or
                    // failed.
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * Runs after the profile update succeeds and the token is requested; it returns the number and
     * the password typed on this screen.
     */
    CloudCodeListener mCloudCodeListener = new CloudCodeListener() {
        @Override
        public void onSuccess(Object o) {
            Intent intent = new Intent();
            intent.putExtra("intent_username", mUsername);
            intent.putExtra("intent_password", mPassword);
            setResult(RESULT_OK, intent);
            finish(RegisterActivity.this);
        }

        @Override
        public void onFailure(int i, String s) {
            // A failed token request takes the success path, so the result is returned and the
            // screen closes either way.
            onSuccess(null);
        }
    };

    //注册
    private void register() {
        // Read into fields before the asynchronous call because the callbacks and
        // mCloudCodeListener use them later.
        mUsername = mUserNameEt.getText().toString().trim();
        mPassword = mPasswordEt.getText().toString().trim();
        mCode = mCodeEt.getText().toString().trim();
        // Signs in by phone and SMS code; the user this returns then receives the profile fields
        // below and is saved with update().
        BmobUser.signOrLoginByMobilePhone(this, mUsername, mCode, new LogInListener<MyUser>() {
            @Override
            public void done(MyUser cloudUser, BmobException e) {
                // When the user and the exception are both null, nothing is shown and the screen
                // stays open.
                if (cloudUser != null) {
                    // Every registration starts with the phone number as nickname, gender true and
                    // pkMoney 0.
                    cloudUser.setNickname(mUsername);
                    cloudUser.setPassword(mPassword);
                    cloudUser.setGender(true);
                    cloudUser.setPkMoney(0);
                    // Default ball preferences come from the local cache; a name the cache lacks
                    // is skipped, leaving zero, one or two entries.
                    BallCache basketball = DBUtil.getInstance(mContext).getBallCacheByName("篮球");
                    BallCache badmintonball = DBUtil.getInstance(mContext).getBallCacheByName("羽毛球");
                    List<String> require_ball = new ArrayList<>();
                    if (basketball != null) require_ball.add(basketball.getName());
                    if (badmintonball != null) require_ball.add(badmintonball.getName());
                    cloudUser.setCustomBall(require_ball);
                    cloudUser.update(mContext, new UpdateListener() {
                        @Override
                        public void onSuccess() {
                            showToast("注册成功");
                            // The token is requested only after the update succeeds, so a failed
                            // update shows a toast and keeps the user on this screen.
                            BmobSupport.instance.getToken(mContext, mCloudCodeListener);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            showToast("用户注册失败" + msg);
                        }
                    });
                } else if (e != null) {
                    // Error 207 gets a short code-error toast; any other error shows its code and
                    // exception text.
                    if (207 == e.getErrorCode()) {
                        showToast("验证码错误");
                    } else {
                        showToast(e.getErrorCode() + " 注册失败 " + e.toString());
                    }
                }
            }
        });
    }

    /**
     * Requests a code for phone. On success it focuses the code field and starts or restarts the
     * shared timer; on failure it shows a retry toast.
     */
    final void sendSMS(String phone) {
        BmobSMS.requestSMSCode(this,phone,"模板名称",new RequestSMSCodeListener() {

            @Override
            public void done(Integer smsId,BmobException ex) {
                //如果ex为null，则说明发送成功
                if(ex==null){
                    showToast("验证码已发送");
                    mCodeEt.requestFocus();
                    if(mc==null){
                        // Counts down 60 000 ms in 1 000 ms steps, so the send button stays locked
                        // for about a minute.
                        mc = new MyCount(60*1000, 1000);
                    }
                    mc.start();
                } else {
                    showToast("发送验证码失败，请重试");
                }
            }
        });
    }

    /**
     * Locks the send button while a code is pending and shows the seconds left; onFinish restores
     * the label and enables the button again.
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
     * Register is enabled only while the code, number and password fields are all non-empty.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean Sign = mCodeEt.getText().length()>0 & mUserNameEt.getText().length() >0 & mPasswordEt.getText().length() >0;
            if (Sign) {
                mRegisterBtn.setEnabled(true);
            } else {
                mRegisterBtn.setEnabled(false);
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
