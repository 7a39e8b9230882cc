/*
 * Wraps one greenDAO session as a lazily created singleton and exposes its DAOs through plain
 * methods for local tables of cities, areas, ball types, user and group info, system messages and
 * history records. getInstance fills the static DAO fields that every other method reads, so it
 * must run before any of them. The add methods convert server model objects into cache entities
 * and write each batch in one transaction. The queries filter on one or two properties. All calls
 * run synchronously on the caller's thread.
 */
package cn.bmob.app.pkball.support.utils;

import android.content.Context;
import android.support.annotation.NonNull;

import cn.bmob.app.greendao.AreaCache;
import cn.bmob.app.greendao.AreaCacheDao;
import cn.bmob.app.greendao.BallCache;
import cn.bmob.app.greendao.BallCacheDao;
import cn.bmob.app.greendao.CityCache;
import cn.bmob.app.greendao.CityCacheDao;
import cn.bmob.app.greendao.DaoSession;
import cn.bmob.app.greendao.GroupInfo;
import cn.bmob.app.greendao.GroupInfoDao;
import cn.bmob.app.greendao.HistoryRecord;
import cn.bmob.app.greendao.RecordEntity;
import cn.bmob.app.greendao.StringCacheDao;
import cn.bmob.app.greendao.SystemMessage;
import cn.bmob.app.greendao.SystemMessageDao;
import cn.bmob.app.greendao.UserInfosDao;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.model.entity.Area;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.City;

import java.util.ArrayList;
import java.util.List;

public class DBUtil {

    /**
     * Volatile, so a thread that sees a non-null instance also sees the DAO fields that
     * getInstance wrote before it.
     */
    private static volatile DBUtil instance;
    private static DaoSession mDaoSession;
    private static CityCacheDao mCityCacheDao;
    private static AreaCacheDao mAreaCacheDao;
    private static BallCacheDao mBallCacheDao;
    private static UserInfosDao mUserInfosDao;
    private static GroupInfoDao mGroupInfoDao;
    private static SystemMessageDao mSystemMessageDao;
    private static StringCacheDao mStringCacheDao;

    /**
     * Double-checked locking. The unlocked check keeps later calls lock-free. The second check
     * inside the lock stops two threads that both saw null from building the DAOs twice.
     */
    public static DBUtil getInstance(Context context) {
        if (null == instance) {
            synchronized (DBUtil.class) {
                if (null == instance) {
                    // The DAO fields are assigned only by the call that creates the instance. Later
                    // calls ignore their context and keep the first session's DAOs.
                    mDaoSession = App.getDaoSession(context);
                    mCityCacheDao = mDaoSession.getCityCacheDao();
                    mAreaCacheDao = mDaoSession.getAreaCacheDao();
                    mBallCacheDao = mDaoSession.getBallCacheDao();
                    mUserInfosDao = mDaoSession.getUserInfosDao();
                    mGroupInfoDao = mDaoSession.getGroupInfoDao();
                    mSystemMessageDao = mDaoSession.getSystemMessageDao();
                    mStringCacheDao = mDaoSession.getStringCacheDao();
                    instance = new DBUtil();
                }
            }
        }
        return instance;
    }

    /**
     * ==============================================================================================
     * ==================================清再所有缓存===================================================
     * ==============================================================================================
     */
    public void clearAllCache() {
        // Empties only the user, group and system message tables. City, area, ball and history
        // records are kept.
        mUserInfosDao.deleteAll();
        mGroupInfoDao.deleteAll();
        mSystemMessageDao.deleteAll();
    }

    /**
     * ==============================================================================================
     * ==================================城市的数据缓存===================================================
     * ==============================================================================================
     */
    public void clearAllCityCache() {
        mCityCacheDao.deleteAll();
    }

    public List<CityCache> getAllCityCache() {
        // greenDAO's list() gives an empty list, not null, when the table is empty.
        return mCityCacheDao.queryBuilder().list();
    }

    public CityCache getCityCacheByName(String name) {
        // greenDAO's unique() returns null when no row matches and throws when more than one does.
        return mCityCacheDao.queryBuilder().where(CityCacheDao.Properties.Name.eq(name)).unique();
    }

    public long countAllCity() {
        // Counts with SQL, without loading any entities.
        return mCityCacheDao.count();
    }

    /**
     * 根据城市名称查询地区
     */
    public List<AreaCache> getAreaByCity(String name) {
        // Returns an empty list when the city has no stored areas.
        return mAreaCacheDao.queryBuilder().where(AreaCacheDao.Properties.CityName.eq(name)).list();
    }

    public long countAllArea() {
        return mAreaCacheDao.count();
    }

    /**
     * 获取所有球类
     *
     * @return 球类列表
     */
    public List<BallCache> getAllBallCache() {
        return mBallCacheDao.loadAll();
    }

    /**
     * 查询球类
     *
     * @param objectId
     */
    public BallCache getBallCacheByObjectId(String objectId) {
        // The same unique() rule holds as for the city lookup: null when absent, an exception on
        // several matches. This also applies to the name and code lookups below.
        return mBallCacheDao.queryBuilder().where(BallCacheDao.Properties.ObjectId.eq(objectId)).unique();
    }

    /**
     * 查询球类
     *
     * @param name 球类名称
     */
    public BallCache getBallCacheByName(String name) {
        return mBallCacheDao.queryBuilder().where(BallCacheDao.Properties.Name.eq(name)).unique();
    }

    /**
     * 查询球类平台代码
     *
     * @param code 球类平台代码
     */
    public BallCache getBallCacheByCode(int code) {
        return mBallCacheDao.queryBuilder().where(BallCacheDao.Properties.Code.eq(code)).unique();
    }

    /**
     * 统计所有球类
     *
     * @return 数量
     */
    public long countAllBall() {
        return mBallCacheDao.count();
    }

    /**
     * 添加所有城市缓存
     *
     * @param citys city对象列表
     */
    public void addAllCitysCache(List<City> citys) {
        List<CityCache> citysCacheList = new ArrayList<>();
        for (City city : citys) {
            CityCache cityCache = new CityCache();
            cityCache.setName(city.getObjectId());
            cityCache.setCode(city.getName());
            cityCache.setLongitude(city.getLocation().getLatitude());
            cityCache.setLatitude(city.getLocation().getLongitude());
            citysCacheList.add(cityCache);
        }
        // Insert-or-replace in one transaction. A city whose key already exists overwrites the
        // stored row, and an exception rolls back the whole batch.
        mCityCacheDao.insertOrReplaceInTx(citysCacheList);
        L.d("缓存城市成功：" + citysCacheList.size());
    }

    /**
     * 添加所有区域缓存
     *
     * @param areaList area对象列表
     */
    public void addAllAreaCache(List<Area> areaList) {
        List<AreaCache> areaCaches = new ArrayList<>();
        for (Area area : areaList) {
            AreaCache areaCache = new AreaCache();
            areaCache.setName(area.getObjectId());
            areaCache.setCode(area.getName());
            areaCache.setParentCode(area.getCity().getObjectId());
            areaCache.setShortName(area.getCity().getName());
            areaCaches.add(areaCache);
        }
        // A plain insert in one transaction, so the list is stored or rolled back as a whole.
        mAreaCacheDao.insertInTx(areaCaches);
        L.d("缓存地区成功：" + areaCaches.size());
    }

    /**
     * 添加球类缓存
     *
     * @param balls 球类对象列表
     */
    public void addAllBallsCache(List<Ball> balls) {
        List<BallCache> ballCaches = new ArrayList<>();
        for (Ball ball : balls) {
            BallCache ballCache = new BallCache(ball.getObjectId(), ball.getName(), ball.getCode(),
                    ball.getColour());
            ballCaches.add(ballCache);
        }
        // As with areas, the batch is a plain insert inside a single transaction.
        mBallCacheDao.insertInTx(ballCaches);
        L.d("缓存球类成功：" + ballCaches.size());
    }

    /**
     * ==============================================================================================
     * ==================================用户信息===================================================
     * ==============================================================================================
     */

    /**
     * 根据 objectId 获取用户信息
     */
    public RecordEntity getUserInfoByObjectId(@NonNull String objectId) {
        // limit(1) makes unique() return the first match instead of throwing when several rows
        // share the objectId. It returns null when there is none.
        return mUserInfosDao.queryBuilder().where(UserInfosDao.Properties.ObjectId.eq(objectId)).limit(1).unique();
    }

    /**
     * 添加 UserInfo
     */
    public long addUserInfos(RecordEntity userInfos) {
        // Returns the row id that greenDAO's insert assigns.
        return mUserInfosDao.insert(userInfos);
    }

    /**
     * 添加 GroupInfo
     */
    public long addGroupInfo(GroupInfo groupInfo) {
        return mGroupInfoDao.insert(groupInfo);
    }

    /**
     * 根据 objectId 获取 GroupInfo
     */
    public GroupInfo getGroupInfoByObjectId(String objectId) {
        // Without a limit, this follows unique()'s rule: null if absent, an exception if
        // duplicated.
        return mGroupInfoDao.queryBuilder().where(GroupInfoDao.Properties.ObjectId.eq(objectId)).unique();
    }

    /**
     * ==============================================================================================
     * ==================================系统通知=================================================
     * ==============================================================================================
     */
    /**
     * 添加 SystemMessage
     */
    public long addSystemMessage(SystemMessage systemMessage) {
        return mSystemMessageDao.insert(systemMessage);
    }

    /**
     * 根据 id 删除
     */
    public void delSystemMessage(SystemMessage systemMessage) {
        // Deletes by the entity's key, so the object passed in must carry the id of a stored row.
        mSystemMessageDao.delete(systemMessage);
    }

    public void updateSystemMessageState(SystemMessage systemMessage) {
        // Writes every column of the entity back to the row with the same key.
        mSystemMessageDao.update(systemMessage);
    }

    public void updateSystemMessageRead() {
        mSystemMessageDao.queryBuilder().where(SystemMessageDao.Properties.IsRead.eq(false)).list();
        // Loads every unread message, then marks each one read and updates it in its own write,
        // not in a batch transaction.
        List<SystemMessage> systemMessageList = mSystemMessageDao.queryBuilder().where(SystemMessageDao.Properties.IsRead.eq(false)).list();
        for (SystemMessage item : systemMessageList) {
            item.setIsRead(true);
            mSystemMessageDao.update(item);
        }
    }

    public List<SystemMessage> getAllSystemMessage() {
        // Leaves out messages flagged as deleted and lists them newest first by descending id.
        // Returns an empty list when none qualify.
        return mSystemMessageDao.queryBuilder().where(SystemMessageDao.Properties.IsDeleted.eq(false))
                .orderDesc(SystemMessageDao.Properties.Id).list();
    }

    /**
     * 获取未读的系统消息条目
     */
    public long getUnreadSystemMessageCount() {
        // Counts in SQL without loading the messages.
        return mSystemMessageDao.queryBuilder().where(SystemMessageDao.Properties.IsRead.eq(false)).count();
    }

    /* 清空所有系统通知 */
    public void clearAllSysMessage() {
        // Removes every row outright, read or unread and whether or not it is flagged deleted.
        mSystemMessageDao.deleteAll();
    }

    /**
     * ==============================================================================================
     * ==================================历史记录===================================================
     * ==============================================================================================
     */

    /**
     * 添加一条历史记录
     */
    public long insertRecord(HistoryRecord record) {
        // Inserts unconditionally. The same name and type can be stored twice unless
        // containsRecord is checked first.
        return mStringCacheDao.insert(record);
    }

    /**
     * 某一类历史记录的内容，按添加的先后
     *
     * @param type 记录类型（1 场馆搜索，3 标签）
     */
    public List<String> getRecords(int type) {
        List<String> records = new ArrayList<>();
        // Sorted by ascending id and filtered to one type. An unknown type yields an empty list.
        for (HistoryRecord record : mStringCacheDao.queryBuilder()
                .where(StringCacheDao.Properties.type.eq(type)).orderAsc(StringCacheDao.Properties.id).list()) {
            // Only each record's name is returned, not the entity.
            records.add(record.getName());
        }
        return records;
    }

    /**
     * 是否已有这条历史记录
     */
    public boolean containsRecord(String name, int type) {
        // Name and type must both match, so the same text stored under another type counts as
        // absent.
        return mStringCacheDao.queryBuilder().where(StringCacheDao.Properties.name.eq(name),
                StringCacheDao.Properties.type.eq(type)).count() > 0;
    }

    /**
     * 清空某一类历史记录
     */
    public void clearRecords(int type) {
        // Removes all rows of the type with one SQL DELETE. Entities already loaded stay in the
        // session's identity scope rather than being detached.
        mStringCacheDao.queryBuilder().where(StringCacheDao.Properties.type.eq(type)).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }
}
