/*
 * Signs up a new account from a username and password. verifyPhone checks that both are present
 * and that the username fits a pattern before register runs. register builds a MyUser with default
 * profile values and the current location, then signs up under a loading dialog. On success, it
 * fetches a token, broadcasts an exit action, closes this screen and opens the profile editor; on
 * failure, it shows an error. Both the back key and the back icon go through a confirmation
 * dialog.
 */
package cn.bmob.app.pkball.ui.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.app.pkball.ui.me.EditProfileActivity;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.listener.SaveListener;


import java.util.Arrays;
import java.util.regex.Pattern;

/**
 * @describe 注册界面2
 * 
 */
public class RegisterActivity2 extends BaseActivity implements View.OnClickListener{

	EditText mPhone;
	private EditText mPwd;
	private String mPhoneNumber;
	private String mPassword;
	private String mNickString;//用户昵称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register2);
		setTitle("注册");
		initViews();
	}

	protected void initViews() {
		mPhone = mAQuery.id(R.id.reg_phone_et_phone).getEditText();
		mPwd = mAQuery.id(R.id.et_pwd).getEditText();
		mAQuery.id(R.id.btn_next).clicked(this);
		mPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
				if (cs.toString().length() > 0) {
					char[] temp = cs.toString().toCharArray();
					StringBuffer bf = new StringBuffer();
					for (int k = 0; k < temp.length; k++) {
						if (k % 4 == 2) {
							bf.append(temp[k] + "  ");
						} else {
							bf.append(temp[k]);
						}
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.iv_back:
				exitDialog();
				break;
			case R.id.btn_next:
				verifyPhone();
				break;
		}
	}

	//返回键监听
	@Override
	public void onBackPressed() {
		exitDialog();
	}

	/**
	 * 校验用户名和密码后注册
	 */
	private void verifyPhone() {
		// Input is trimmed, so entries of only whitespace count as empty in the check below.
		mPhoneNumber = mPhone.getText().toString().trim();
		mPassword = mPwd.getText().toString().trim();
		// Usernames must be 3 to 10 letters, digits, underscores or hyphens; "ab" fails on length
		// and "a.b" on the dot.
		String patternStr = "^[a-zA-Z0-9_-]{3,10}$";
		Pattern pattern = Pattern.compile(patternStr);
		if (StringUtils.isEmpty(mPhoneNumber)||StringUtils.isEmpty(mPassword)){
			showShortToast("用户名和密码不能为空");
			return;
		}else if(!pattern.matcher(mPhoneNumber).matches()){
			showShortToast("用户名不合法");
			return;
		}else {
			register();
		}
	}

	private void register() {
		showLoadingDialog("请稍后...");
		// New accounts get fixed defaults: platform "ball", a signature, goodBall of 1 and 2,
		// device type android and the app's current coordinates.
		MyUser user = new MyUser();
		user.setUsername(mPhoneNumber);
		user.setPassword(mPassword);
		user.setNick(mNickString);
		user.setPlatform("ball");
		user.setSignature("高手都在PKball约球");
		user.setGoodBall(Arrays.asList(1,2));
		user.setDeviceType("android");
		user.setLocation(new BmobGeoPoint(App.mCurrentLongitude, App.mCurrentLatitude));//设置注册用户默认的地址为当前地址
		user.signUp(this, new SaveListener() {
			@Override
			public void onSuccess() {
				// After signup, a token is requested and "action.exitact" is broadcast to whatever
				// receivers listen for it. This screen is then replaced by EditProfileActivity,
				// tagged with whence "Register".
				BmobSupport.instance.getToken(mContext, user);
				getApplicationContext().sendBroadcast(new Intent("action.exitact"));
				defaultFinish();
				Intent mIntent = new Intent(getApplicationContext(), EditProfileActivity.class);
				mIntent.putExtra("whence", "Register");
				startActivity(mIntent);
				dismissLoadingDialog();
			}

			@Override
			public void onFailure(int errorcode, String arg0) {
				// Error code 202 gets a username message built from the current text of the phone
				// field; any other code shows the server's message. The loading dialog is
				// dismissed on both paths.
				if (errorcode==202) {
					showShortToast(mPhone.getText().toString() + "用户名不可用或已被注册");
				} else {
					showShortToast(arg0);
				}
				dismissLoadingDialog();
			}
		});
	}

	/**
	 * 退出注册对话框
	 */
	private void exitDialog(){
		// Only the positive button finishes the activity; the negative one just closes the dialog
		// and leaves registration open.
		new AlertDialog.Builder(this)
				.setMessage("确定要取消注册吗？")
				.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								defaultFinish();
							}
						})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,	int which) {
						dialog.dismiss();
					}
				}).create().show();
	}
}
