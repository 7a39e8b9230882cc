/*
 * Declares the user operations the UI layer calls: sign-up, login and logout, session checks,
 * player lookups and searches, adding friends and updating profiles. Session checks return values
 * directly. The other operations report through listeners, except getPlayerById(String) and
 * getPlayerStandings, which hand results to views fixed at construction.
 */
package cn.bmob.app.pkball.presenter;

import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.OperateRecord;
import cn.bmob.app.pkball.ui.listener.OnActionListener;
import cn.bmob.app.pkball.ui.listener.OnObjectResultListener;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;

import java.util.List;

/**
 * Extending MainPresenter adds no members, since that interface is empty.
 */
public interface UserPresenter extends MainPresenter {
    void findUserByUserName(String username, OnObjectsResultListener<MyUser> listener);

    void signup(MyUser newUser, OnActionListener listener);

    void login(String username, String password, OnActionListener listener);

    void logout();

    MyUser getCurrentUser();

    boolean isCurrentUser(String id);

    boolean isLogin();

    /**
     * Listener form of the lookup; the one-argument overload below sends the same player data to
     * the PlayerDetailsView instead.
     */
    void getPlayerById(String id, OnObjectResultListener<MyUser> listener);

    void findUserByObjectIds(List<String> objectIds, OnObjectsResultListener<MyUser> listener);

    void findActivePlayer(OnObjectsResultListener<MyUser> listener);

    void filterPlayer(Ball ball, OnObjectsResultListener<MyUser> listener);

    void searchPlayer(String name, OnObjectsResultListener<MyUser> listener);

    void findOperateRecordByPlayer(String id, OnObjectsResultListener<OperateRecord> listener);

    void addFriend(String playerId, OnActionListener listener);

    void updateUser(MyUser user, OnActionListener listener);

    /**
     * Takes ball codes as integers, the same values the model layer passes on unchanged.
     */
    void updateUserGoodBall(List<Integer> balls, OnActionListener listener);

    /**
     * 球员资料，交给构造时的 PlayerDetailsView
     */
    void getPlayerById(String id);

    /**
     * 球员的胜场和总场数，交给构造时的 MeView
     */
    void getPlayerStandings(String userId);
}
