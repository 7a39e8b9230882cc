/*
 * Runs progress messages for CropImageActivity. REMOVE_PROGRESS drops any pending SHOW_PROGRESS
 * and hides the bar. SHOW_PROGRESS makes it visible.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CropImageHandler extends Handler {
	final CropImageActivity activity;
	CropImageHandler(CropImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case CropImageActivity.REMOVE_PROGRESS:
			// Stops a queued show from making the bar visible again after it is hidden.
			activity.handler.removeMessages(CropImageActivity.SHOW_PROGRESS);
			activity.mPbBar.setVisibility(View.INVISIBLE);
			break;
		case CropImageActivity.SHOW_PROGRESS:
			activity.mPbBar.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
}
