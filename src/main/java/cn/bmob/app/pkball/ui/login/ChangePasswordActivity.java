/*
 * Resets a forgotten password with an SMS verification code. The username field is filled from the
 * "intent_username" extra, and the send-code button is enabled only while that text is an
 * 11-character valid mobile number. Pressing send first asks UserPresenter for users with that
 * name, and it requests an SMS only when at least one is found. A successful request starts a
 * 60-second countdown that keeps the button disabled. Pressing change is possible once code,
 * username and password are all non-empty, and it submits the code and new password to
 * BmobUser.resetPasswordBySMSCode, closing the screen on success.
 */
package cn.bmob.app.pkball.ui.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.impl.UserPresenterImpl;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;
import cn.bmob.v3.BmobSMS;
import cn.bmob.v3.BmobUser;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.ResetPasswordByCodeListener;

import java.util.List;

/**
 * 修改密码
 */
public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    UserPresenter mUserPresenter;

    EditText mUserNameEt;

    EditText mPasswordEt;
    EditText mCodeEt;


    Button mChangeBtn;
    Button mSendCodeBtn;

    String mUsername, mPassword, mCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // initData runs before setListener, so filling the username field fires no watcher, and
        // initData has to enable the send-code button itself.
        initControl();
        initView();
        initData();
        setListener();
    }

    @Override
    protected void initControl() {
        mUserPresenter = new UserPresenterImpl();
    }

    @Override
    protected void initView() {
        initToolbar(R.string.change_password);
        mUserNameEt = (EditText) findViewById(R.id.etUserName);
        mPasswordEt = (EditText) findViewById(R.id.etPassword);
        mCodeEt = (EditText) findViewById(R.id.etCode);
        mChangeBtn = (Button) findViewById(R.id.btnChange);
        mSendCodeBtn = (Button) findViewById(R.id.btnSendCode);
    }

    @Override
    protected void initData() {
        String username = getIntent().getStringExtra("intent_username");
        mUserNameEt.setText(username);
        // A prefilled number that passes the mobile check enables sending at once; otherwise the
        // button keeps its initial state until the username watcher changes it.
        if (!StringUtil.isEmpty(username) && StringUtil.isMobileNum(username)) {
            mSendCodeBtn.setEnabled(true);
        }
    }

    @Override
    protected void setListener() {
        mChangeBtn.setOnClickListener(this);
        mSendCodeBtn.setOnClickListener(this);

        // Username input gates the send-code button, and password and code input gate the change button.
        mUserNameEt.addTextChangedListener(new TelTextChange());
        // Password and code share one watcher class, which also reads the username length, but
        // editing only the username does not re-check the change button.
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
    public void onClick(View v) {
        if (v.getId() == R.id.btnChange) {
            changePassword();
        } else if (v.getId() == R.id.btnSendCode) {
            mUsername = mUserNameEt.getText().toString().trim();
            //验证用户是否被注册过
            mUserPresenter.findUserByUserName(mUsername, new OnObjectsResultListener<MyUser>() {
                @Override
                public void onStart() {
                    showLoadingDialog("请稍后...");
                }

                @Override
                public void onSuccess(List<MyUser> list) {
                    // A non-empty result means the name is registered; the SMS goes to the field's
                    // current trimmed text, read again here rather than taken from mUsername.
                    if (list.size() > 0) {
                        sendSMS(mUserNameEt.getText().toString().trim());
                    } else {
                        showToast("该用户未注册");
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    showToast("发送验证码失败，请重试");
                }

                @Override
                public void onEnd() {
                    dismissLoadingDialog();
                }
            });
        }

    }

    /**
     * 通过短信验证码进行重置密码操作
     */
    public void changePassword() {
        mPassword = mPasswordEt.getText().toString().trim();
        mCode = mCodeEt.getText().toString().trim();
        // Only the code and new password are passed; the username field's text is not part of this
        // request.
        BmobUser.resetPasswordBySMSCode(this, mCode, mPassword, new ResetPasswordByCodeListener() {

            @Override
            public void done(BmobException e) {
                dismissLoadingDialog();
                if (e == null) {
                    showToast("密码重置成功");
                    finish();
                } else {
                    // On failure the screen stays open and the toast shows the Bmob error code and
                    // localized message.
                    showToast("密码重置失败：code=" + e.getErrorCode() + "，错误描述：" + e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 发送验证码，"重置密码模板"为短信模版名称
     */
    final void sendSMS(String phone) {
        BmobSMS.requestSMSCode(this, phone, "重置密码模板", new RequestSMSCodeListener() {
            @Override
            public void done(Integer smsId, BmobException e) {
                if (e == null) {
                    showToast("验证码已发送");
                    mCodeEt.requestFocus();
                    // The timer is created once and reused, and each successful send calls start()
                    // again for a new 60000 ms run with 1000 ms ticks.
                    if (mc == null) {
                        mc = new MyCount(60000, 1000);
                    }
                    mc.start();
                } else {
                    showToast("发送验证码失败：code=" + e.getErrorCode() + "，错误描述：" + e.getLocalizedMessage());
                }
            }
        });
    }
    /**
     * Shared by sendSMS, which creates it lazily, and onDestroy, which cancels it; it is null
     * until the first successful send.
     */
    MyCount mc;

    @Override
    protected void onDestroy() {
        // Cancelling stops pending ticks, so onTick and onFinish do not touch the button after the
        // activity is destroyed.
        if (mc != null) {
            mc.cancel();
        }
        super.onDestroy();
    }

    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // The button is re-enabled and its label restored, whatever the username field holds
            // at that moment.
            mSendCodeBtn.setEnabled(true);
            mSendCodeBtn.setText("发送验证码");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mSendCodeBtn.setEnabled(false);
            // Integer division drops the fraction, so 59500 ms left shows "(59)秒". Disabling on
            // every tick also undoes any re-enable from the username watcher during the countdown.
            mSendCodeBtn.setText("(" + millisUntilFinished / 1000 + ")秒");
        }
    }

    class TelTextChange implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            String phone = mUserNameEt.getText().toString();
            // Only exactly 11 characters can enable sending. With 10 or 12 characters the button
            // is disabled. With 11 characters that fail the mobile check, focus is requested, a
            // toast is shown, and the button is left as it was.
            if (phone.length() == 11) {
                if (StringUtil.isMobileNum(phone)) {
                    mSendCodeBtn.setEnabled(true);
                } else {
                    mUserNameEt.requestFocus();
                    showToast("请输入正确的手机号码！");
                }
            } else {
                mSendCodeBtn.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }


    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // The non-short-circuit & gives the same result as && here; a field holding only a
            // space counts, since the length is taken without trimming.
            boolean Checked2 = mCodeEt.getText().length() > 0;
            boolean Checked3 = mUserNameEt.getText().length() > 0;
            boolean Checked4 = mPasswordEt.getText().length() > 0;
            if (Checked2 & Checked3 & Checked4) {
                mChangeBtn.setEnabled(true);
            } else {
                mChangeBtn.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }
}
