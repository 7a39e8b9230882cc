/*
 * Receives the result of the batch upload started in SelectPhotoActivity.uploadFile. Only a call
 * with isFinish true turns each entry of localPath into a signed URL via BmobSupport.signFileURL
 * and passes the list to updateTeamPhotos; calls with isFinish false change nothing. An error
 * shows a toast with the message and closes the loading dialog.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.v3.datatype.BmobFile;

import com.c.c.d.l;

import java.util.ArrayList;
import java.util.List;

class UploadListener implements l {

    final SelectPhotoActivity activity;

    UploadListener(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override public void onSuccess(boolean isFinish, String[] localPath, String[] fileNames,
                                    BmobFile[] files) {
        List<String> urls = new ArrayList<>();
        if (isFinish) {
            // localPath and fileNames are read as parallel arrays by the same index, so fileNames
            // must have at least as many entries as localPath.
            for (int i = 0; i < localPath.length; ++i) {
                urls.add(BmobSupport.instance.signFileURL(activity,
                                                          localPath[i],
                                                          fileNames[i]));
            }
            // The loading dialog stays open until UpdateTeamPhotosListener gets the update's answer.
            activity.updateTeamPhotos(urls);
        }

        L.d("图片上传成功");

    }

    /**
     * Progress is ignored; the loading dialog is the only feedback while the upload runs.
     */
    @Override public void onProgress(int curIndex, int curPercent, int total, int totalPercent) {

    }

    @Override public void onError(int statuscode, String errormsg) {
        activity.showToast("图片上传失败 " + errormsg);
        activity.dismissLoadingDialog();
    }
}
