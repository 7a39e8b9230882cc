/*
 * Delegates player lookups to a PlayerModel created in the constructor. One findNearPlayers
 * overload wraps the results in its own OnPlayerListener, which forwards the list to the given
 * DiscoveryView. The other overload and searchPlayer hand the caller's listener straight to the
 * model.
 */
package cn.bmob.app.pkball.presenter.impl;

import cn.bmob.app.pkball.model.PlayerModel;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.impl.PlayerModelImpl;
import cn.bmob.app.pkball.presenter.PlayerPresenter;
import cn.bmob.app.pkball.presenter.listener.OnPlayerListener;
import cn.bmob.app.pkball.ui.view.DiscoveryView;

import java.util.List;

public class PlayerPresenterImpl implements PlayerPresenter {

    private PlayerModel mPlayerModel;

    public PlayerPresenterImpl (){
        mPlayerModel = new PlayerModelImpl();
    }

    @Override
    public void findNearPlayers(final DiscoveryView view) {
        // view is final so the anonymous listener can capture it. A failure callback leaves the
        // view untouched.
        mPlayerModel.findNearPlayers(new OnPlayerListener() {
            @Override
            public void onFindNearPlayerSuccess(List<MyUser> list) {
                view.showPlayers(list);
            }

            @Override
            public void onFindNearPlayerFailure() {

            }
        });
    }

    @Override
    public void findNearPlayers(OnPlayerListener listener) {
        mPlayerModel.findNearPlayers(listener);
    }

    @Override
    public void searchPlayer(int iPlayer, String condition, OnPlayerListener iPlayerListener) {
        // iPlayer and condition pass through unchanged, and results reach the caller only through
        // iPlayerListener.
        mPlayerModel.searchPlayer(iPlayer, condition, iPlayerListener);
    }
}
