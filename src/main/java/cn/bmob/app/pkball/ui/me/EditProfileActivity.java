/*
 * Shows the current user's profile and lets them change it. Nickname, height, weight and signature
 * are edited on a separate text screen and written back into the labels. City comes from a picker
 * dialog, and the avatar comes from the gallery or the camera. City, avatar and every ball
 * checkbox change are saved to the user record at once, and ball choices are mirrored into local
 * preferences so the boxes can be restored later. Leaving through the done button, or through the
 * back key after registration, passes one validation step.
 */
package cn.bmob.app.pkball.ui.me;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.support.utils.FileUtil;
import cn.bmob.app.pkball.support.utils.ImageLoadOptions;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.PhotoUtils;
import cn.bmob.app.pkball.support.utils.QiniuUtils;
import cn.bmob.app.pkball.support.utils.StringUtils;
import cn.bmob.app.pkball.support.utils.TimeUtils;
import cn.bmob.app.pkball.support.view.CircleImageView;
import cn.bmob.app.pkball.support.view.CityPicker;
import cn.bmob.app.pkball.support.view.dialog.EditTextDialog;
import cn.bmob.app.pkball.ui.MainActivity;
import cn.bmob.app.pkball.ui.base.BaseActivity;
import cn.bmob.v3.listener.UpdateListener;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.tandong.sa.n.b.d_2;

import org.json.JSONObject;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;

/**
 * 描述：编辑个人信息
 */
public class EditProfileActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Path of the image file to upload as the avatar; the gallery, camera or crop branch of
	 * onActivityResult sets it before setUserPhoto reads it.
	 */
	String avatorFilePath;

	// 编辑信息时所携带的请求码
	public static final int INTENT_REQUEST_CODE_EDITNAME = 11;
	/**
	 * Each request code is also sent as the "from" extra, and onActivityResult uses it to choose
	 * which label gets the returned text; none clash with the photo codes 0, 1 and 2.
	 */
	public static final int INTENT_REQUEST_CODE_EDITHEIGHT = 12;
	public static final int INTENT_REQUEST_CODE_EDITWEIGHT = 13;
	public static final int INTENT_REQUEST_CODE_EDITSIGNATURE = 14;
	public static final int INTENT_REQUEST_CODE_EDIT_PHONE = 15;

	/**
	 * One Intent aimed at EditTextActivity is reused for every field; each click overwrites its
	 * "text" and "from" extras before launching, so no stale value carries over.
	 */
	Intent intent;
	EditTextDialog mEditTextDialog;

	// 拍照图片路径
	String mTakePicturePath;

	// 数据
	MyUser mUser;
	/**
	 * These labels hold what CLBlack validates, and onActivityResult overwrites them with edited
	 * values.
	 */
	TextView mTvName;
	TextView mTvPhone;
	TextView mTvHeight;
	TextView mTvWeight;
	TextView mTvCity;
	TextView mTvSignature;
	CircleImageView mIvUserPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_editprofile);
		intent = new Intent(EditProfileActivity.this, EditTextActivity.class);

		// initViews must run first because initEvents and init use the views it looks up.
		// initCheckBox runs after init, so its listeners are not yet attached while init ticks the
		// boxes from the user record.
		initViews();
		initEvents();
		init();
		initCheckBox();
	}

	protected void initViews() {
		// The title bar's right button is labelled done and reaches CLBlack through onClick.
		mAQuery.id(R.id.tv_right_operation).text("完成");
		mAQuery.id(R.id.tv_right_operation).clicked(this);
		mTvName = mAQuery.id(R.id.tv_name).getTextView();
		mTvPhone = mAQuery.id(R.id.tv_phone).getTextView();
		mTvHeight = mAQuery.id(R.id.tv_height).getTextView();
		mTvWeight = mAQuery.id(R.id.tv_weight).getTextView();
		mTvCity = mAQuery.id(R.id.tv_city).getTextView();
		mTvSignature = mAQuery.id(R.id.tv_signature).getTextView();
		mIvUserPhoto = (CircleImageView) mAQuery.id(R.id.iv_avator).getView();
	}

	private void initEvents() {
		// 添加事件
		mIvUserPhoto.setOnClickListener(this);
		mAQuery.id(R.id.rl_name).clicked(this);
		mAQuery.id(R.id.rl_phone).clicked(this);
		mAQuery.id(R.id.rl_height).clicked(this);
		mAQuery.id(R.id.rl_weight).clicked(this);
		mAQuery.id(R.id.rl_city).clicked(this);
		mAQuery.id(R.id.rl_signature).clicked(this);
	}

	private void init() {
		mUser = App.getInstance().getCurrentUser();
		mAQuery.id(R.id.tv_title).text("个人信息");
		
		// Accounts whose platform is "ball" show their username in the header; any other platform
		// shows the nickname instead.
		if("ball".equals(mUser.getPlatform())){
			mAQuery.id(R.id.tv_username).text(mUser.getUsername());
		}else{
			mAQuery.id(R.id.tv_username).text(mUser.getNick());
		}
		
		mTvName.setText(mUser.getNick());
		// Units are appended only for display, e.g. height 180 shows "180cm"; a null value shows
		// an empty label rather than "nullcm".
		mTvHeight.setText((mUser.getHeight() == null) ? "" : mUser.getHeight() + "cm");
		mTvWeight.setText((mUser.getWeight() == null) ? "" : mUser.getWeight() + "kg");
		mTvCity.setText(mUser.getCity());
		mTvSignature.setText(mUser.getSignature());
		// The avatar is loaded only when a non-empty URL is stored; otherwise the layout's default
		// image stays.
		if (!StringUtils.isEmpty(mUser.getAvatar())) {
			d_2.a().a(mUser.getAvatar(), mIvUserPhoto, ImageLoadOptions.getOptions());
		}

		// A null list is treated as empty. Codes 1 to 6 map to basketball, football, badminton,
		// pingpong, tennis and volleyball, the same mapping used by onCheckedChangeListener and
		// initCheckBox; other codes are ignored.
		for (Integer ball : mUser.getGoodBall() == null ? Collections.<Integer>emptyList() : mUser.getGoodBall()) {
			switch (ball) {
			case 1:
				mAQuery.id(R.id.cb_basketball).getCheckBox().setChecked(true);
				break;
			case 2:
				mAQuery.id(R.id.cb_football).getCheckBox().setChecked(true);
				break;
			case 3:
				mAQuery.id(R.id.cb_badminton).getCheckBox().setChecked(true);
				break;
			case 4:
				mAQuery.id(R.id.cb_pingpong).getCheckBox().setChecked(true);
				break;
			case 5:
				mAQuery.id(R.id.cb_tennis).getCheckBox().setChecked(true);
				break;
			case 6:
				mAQuery.id(R.id.cb_volleyball).getCheckBox().setChecked(true);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the key-down of Back is intercepted. When the screen was opened with whence
		// "Register", Back runs the same checks as the done button and the event is consumed even
		// if a check fails, so the user stays here until the profile is complete. From anywhere
		// else, Back behaves normally.
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			String whence = getIntent().getStringExtra("whence");
			if ("Register".equals(whence)){
				CLBlack();
			}else{
				return super.dispatchKeyEvent(event);
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			CLBlack();
			break;
		case R.id.iv_avator:
			showDialog();
			break;
		case R.id.rl_name:
			// The current value is passed as "text" so the editor starts from it.
			intent.putExtra("text", mUser.getNick());
			intent.putExtra("from", INTENT_REQUEST_CODE_EDITNAME);
			startActivityForResult(intent, INTENT_REQUEST_CODE_EDITNAME);
			break;
		case R.id.rl_height:
			// Height and weight are sent as bare numbers without the unit, e.g. "180" rather than
			// "180cm", and null becomes "".
			intent.putExtra("text", (mUser.getHeight() == null) ? "" : mUser.getHeight().toString());
			intent.putExtra("from", INTENT_REQUEST_CODE_EDITHEIGHT);
			startActivityForResult(intent, INTENT_REQUEST_CODE_EDITHEIGHT);
			break;
		case R.id.rl_weight:
			intent.putExtra("text", (mUser.getWeight() == null) ? "" : mUser.getWeight().toString());
			intent.putExtra("from", INTENT_REQUEST_CODE_EDITWEIGHT);
			startActivityForResult(intent, INTENT_REQUEST_CODE_EDITWEIGHT);
			break;
		case R.id.rl_signature:
			intent.putExtra("text", mUser.getSignature());
			intent.putExtra("from", INTENT_REQUEST_CODE_EDITSIGNATURE);
			startActivityForResult(intent, INTENT_REQUEST_CODE_EDITSIGNATURE);
			break;
		case R.id.rl_city:
			showCitySelectDialog();
			break;
		// The done button and the back icon both end in CLBlack.
		case R.id.tv_right_operation:
			CLBlack();
			break;
		default:
			break;
		}
	}
	
	// 点完成 or 按返回
	private void CLBlack(){
		// Checks run in the order nickname, city, ball, and the first failure shows its toast and
		// returns without closing. Nickname and city are read from the labels, so the values
		// shown, including ones just returned by the text editor, are what gets checked.
		if (StringUtils.isEmpty(mTvName.getText().toString())) {
			showShortToast("昵称不能为空");
			return;
		}

		if (StringUtils.isEmpty(mTvCity.getText().toString())) {
			showShortToast("城市不能为空");
			return;
		}

		// This check fails when no ball box is ticked.
		if (noBallChecked()) {
			showShortToast("请至少选择一项擅长球类");
			return;
		}
		// After registration the main screen is opened on its Me tab before this screen finishes;
		// otherwise the screen just finishes.
		String whence = getIntent().getStringExtra("whence");
		if ("Register".equals(whence)){
			toMainActivityTab4();
		}
		defaultFinish();
	}
	
	private boolean noBallChecked() {
		// Returns true only when all six boxes are unticked; the first ticked box found ends the
		// scan with false.
		int[] ids = { R.id.cb_basketball, R.id.cb_football, R.id.cb_badminton, R.id.cb_pingpong, R.id.cb_tennis, R.id.cb_volleyball };
		for (int id : ids) {
			if (mAQuery.id(id).getCheckBox().isChecked()) {
				return false;
			}
		}
		return true;
	}

	//跳到第四个tab(Me)
	private void toMainActivityTab4(){
		Intent intent = new Intent(this, MainActivity.class);
		// Index 3 is the fourth tab, counting from 0.
		intent.putExtra("selectTabIndex", 3);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case INTENT_REQUEST_CODE_EDITNAME:
			if (resultCode == RESULT_OK) {
				// Edited values only change the displayed labels here; height and weight get their
				// unit appended back, e.g. "75" becomes "75kg".
				mAQuery.id(R.id.tv_name).text(data.getStringExtra("text"));
			}
			break;
		case INTENT_REQUEST_CODE_EDITHEIGHT:
			if (resultCode == RESULT_OK) {
				mAQuery.id(R.id.tv_height).text(data.getStringExtra("text") + "cm");
			}
			break;
		case INTENT_REQUEST_CODE_EDITWEIGHT:
			if (resultCode == RESULT_OK) {
				mAQuery.id(R.id.tv_weight).text(data.getStringExtra("text") + "kg");
			}
			break;
		case INTENT_REQUEST_CODE_EDIT_PHONE:
			if (resultCode == RESULT_OK) {
				mAQuery.id(R.id.tv_phone).text(data.getStringExtra("text"));
			}
			break;
		case INTENT_REQUEST_CODE_EDITSIGNATURE:
			if (resultCode == RESULT_OK) {
				mAQuery.id(R.id.tv_signature).text(data.getStringExtra("text"));
			}
			break;
		case 0:
			// 调用相册
			if (data == null) {
				return;
			}
			if (resultCode == RESULT_OK && data.getData() != null) {
				if (!FileUtil.isSdcardExist()) {
					showShortToast("SD卡不可用,请检查");
					return;
				}

				Uri originalUri = data.getData(); // 获得图片的uri
				// The content URI is resolved to a file path through the MediaStore DATA column,
				// because decoding and upload both need a real file.
				Cursor cursor = managedQuery(originalUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
				if (cursor == null) {
					return;
				}
				
				int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// An empty result leaves the avatar unchanged. If the decoded bitmap is judged
				// large, it is sent to cropping and the method returns; the crop result arrives as
				// request 2 and only then reaches setUserPhoto.
				if (cursor.getCount() > 0 && cursor.moveToFirst()) {
					avatorFilePath = cursor.getString(column_index);
					Bitmap bitmap = BitmapFactory.decodeFile(avatorFilePath);
					if (PhotoUtils.bitmapIsLarge(bitmap)) {
						PhotoUtils.cropPhoto(this, this, avatorFilePath);
						return;
					}
					setUserPhoto(bitmap);
				}
			}
			break;
		case 1:
			// 拍照
			if (resultCode == RESULT_OK) {
				// The photo is read from the path saved in showDialog. avatorFilePath is set only
				// when no crop is needed, because the crop branch sets it from its own result.
				String picPath = getTakePicturePath();
				Bitmap bitmap = BitmapFactory.decodeFile(picPath);
				if (PhotoUtils.bitmapIsLarge(bitmap)) {
					PhotoUtils.cropPhoto(this, this, picPath);
					return;
				}
				avatorFilePath = picPath;
				setUserPhoto(bitmap);
			}
			break;
		case 2:
			// 裁剪返回
			if (resultCode == RESULT_OK) {
				// The cropped file's path comes back in the "path" extra; a missing path or an
				// undecodable file leaves the avatar unchanged and shows no message.
				avatorFilePath = data.getStringExtra("path");
				if (avatorFilePath != null) {
					Bitmap bitmap = BitmapFactory.decodeFile(avatorFilePath);
					if (bitmap != null) {
						setUserPhoto(bitmap);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void showDialog() {
		// Item 0 picks from the gallery and item 1 takes a new photo; the photo path is kept so
		// case 1 of onActivityResult can decode the same file.
		new AlertDialog.Builder(this).setTitle("选择").setItems(new String[] { "相册选取", "现在拍摄" }, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					PhotoUtils.selectPhoto(EditProfileActivity.this);
				} else if (which == 1) {
					mTakePicturePath = PhotoUtils.takePicture(EditProfileActivity.this);
				}
			}
		}).show();
	}

	/** 设置用户头像 */
	public void setUserPhoto(Bitmap bm) {
		if (bm != null) {
			// The preview is shown before the upload finishes. The remote name combines the user's
			// object id and the current date, e.g. "userAvatar_abc_" followed by
			// TimeUtils.getNowDate() for object id "abc".
			mIvUserPhoto.setImageBitmap(bm);
			String mFileName = "userAvatar_" + App.getInstance().getCurrentUser().getObjectId() + "_" + TimeUtils.getNowDate();
			L.d("上传到七牛的文件名称：" + mFileName);
			// The file uploaded is avatorFilePath, not the bitmap, so callers must set that field
			// first.
			uploadFile(new File(avatorFilePath), mFileName, new UpCompletionHandler() {
				@Override
				public void complete(String key, ResponseInfo info, JSONObject res) {
					if (info.isOK()) {
						// The public URL is the redirect prefix followed by the key returned in
						// the response JSON, and that URL is then saved as the user's avatar.
						String url = QiniuUtils.getRedirect() + res.optString("key");
						L.d("上传完成：" + url);
						MyUser newUser = App.getInstance().getCurrentUser();
						newUser.setAvatar(url);
						newUser.update(mContext, new UpdateListener() {

							@Override
							public void onSuccess() {
							}

							@Override
							public void onFailure(int code, String msg) {
								showShortToast("更新失败：" + msg);
							}
						});
					} else {
						L.d("图像上传失败: key = " + info.reqId + " " + info.error);
						showShortToast("图像上传失败 " + info.error);
					}
				}
			});
		} else {
			// A null bitmap means the image could not be decoded; the launcher icon is shown in
			// place of the avatar.
			showShortToast("未获取到图片");
			mIvUserPhoto.setImageResource(R.drawable.ic_launcher);
		}
	}

	/** 获取拍摄 图片的路径 */
	public String getTakePicturePath() {
		return mTakePicturePath;
	}

	/** 保存本人城市信息 */
	public void updateMyCity(String city, int cityCode) {
		MyUser myUser = App.getInstance().getCurrentUser();
		// The object id is copied from the user loaded in init so that the update targets that
		// record.
		myUser.setObjectId(mUser.getObjectId());
		myUser.setCity(city);
		myUser.setCityCode(cityCode);
		myUser.update(mContext, new UpdateListener() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onFailure(int arg0, String msg) {
				showShortToast("更新失败：" + msg);
			}
		});
	}

	/** 显示城市选择的对话框 */
	private void showCitySelectDialog() {
		final Dialog dialog = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_city_picker, null);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
		// setContentView comes after show() so that the custom picker layout replaces the content
		// the AlertDialog sets up when it is first shown.
		dialog.setContentView(view);
		final CityPicker picker = (CityPicker) view.findViewById(R.id.cityPicker);
		view.findViewById(R.id.date_commit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The label changes right away and the city is saved at once; getCity_code must
				// return a decimal integer string, or parseInt throws NumberFormatException.
				mAQuery.id(R.id.tv_city).text(picker.getCity_string());
				updateMyCity(picker.getCity_string(), Integer.parseInt(picker.getCity_code()));
				dialog.cancel();
			}
		});
		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
	}

	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Maps each box back to its ball code. Tennis is 5 and volleyball is 6, matching init
			// and initCheckBox even though the cases here are listed in a different order.
			switch (buttonView.getId()) {
			case R.id.cb_basketball:
				updateGoodBall(1, isChecked);
				break;
			case R.id.cb_football:
				updateGoodBall(2, isChecked);
				break;
			case R.id.cb_badminton:
				updateGoodBall(3, isChecked);
				break;
			case R.id.cb_pingpong:
				updateGoodBall(4, isChecked);
				break;
			case R.id.cb_volleyball:
				updateGoodBall(6, isChecked);
				break;
			case R.id.cb_tennis:
				updateGoodBall(5, isChecked);
				break;
			}
		}
	};

	/** 保存本人擅长球类 */
	final void updateGoodBall(int ball, boolean isChecked) {
		// Ticking adds the code to the user's "goodBall" array only if it is absent, and unticking
		// removes every occurrence. The same change goes into local preferences, so initCheckBox
		// sees it next time. Each toggle sends its own update.
		MyUser myUser = App.getInstance().getCurrentUser();
		if (isChecked) {
			myUser.addUnique("goodBall", ball);
			App.getInstance().getSpUtil().addGoodBall(mContext, ball);
		} else {
			myUser.removeAll("goodBall", Arrays.asList(ball));
			App.getInstance().getSpUtil().removeGoodBall(mContext, ball);
		}
		// A failed save is reported to the user with a toast.
		myUser.update(this, new UpdateListener() {
			@Override
			public void onSuccess() {

			}

			@Override
			public void onFailure(int arg0, String msg) {
				showShortToast("更新失败：" + msg);
			}
		});
	}

	private void initCheckBox() {
		// The stored preference string is checked for each digit 1 to 6 with contains, and the
		// matching box is ticked; this runs after init has already ticked boxes from the user
		// record.
		String goodBall = App.getInstance().getSpUtil().getGoodBall(mContext);
		if (goodBall.contains("1")) {
			mAQuery.id(R.id.cb_basketball).getCheckBox().setChecked(true);
		}
		if (goodBall.contains("2")) {
			mAQuery.id(R.id.cb_football).getCheckBox().setChecked(true);
		}
		if (goodBall.contains("3")) {
			mAQuery.id(R.id.cb_badminton).getCheckBox().setChecked(true);
		}
		if (goodBall.contains("4")) {
			mAQuery.id(R.id.cb_pingpong).getCheckBox().setChecked(true);
		}
		if (goodBall.contains("5")) {
			mAQuery.id(R.id.cb_tennis).getCheckBox().setChecked(true);
		}
		if (goodBall.contains("6")) {
			mAQuery.id(R.id.cb_volleyball).getCheckBox().setChecked(true);
		}
		// Listeners are attached only after all restoring is done, so the setChecked calls above
		// and in init do not send updates.
		mAQuery.id(R.id.cb_basketball).getCheckBox().setOnCheckedChangeListener(onCheckedChangeListener);
		mAQuery.id(R.id.cb_football).getCheckBox().setOnCheckedChangeListener(onCheckedChangeListener);
		mAQuery.id(R.id.cb_badminton).getCheckBox().setOnCheckedChangeListener(onCheckedChangeListener);
		mAQuery.id(R.id.cb_pingpong).getCheckBox().setOnCheckedChangeListener(onCheckedChangeListener);
		mAQuery.id(R.id.cb_tennis).getCheckBox().setOnCheckedChangeListener(onCheckedChangeListener);
		mAQuery.id(R.id.cb_volleyball).getCheckBox().setOnCheckedChangeListener(onCheckedChangeListener);
	}
}
