/*
 * Ends SelectPhotoActivity's photo-upload flow. Both outcomes close the loading dialog opened in
 * uploadFile; success then closes the screen, while failure shows the server's message and leaves
 * the screen open.
 */
package cn.bmob.app.pkball.ui.me;

import android.widget.Toast;

import cn.bmob.v3.listener.UpdateListener;

class UpdateTeamPhotosListener extends UpdateListener {

    final SelectPhotoActivity activity;

    UpdateTeamPhotosListener(SelectPhotoActivity activity) {this.activity = activity;}

    @Override public void onSuccess() {
        activity.dismissLoadingDialog();
        activity.finish();
    }

    @Override public void onFailure(int i, String s) {
        activity.dismissLoadingDialog();
        Toast.makeText(activity, s, Toast.LENGTH_SHORT).show();
    }
}
