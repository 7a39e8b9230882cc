/*
 * Implements UserRepository on top of Bmob. Login, current-user, player search and id lookups go
 * through the shared BmobSupport instance. Ranking, top players, paged players and phone lookup
 * build BmobQuery objects here. Saves call update on the MyUser object itself with the inherited
 * mContext. The three preference checks share one implementation, and the level is worked out
 * locally without any request.
 */
package cn.bmob.app.pkball.repository.impl;

import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.impl.ModelManager;
import cn.bmob.app.pkball.repository.UserRepository;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.listener.FindListener;
import cn.bmob.v3.listener.UpdateListener;

import java.util.List;

/**
 * 用户数据经 BmobSupport 读写云端。
 */
public class UserRepositoryImpl extends ModelManager implements UserRepository {

    @Override
    public MyUser getCurrentUser() {
        return BmobSupport.instance.getCurrentUser(mContext);
    }

    @Override
    public boolean isLogin() {
        return BmobSupport.instance.isLogin(mContext);
    }

    @Override
    public int getLevel(int pkMoney) {
        // 每 100 积分一颗星
        return Math.max(1, Math.min(5, pkMoney / 100 + 1));
    }

    @Override
    public boolean isPreferenceEmpty(MyUser user, int type) {
        // Type 10 reads the ball list and 11 the area list; any other value, not just 12, reads
        // the stadium list.
        List<String> preference = type == 10 ? user.getCustomBall()
                : type == 11 ? user.getCustomArea() : user.getCustomStadium();
        return preference == null || preference.isEmpty();
    }

    @Override
    public boolean checkLevel(MyUser user, int type) {
        return isPreferenceEmpty(user, type);
    }

    @Override
    public boolean checkUser(MyUser user, int type) {
        return isPreferenceEmpty(user, type);
    }

    @Override
    public void updateUser(MyUser user, UpdateListener listener) {
        user.update(mContext, listener);
    }

    @Override
    public void queryRanking(MyUser user, FindListener<MyUser> listener) {
        BmobQuery<MyUser> query = new BmobQuery<>();
        // A user with no current-period points is compared against 0. Only the pkMoneyTemp column
        // is fetched, and at most 1000 rows come back, so a rank counted from them stops at 1001.
        query.addWhereGreaterThan("pkMoneyTemp", user.getPkMoneyTemp() == null ? 0 : user.getPkMoneyTemp());
        query.addQueryKeys("pkMoneyTemp");
        query.setLimit(1000);
        query.findObjects(mContext, listener);
    }

    @Override
    public void queryTopPlayers(int limit, FindListener<MyUser> listener) {
        BmobQuery<MyUser> query = new BmobQuery<>();
        query.order("-pkMoneyTemp");
        query.setLimit(limit);
        query.findObjects(mContext, listener);
    }

    @Override
    public void queryPlayers(int page, Ball ball, FindListener<MyUser> listener) {
        BmobQuery<MyUser> query = new BmobQuery<>();
        if (ball != null) {
            query.addWhereContainedIn("customBall", java.util.Arrays.asList(ball.getObjectId()));
        }
        if (isLogin()) {
            // This drops the signed-in user from the list; when nobody is signed in, every
            // matching user is returned.
            query.addWhereNotEqualTo("objectId", getCurrentUser().getObjectId());
        }
        query.setLimit(15);
        query.setSkip(page * 15);
        query.findObjects(mContext, listener);
    }

    @Override
    public void searchPlayers(String keyword, FindListener<MyUser> listener) {
        BmobSupport.instance.searchPlayer(mContext, keyword, listener);
    }

    @Override
    public void queryUsers(List<String> objectIds, FindListener<MyUser> listener) {
        BmobSupport.instance.findUserByObjectids(mContext, objectIds, listener);
    }

    @Override
    public void saveBallPreferences(List<Integer> ballCodes, List<String> customBalls, UpdateListener listener) {
        // Both fields are set on the object getCurrentUser returned and then saved, so a failed
        // save leaves those in-memory changes in place.
        MyUser user = getCurrentUser();
        user.setGoodBall(ballCodes);
        user.setCustomBall(customBalls);
        user.update(mContext, listener);
    }

    @Override
    public void queryUserByPhone(String phone, FindListener<MyUser> listener) {
        BmobQuery<MyUser> query = new BmobQuery<>();
        query.addWhereEqualTo("mobilePhoneNumber", phone);
        query.findObjects(mContext, listener);
    }
}
