/*
 * Turns messages sent to the handler that SelectPhotoActivity gives ImageGridAdapter into toasts:
 * what value 0 shows the nine-photo team album limit, and other values are ignored.
 */
package cn.bmob.app.pkball.ui.me;

import android.os.Handler;
import android.os.Message;

class PhotoMessageHandler extends Handler {
    final SelectPhotoActivity activity;

    PhotoMessageHandler(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                activity.showToast("球队相册最多只能上传9张");
                break;
        }

    }
};
