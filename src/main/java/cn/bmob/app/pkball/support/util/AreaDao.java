package cn.bmob.app.pkball.support.util;

import android.content.Context;

import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.greendao.BallEntity;
import cn.bmob.app.greendao.PushMessage;
import cn.bmob.app.pkball.support.utils.DBUtil;

/**
 * 本地缓存的查询：球类按代码取出（id 即球类代码）。
 */
public class AreaDao {
    private static AreaDao instance;
    private final Context context;

    private AreaDao(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AreaDao getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AreaDao(context);
        }
        return instance;
    }

    /**
     * 代码为 id 的球类，没有缓存时为 null
     */
    public BallEntity getById(int id) {
        BallCache cache = DBUtil.getInstance(context).getBallCacheByCode(id);
        if (cache == null) {
            return null;
        }
        return new BallEntity((long) id, cache.getName(), cache.getCode(), cache.getType());
    }

    /**
     * 推送的消息存为系统消息
     */
    public long savePushMessage(PushMessage push) {
        return DBUtil.getInstance(context).addSystemMessage(push);
    }
}
