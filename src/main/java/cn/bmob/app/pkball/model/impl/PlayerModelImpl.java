/*
 * Adapts BmobSupport player lookups to OnPlayerListener. Both methods report through the same pair
 * of callbacks: onFindNearPlayerSuccess with the list, or onFindNearPlayerFailure with no details.
 */
package cn.bmob.app.pkball.model.impl;

import cn.bmob.app.pkball.model.PlayerModel;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.manager.ModelManager;
import cn.bmob.app.pkball.presenter.listener.OnPlayerListener;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

public class PlayerModelImpl extends ModelManager implements PlayerModel {

    @Override
    public void findNearPlayers(final OnPlayerListener listener) {
        BmobSupport.instance.findNearPlayers(mContext, 0, new FindListener<MyUser>() {
            @Override
            public void onSuccess(List<MyUser> object) {
                listener.onFindNearPlayerSuccess(object);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onFindNearPlayerFailure();
            }
        });
    }

    @Override
    public void searchPlayer(int page, String searKey, final OnPlayerListener listener) {
        // The argument order differs from the method's own: searKey comes before page here.
        BmobSupport.instance.findOtherPlayer(mContext, searKey, page, new FindListener<MyUser>() {
            @Override
            public void onSuccess(List<MyUser> object) {
                // A search result is delivered through onFindNearPlayerSuccess, the same callback
                // findNearPlayers uses, so a listener shared by both cannot tell which query
                // answered.
                listener.onFindNearPlayerSuccess(object);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onFindNearPlayerFailure();
            }
        });
    }
}
