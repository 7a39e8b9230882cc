/*
 * Ties the seven DAO classes to one SQLite database at a single schema version. createAllTables
 * and dropAllTables call each DAO's static table helper in the same order. OpenHelper builds every
 * table when the database file is first created, and DevOpenHelper rebuilds them on a version
 * change. The constructor registers each DAO class so that newSession can hand the resulting
 * configs to a DaoSession.
 */
package cn.bmob.app.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster
{
	/**
	 * Passed both to SQLiteOpenHelper and to AbstractDaoMaster; raising it makes SQLiteOpenHelper
	 * call onUpgrade on the next open.
	 */
	public static final int SCHEMA_VERSION = 1;

	/** Creates underlying database table using DAOs. */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists)
	{
		CityCacheDao.createTable(db, ifNotExists);
		AreaCacheDao.createTable(db, ifNotExists);
		BallCacheDao.createTable(db, ifNotExists);
		StringCacheDao.createTable(db, ifNotExists);
		UserInfosDao.createTable(db, ifNotExists);
		GroupInfoDao.createTable(db, ifNotExists);
		SystemMessageDao.createTable(db, ifNotExists);
	}

	/** Drops underlying database table using DAOs. */
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists)
	{
		CityCacheDao.dropTable(db, ifExists);
		AreaCacheDao.dropTable(db, ifExists);
		BallCacheDao.dropTable(db, ifExists);
		StringCacheDao.dropTable(db, ifExists);
		UserInfosDao.dropTable(db, ifExists);
		GroupInfoDao.dropTable(db, ifExists);
		SystemMessageDao.dropTable(db, ifExists);
	}

	public static abstract class OpenHelper extends SQLiteOpenHelper
	{
		public OpenHelper(Context context, String name, CursorFactory factory)
		{
			super(context, name, factory, SCHEMA_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// Passes false because onCreate runs only on a new database, where no table exists
			// yet; plain CREATE TABLE would fail if one did.
			createAllTables(db, false);
		}
	}

	/** WARNING: Drops all table on Upgrade! Use only during development. */
	public static class DevOpenHelper extends OpenHelper
	{
		public DevOpenHelper(Context context, String name, CursorFactory factory)
		{
			super(context, name, factory);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Uses IF EXISTS so a missing table does not abort the drop, then recreates empty
			// tables, so every cached row and message is lost on any version change.
			dropAllTables(db, true);
			onCreate(db);
		}
	}

	public DaoMaster(SQLiteDatabase db)
	{
		super(db, SCHEMA_VERSION);
		// Each registration builds the DaoConfig that DaoSession later looks up by class; a DAO
		// left out here makes that lookup return null.
		registerDaoClass(CityCacheDao.class);
		registerDaoClass(AreaCacheDao.class);
		registerDaoClass(BallCacheDao.class);
		registerDaoClass(StringCacheDao.class);
		registerDaoClass(UserInfosDao.class);
		registerDaoClass(GroupInfoDao.class);
		registerDaoClass(SystemMessageDao.class);
	}

	public DaoSession newSession()
	{
		// Defaults to a session-wide identity scope, so loading the same key twice in one session
		// returns the same entity object.
		return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
	}

	public DaoSession newSession(IdentityScopeType type)
	{
		return new DaoSession(db, type, daoConfigMap);
	}
}
