/*
 * Adapts the BmobSupport moment queries to OnFindMomentListener. Both methods pass mContext, the
 * player, the page and the ballType through unchanged. A found list is forwarded as is to
 * onSuccess. Any Bmob error is reduced to an argumentless onError.
 */
package cn.bmob.app.pkball.model.impl;

import cn.bmob.app.pkball.model.MomentModel;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Moments;
import cn.bmob.app.pkball.model.manager.ModelManager;
import cn.bmob.app.pkball.presenter.listener.OnFindMomentListener;
import cn.bmob.app.pkball.support.common.BmobSupport;
import cn.bmob.v3.listener.FindListener;

import java.util.List;

/**
 * <p>
 * 描述 ：图片实现层<br>
 * 功能 ：根据需求从网络或数据库中获取数据<br>
 * </p>
 */
public class MomentModelImpl extends ModelManager implements MomentModel {

    @Override
    public void findKupaiByPlayer(MyUser player, int page, int ballType, final OnFindMomentListener listener) {
        // All four caller arguments go to BmobSupport in the same order they arrive, and only the
        // callback type is changed.
        BmobSupport.instance.findKupaiByPlayer(mContext, player, page, ballType, new FindListener<Moments>() {
            @Override
            public void onSuccess(List<Moments> object) {
                listener.onSuccess(object);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError();
            }
        });
    }

    @Override
    public void findKupaiByPlayerType_1(MyUser player, int page, int ballType, final OnFindMomentListener listener) {
        // This call has the same shape and callback handling as findKupaiByPlayer, but it goes to
        // a different BmobSupport query.
        BmobSupport.instance.findKupaiByPlayerType_1(mContext, player, page, ballType, new FindListener<Moments>() {
            @Override
            public void onSuccess(List<Moments> object) {
                listener.onSuccess(object);
            }

            @Override
            public void onError(int code, String msg) {
                listener.onError();
            }
        });
    }
}
