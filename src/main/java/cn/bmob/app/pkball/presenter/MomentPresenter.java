/*
 * Declares two paged moment queries for a player, each taking page and limit.
 */
package cn.bmob.app.pkball.presenter;

import cn.bmob.app.pkball.model.entity.MyUser;

public interface MomentPresenter {
    void findKupaiByPlayer(MyUser player, int page, int limit);
    void findKupaiByPlayerType_1(MyUser player, int page, int limit);
}
