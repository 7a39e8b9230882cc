/*
 * Callback that delivers one looked-up player, or a failure with no details.
 */
package cn.bmob.app.pkball.presenter.listener;

import cn.bmob.app.pkball.model.entity.MyUser;

public interface OnGetPlayerListener {

    void onSuccess(MyUser player);

    void onError();

}
