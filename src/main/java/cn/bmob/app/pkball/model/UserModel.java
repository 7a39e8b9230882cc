/*
 * Contract for user accounts and player data. logout, isLogin, getCurrentUser and isCurrentUser
 * answer at once. Every other method is void and reports through a listener: OnResultListener for
 * writes, OnGetResultListener for one user, OnFindResultListener for lists, and
 * OnPersonStandingsListener for win and loss counts.
 */
package cn.bmob.app.pkball.model;

import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.OperateRecord;
import cn.bmob.app.pkball.presenter.listener.OnFindResultListener;
import cn.bmob.app.pkball.presenter.listener.OnGetResultListener;
import cn.bmob.app.pkball.presenter.listener.OnPersonStandingsListener;
import cn.bmob.app.pkball.presenter.listener.OnResultListener;

import java.util.List;

/**
 * 描述：用户和球员相关
 */
public interface UserModel {

    void signup(MyUser user, OnResultListener listener);

    void login(String username, String password, OnResultListener listener);

    void logout();

    boolean isLogin();

    MyUser getCurrentUser();

    boolean isCurrentUser(String id);

    void getPlayerById(String objectId, OnGetResultListener<MyUser> listener);

    void findUserByUserName(String username, OnFindResultListener<MyUser> listener);

    void updateUser(MyUser newUser, OnResultListener listener);

    /**
     * Takes ball codes as Integer, matching MyUser.goodBall, not Ball objectIds.
     */
    void updateUserGoodBall(List<Integer> goodball, OnResultListener listener);

    /**
     * Takes objectIds such as those kept in MyUser.friends or Event.player.
     */
    void findUserByObjectIds(List<String> objectIds, OnFindResultListener<MyUser> listener);

    void findActivePlayer(OnFindResultListener<MyUser> listener);

    void findOperateRecordByPlayer(String player, OnFindResultListener<OperateRecord> listener);

    void filterPlayer(Ball ball, OnFindResultListener<MyUser> listener);

    void searchPlayer(String name, OnFindResultListener<MyUser> listener);

    /**
     * Takes the other user's objectId, the form that MyUser.friends holds.
     */
    void addFriend(String objectId, OnResultListener listener);

    /**
     * 球员已结束比赛的胜场和负场
     */
    void getPlayerStandings(String userId, OnPersonStandingsListener listener);
}
