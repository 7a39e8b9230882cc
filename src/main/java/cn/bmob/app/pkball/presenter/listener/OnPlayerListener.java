/*
 * Callback for a nearby-player search that receives the matched users or a failure signal.
 */
package cn.bmob.app.pkball.presenter.listener;

import cn.bmob.app.pkball.model.entity.MyUser;

import java.util.List;

public interface OnPlayerListener {

    public void onFindNearPlayerSuccess(List<MyUser> siteList);

    public void onFindNearPlayerFailure();

}
