/*
 * Forwards paged moment queries for a player to a MomentModel through anonymous
 * OnFindMomentListener callbacks. page and limit go to the model unchanged.
 * findKupaiByPlayerType_1 sends its list to the PlayerDetailsView supplied at construction.
 * Neither error handler changes any view.
 */
package cn.bmob.app.pkball.presenter.impl;

import cn.bmob.app.pkball.model.MomentModel;
import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.impl.MomentModelImpl;
import cn.bmob.app.pkball.presenter.MomentPresenter;
import cn.bmob.app.pkball.presenter.listener.OnFindMomentListener;
import cn.bmob.app.pkball.ui.view.PlayerDetailsView;

import java.util.List;

public class MomentPresenterImpl implements MomentPresenter {

    MomentModel mMomentModel;
    /**
     * This is null when the presenter is built with the no-argument constructor.
     * findKupaiByPlayerType_1 needs it set by the time results come back.
     */
    PlayerDetailsView mPlayerDetailsView;

    public MomentPresenterImpl(PlayerDetailsView playerDetailsView) {
        mPlayerDetailsView = playerDetailsView;
        mMomentModel = new MomentModelImpl();
    }

    public MomentPresenterImpl() {
        mMomentModel = new MomentModelImpl();
    }

    @Override
    public void findKupaiByPlayer(MyUser player, int page, int limit) {
        mMomentModel.findKupaiByPlayer(player, page, limit, new OnFindMomentListener() {
            @Override
            public void onSuccess(List<Moments> list) {
            }

            @Override
            public void onError() {

            }
        });
    }

    @Override
    public void findKupaiByPlayerType_1(MyUser player, int page, int limit) {
        mMomentModel.findKupaiByPlayerType_1(player, page, limit, new OnFindMomentListener() {
            @Override
            public void onSuccess(List<Moments> list) {
                // This runs on the model's callback, after findKupaiByPlayerType_1 has already
                // returned.
                mPlayerDetailsView.showPlayerKupai(list);
            }

            @Override
            public void onError() {

            }
        });
    }
}
