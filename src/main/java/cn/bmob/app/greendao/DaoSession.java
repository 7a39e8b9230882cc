/*
 * Builds one DAO per table for a session. It takes the master's per-class configs, gives each
 * session its own copy with the requested identity scope, and constructs every DAO on that copy.
 * It then registers each DAO under its entity class so that the generic AbstractDaoSession methods
 * can find the right DAO from an entity. All DAOs share the database passed to the constructor.
 */
package cn.bmob.app.greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per table, all sharing the session's database and identity scope.
 */
public class DaoSession extends AbstractDaoSession
{
	private final CityCacheDao cityCacheDao;
	private final AreaCacheDao areaCacheDao;
	private final BallCacheDao ballCacheDao;
	private final StringCacheDao stringCacheDao;
	private final UserInfosDao userInfosDao;
	private final GroupInfoDao groupInfoDao;
	private final SystemMessageDao systemMessageDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
	{
		// Hands the shared database to the base session before any DAO is built on it.
		super(db);
		// Each config is cloned before its identity scope is set, so entity caches are never
		// shared between sessions made from the same master.
		DaoConfig cityCacheDaoConfig = config(daoConfigMap, CityCacheDao.class, type);
		DaoConfig areaCacheDaoConfig = config(daoConfigMap, AreaCacheDao.class, type);
		DaoConfig ballCacheDaoConfig = config(daoConfigMap, BallCacheDao.class, type);
		DaoConfig stringCacheDaoConfig = config(daoConfigMap, StringCacheDao.class, type);
		DaoConfig userInfosDaoConfig = config(daoConfigMap, UserInfosDao.class, type);
		DaoConfig groupInfoDaoConfig = config(daoConfigMap, GroupInfoDao.class, type);
		DaoConfig systemMessageDaoConfig = config(daoConfigMap, SystemMessageDao.class, type);

		// Each DAO gets this session so that it can reach the session's other DAOs.
		cityCacheDao = new CityCacheDao(cityCacheDaoConfig, this);
		areaCacheDao = new AreaCacheDao(areaCacheDaoConfig, this);
		ballCacheDao = new BallCacheDao(ballCacheDaoConfig, this);
		stringCacheDao = new StringCacheDao(stringCacheDaoConfig, this);
		userInfosDao = new UserInfosDao(userInfosDaoConfig, this);
		groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
		systemMessageDao = new SystemMessageDao(systemMessageDaoConfig, this);

		// These entity classes become the lookup keys for generic session calls such as insert or
		// load; passing an entity of an unregistered class to them fails.
		registerDao(CityCache.class, cityCacheDao);
		registerDao(AreaCache.class, areaCacheDao);
		registerDao(BallCache.class, ballCacheDao);
		// The entity class differs from the DAO name here: HistoryRecord rows go through
		// StringCacheDao, and RecordEntity rows go through UserInfosDao.
		registerDao(HistoryRecord.class, stringCacheDao);
		registerDao(RecordEntity.class, userInfosDao);
		registerDao(GroupInfo.class, groupInfoDao);
		registerDao(SystemMessage.class, systemMessageDao);
	}

	/** A copy of the master's config for this session, with its own identity scope. */
	private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
			Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type)
	{
		// Map.get returns null for a class the master never registered, and the clone call then
		// throws NullPointerException, so each DAO built here must also be registered in
		// DaoMaster.
		DaoConfig config = daoConfigMap.get(daoClass).clone();
		// Applies the scope to the copy only; the master's config keeps whatever scope it had.
		config.initIdentityScope(type);
		return config;
	}

	public CityCacheDao getCityCacheDao()
	{
		return cityCacheDao;
	}

	public AreaCacheDao getAreaCacheDao()
	{
		return areaCacheDao;
	}

	public BallCacheDao getBallCacheDao()
	{
		return ballCacheDao;
	}

	public StringCacheDao getStringCacheDao()
	{
		return stringCacheDao;
	}

	public UserInfosDao getUserInfosDao()
	{
		return userInfosDao;
	}

	public GroupInfoDao getGroupInfoDao()
	{
		return groupInfoDao;
	}

	public SystemMessageDao getSystemMessageDao()
	{
		return systemMessageDao;
	}
}
