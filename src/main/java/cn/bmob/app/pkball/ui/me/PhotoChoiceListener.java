/*
 * Sets activity.photoName before either choice, so the activity's result handling can find the
 * camera file by that name. Choice 0 starts the camera, and any other choice opens the gallery
 * picker.
 */
package cn.bmob.app.pkball.ui.me;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import cn.bmob.app.pkball.support.utils.ToastUtil;

import java.io.File;

/**
 * 0 拍照（写到 sdcard/pkball 下的 photoName，请求码 1），1 从相册选（请求码 2）；之后都去裁剪
 */
class PhotoChoiceListener implements DialogInterface.OnClickListener {
    final ChooseBallDeadActivity activity;

    PhotoChoiceListener(ChooseBallDeadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A new name is made on every tap, even for the gallery choice, and the field is shared
        // with the activity.
        activity.photoName = ToastUtil.newFileName() + ".png";
        if (which == 0) {
            // The folder is created first so the camera has somewhere to write; mkdirs returns
            // false if it already exists.
            new File("sdcard/pkball/").mkdirs();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File("sdcard/pkball/", activity.photoName)));
            activity.startActivityForResult(intent, 1);
        } else {
            // Any value of which other than 0 ends up here.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(intent, 2);
        }
    }
}
