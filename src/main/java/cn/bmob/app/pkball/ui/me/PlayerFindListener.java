/*
 * Completes PlayerDynamicActivity's id-based path. A found user becomes mPlayer, then the header
 * is drawn and the record query starts, in that order because both read mPlayer. Start, failure
 * and end do nothing.
 */
package cn.bmob.app.pkball.ui.me;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.ui.listener.OnObjectResultListener;

class PlayerFindListener implements OnObjectResultListener<MyUser> {

    final PlayerDynamicActivity activity;

    PlayerFindListener(PlayerDynamicActivity activity) {this.activity = activity;}

    @Override public void onStart() {

    }

    @Override public void onSuccess(MyUser myUser) {
        activity.mPlayer = myUser;
        activity.showUserInfo();
        activity.findOperateRecord();
    }

    @Override public void onFailure(int errorCode, String errorMsg) {

    }

    @Override public void onEnd() {

    }
}
