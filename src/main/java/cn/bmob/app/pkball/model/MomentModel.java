package cn.bmob.app.pkball.model;

import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.presenter.listener.OnFindMomentListener;

/**
 * 描述：动态接口
 */
public interface MomentModel {

    /**
     * 查询指定用户的动态
     *
     * @param player
     * @param type
     * @param page
     * @param listener
     */
    void findKupaiByPlayer(MyUser player, int type, int page, OnFindMomentListener listener);


    /**
     * 查询指定类型的球员动态
     *
     * @param listener
     */
    void findKupaiByPlayerType_1(MyUser player, int pageNum, int pageSize, OnFindMomentListener listener);


}
