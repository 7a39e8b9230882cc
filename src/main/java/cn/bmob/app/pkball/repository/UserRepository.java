/*
 * Declares user data work: reading the current user and login state, mapping points to a star
 * level, testing whether a preference type is empty, saving users, and points-based ranking and
 * player lookups. Queries hand their results to Bmob FindListener callbacks and saves report
 * through UpdateListener callbacks. Only the current user, login state, level and the preference
 * checks are returned directly.
 */
package cn.bmob.app.pkball.repository;

import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

/**
 * 用户数据：当前用户、偏好、积分排行和球员查询。偏好类型 10 球类，11 区域，12 场馆。
 */
public interface UserRepository {

    MyUser getCurrentUser();

    boolean isLogin();

    /**
     * 积分对应的星级，1 到 5
     */
    int getLevel(int pkMoney);

    /**
     * 用户的某类偏好是否还没有设置
     */
    boolean isPreferenceEmpty(MyUser user, int type);

    /**
     * 同 isPreferenceEmpty：还没有设置这类偏好时为 true
     */
    boolean checkLevel(MyUser user, int type);

    /**
     * 同 isPreferenceEmpty：还没有设置这类偏好时为 true
     */
    boolean checkUser(MyUser user, int type);

    void updateUser(MyUser user, UpdateListener listener);

    /**
     * 本期积分高于该用户的球员；名次是其数目加一
     */
    void queryRanking(MyUser user, FindListener<MyUser> listener);

    /**
     * 本期积分最高的 limit 名球员
     */
    void queryTopPlayers(int limit, FindListener<MyUser> listener);

    /**
     * 关注某球类（ball 为 null 时不限）的其他球员，每页 15 名
     */
    void queryPlayers(int page, Ball ball, FindListener<MyUser> listener);

    /**
     * This is a keyword search and, unlike queryPlayers, it takes no page argument.
     */
    void searchPlayers(String keyword, FindListener<MyUser> listener);

    void queryUsers(List<String> objectIds, FindListener<MyUser> listener);

    /**
     * 保存当前用户的擅长球类代码和关注的球类
     */
    void saveBallPreferences(List<Integer> ballCodes, List<String> customBalls, UpdateListener listener);

    void queryUserByPhone(String phone, FindListener<MyUser> listener);
}
