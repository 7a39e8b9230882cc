/*
 * Binds an SMS-verified phone number to the current user. The send-code button is enabled only for
 * an 11-digit valid mobile number. Pressing it stores the trimmed number and queries users by that
 * phone, and SendCodeCallback handles the result. Submitting checks the typed code against the
 * stored number through BmobSMS, with VerifyCodeCallback receiving the answer. bindPhoneToAccount
 * writes the number and the verified flag onto the current user and saves it through the
 * repository.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.repository.UserRepository;
import cn.bmob.app.pkball.repository.impl.UserRepositoryImpl;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.BmobSMS;

public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener{

    EditText phoneInput;
    EditText codeInput;
    private Button submitButton;
    private Button sendCodeButton;
    SendCodeTimer sendCodeTimer;
    /**
     * Number captured when send code is pressed. Verification and binding use this value, not the
     * current text of phoneInput, so edits made after sending are not used.
     */
    String phoneNumber;
    private String smsCode;

    private LinearLayout passwordLayout;
    private String pendingValue;

    private UserRepository userRepository;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the change-password layout; initViews hides its password row and fillData
        // relabels the submit button.
        setContentView(R.layout.activity_change_password);
        initData();
        initViews();
        fillData();
        bindListeners();
    }

    @Override
    protected void initData() {
        userRepository = new UserRepositoryImpl();
    }

    @Override
    protected void initViews() {
        TextView toolbarTitle = (TextView) findViewById(R.id.tv_toolbar_title);
        initToolBar(getString(R.string.binding_phone),toolbarTitle);
        passwordLayout= (LinearLayout) findViewById(R.id.ll_inputPassword);
        passwordLayout.setVisibility(View.GONE);

        phoneInput = (EditText) findViewById(R.id.etUserName);
        codeInput = (EditText) findViewById(R.id.etCode);
        submitButton = (Button) findViewById(R.id.btnChange);
        sendCodeButton = (Button) findViewById(R.id.btnSendCode);

    }

    @Override
    protected void fillData() {
        submitButton.setText("完成绑定");

        // The number comes prefilled from the "intent_username" extra. The watchers are added only
        // in bindListeners, after this setText, so the send button is enabled here directly rather
        // than by PhoneTextWatcher.
        String phone = getIntent().getStringExtra("intent_username");
        phoneInput.setText(phone);

        if (!StringUtil.isEmpty(phone)) {
            if (StringUtil.isMobileNum(phone)) {
                sendCodeButton.setEnabled(true);
            }
        }
    }

    @Override
    protected void bindListeners() {

        // 绑定点击响应事件
        submitButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        // 手机号文本框改变监听
        phoneInput.addTextChangedListener(new PhoneTextWatcher());

        // 验证码文本框改变监听（决定button是否可点击）
        codeInput.addTextChangedListener(new ButtonStateWatcher());
    }


    class PhoneTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Reads the whole field rather than the changed charSequence.
            String phone = phoneInput.getText().toString();
            // At exactly 11 characters, a valid mobile number enables sending, while an invalid
            // one refocuses the field and shows a toast, leaving the button state unchanged. Any
            // other length disables sending.
            if (phone.length() == 11) {
                if (StringUtil.isMobileNum(phone)) {
                    sendCodeButton.setEnabled(true);
                } else {
                    phoneInput.requestFocus();
                    showToast("请输入正确的手机号码！");
                }
            } else {

                sendCodeButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    class ButtonStateWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Submit is enabled only when both fields are non-empty. This watcher sits on the code
            // field only, so editing the phone alone doesn't update the submit button.
            boolean canSubmit = (codeInput.getText().length() > 0) & (phoneInput.getText().length() > 0);
            if (canSubmit) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home)
            finishWithAnimation(this);
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() ==R.id.btnChange) {
            submitVerifyCode();
        } else if (view.getId() ==R.id.btnSendCode) {
            phoneNumber= phoneInput.getText().toString().trim();
            // The query result goes to SendCodeCallback, which is given this activity.
            userRepository.queryUserByPhone(phoneNumber,new SendCodeCallback(this));
        }
    }

    private void submitVerifyCode() {
        smsCode = codeInput.getText().toString().trim();
        // phoneNumber is set only when send code is pressed, so submitting before that passes null
        // here.
        BmobSMS.verifySmsCode(this, phoneNumber, smsCode, new VerifyCodeCallback(this));
    }

    /**
     * Sets the stored number as the current user's verified mobile phone and saves the user;
     * BindUserCallback receives this activity and an empty Intent.
     */
    public void bindPhoneToAccount() {
        MyUser user=userRepository.getCurrentUser();
        user.setMobilePhoneNumber(phoneNumber);
        user.setMobilePhoneNumberVerified(true);
        saveVerifiedPhone(user);
    }

    private void saveVerifiedPhone(MyUser user) {
        Intent intent = new Intent();
        userRepository.updateUser(user,new BindUserCallback(this,intent));
    }

    void sendSmsCode(String phoneNumber) {
        // Requests an SMS code for the given number through BmobSMS with the template name
        // "normal"; RequestSmsCallback handles the outcome.
        BmobSMS.requestSMSCode(this, phoneNumber, "normal", new RequestSmsCallback(this));
    }

    /**
     * Countdown for the send-code button. Each tick disables the button and shows the whole
     * seconds left, and finishing re-enables it with its original label.
     */
    class SendCodeTimer extends CountDownTimer {
        public SendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("发送验证码");

        }

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setEnabled(false);
            // Integer division truncates, so 59500 ms remaining shows "(59)秒".
            sendCodeButton.setText("("+millisUntilFinished / 1000 + ")秒");
        }
    }
}
