/*
 * Lets the user crop an image whose file path arrives in the launching intent's "path" extra, and
 * returns the path of the saved crop under the same key. onCreate binds the views and the confirm
 * and cancel clicks, then loads the bitmap scaled to the screen and hands it, with the view and
 * handler, to a CropImage. Confirm crops, saves and finishes with RESULT_OK. Cancel, or a crop
 * that yields null, finishes with RESULT_CANCELED.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.support.utils.PhotoUtils;
import cn.bmob.app.pkball.support.view.CropImage;
import cn.bmob.app.pkball.support.view.CropImageView;
import cn.bmob.app.pkball.ui.base.BaseActivity;

public class CropImageActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Message codes that CropImageHandler reads to show or hide mPbBar.
	 */
	public static final int SHOW_PROGRESS = 0;
	public static final int REMOVE_PROGRESS = 1;

	/**
	 * Given to CropImage. It is package-private so CropImageHandler can reach it, and mPbBar too.
	 */
	Handler handler = new CropImageHandler(this);
	private Bitmap mBitmap;
	ProgressBar mPbBar;
	private CropImageView mCivDisplay;
	private CropImage mCropImage;
	private String mNewPath;
	private String mPath;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_imagecrop);
		initViews();
		// Must follow initViews, because resetImageView uses mCivDisplay.
		init();	
	}

	public void init() {
		mPath=getIntent().getStringExtra("path");
		mBitmap = PhotoUtils.createBitmap(mPath, mScreenWidth, mScreenHeight);
		// If loading fails, no CropImage is created, so confirm later finishes as cancelled.
		if (mBitmap != null) {
			resetImageView(mBitmap);
		}
	}
	public void initViews() {
		mCivDisplay = (CropImageView) mAQuery.id(R.id.imagefactory_crop_civ_display).getView();
		mPbBar = mAQuery.id(R.id.imagefactory_crop_pb_progressbar).getProgressBar();
		mAQuery.id(R.id.btn_confirm).clicked(this);
		mAQuery.id(R.id.btn_cancel).clicked(this);
	}
	private void resetImageView(Bitmap b) {
		mCivDisplay.clear();
		mCivDisplay.setImageBitmap(b);
		mCivDisplay.setImageBitmapResetBase(b, true);
		mCropImage = new CropImage(this, mCivDisplay, handler);
		mCropImage.crop(b);
	}
	public Bitmap cropAndSave() {
		if (mCropImage == null) {
			return null;
		}
		return mCropImage.cropAndSave();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			Bitmap cropped = cropAndSave();
			if (cropped == null) {
				setResult(RESULT_CANCELED);
				defaultFinish();
				break;
			}
			// The returned path becomes the "path" result extra.
			mNewPath=PhotoUtils.savePhotoToSDCard(cropped);
			Intent intent = new Intent();
			intent.putExtra("path", mNewPath);
			setResult(RESULT_OK, intent);
			defaultFinish();
			break;
		case R.id.btn_cancel:
			setResult(RESULT_CANCELED);
			defaultFinish();
			break;
		}
	}
}
