/*
 * A greenDAO data access object that maps AreaCache entities to the AREA_CACHE SQLite table, which
 * has an autoincrement long key and four text columns. createTable and dropTable build and remove
 * the schema. AbstractDao calls bindValues to fill insert and update statements, readEntity and
 * readKey to turn cursor rows into entities, and updateKeyAfterInsert to copy the new row id back.
 */
package cn.bmob.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class AreaCacheDao
  extends AbstractDao<AreaCache, Long>
{
  public static final String TABLENAME = "AREA_CACHE";
  
  public AreaCacheDao(DaoConfig paramDaoConfig)
  {
    super(paramDaoConfig);
  }
  
  public AreaCacheDao(DaoConfig paramDaoConfig, DaoSession paramDaoSession)
  {
    super(paramDaoConfig, paramDaoSession);
  }
  
  /**
   * With true, IF NOT EXISTS is added, so running this on a database that already has the table
   * does nothing instead of failing.
   */
  public static void createTable(SQLiteDatabase paramSQLiteDatabase, boolean paramBoolean)
  {
    String str = "CREATE TABLE ";
    if (paramBoolean) {
      str = "CREATE TABLE IF NOT EXISTS ";
    }
    // Column order matches the ordinals in Properties, _id at 0 through CITY_NAME at 4; inserting
    // NULL into the INTEGER PRIMARY KEY makes SQLite assign a new key.
    paramSQLiteDatabase.execSQL(str + "'AREA_CACHE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + "'OBJECT_ID' TEXT," + "'NAME' TEXT," + "'CITY_OBJECT_ID' TEXT," + "'CITY_NAME' TEXT);");
  }
  
  public static void dropTable(SQLiteDatabase paramSQLiteDatabase, boolean paramBoolean)
  {
    // With true, IF EXISTS turns dropping a missing table into a no-op; dropping deletes every
    // cached row.
    String str = "DROP TABLE ";
    if (paramBoolean) {
      str = "DROP TABLE IF EXISTS ";
    }
    paramSQLiteDatabase.execSQL(str + "'AREA_CACHE'");
  }
  
  protected boolean isEntityUpdateable()
  {
    return true;
  }
  
  public AreaCache readEntity(Cursor paramCursor, int paramInt)
  {
    // Reads five consecutive columns from the offset, e.g. offset 3 reads columns 3 to 7, so
    // earlier columns in the cursor are skipped; each isNull check turns a NULL column into a null
    // field.
    return new AreaCache(paramCursor.isNull(paramInt + 0) ? null : Long.valueOf(paramCursor.getLong(paramInt + 0)), paramCursor.isNull(paramInt + 1) ? null : paramCursor.getString(paramInt + 1), paramCursor.isNull(paramInt + 2) ? null : paramCursor.getString(paramInt + 2), paramCursor.isNull(paramInt + 3) ? null : paramCursor.getString(paramInt + 3), paramCursor.isNull(paramInt + 4) ? null : paramCursor.getString(paramInt + 4));
  }
  
  /**
   * Same column order as the other readEntity, but it fills an existing entity through its setters
   * instead of building a new one.
   */
  public void readEntity(Cursor paramCursor, AreaCache paramAreaCache, int paramInt)
  {
    paramAreaCache.setId(paramCursor.isNull(paramInt + 0) ? null : Long.valueOf(paramCursor.getLong(paramInt + 0)));
    paramAreaCache.setName(paramCursor.isNull(paramInt + 1) ? null : paramCursor.getString(paramInt + 1));
    paramAreaCache.setCode(paramCursor.isNull(paramInt + 2) ? null : paramCursor.getString(paramInt + 2));
    paramAreaCache.setParentCode(paramCursor.isNull(paramInt + 3) ? null : paramCursor.getString(paramInt + 3));
    paramAreaCache.setShortName(paramCursor.isNull(paramInt + 4) ? null : paramCursor.getString(paramInt + 4));
  }
  
  public Long readKey(Cursor paramCursor, int paramInt)
  {
    // Only the column at the offset is read; a NULL there gives a null key.
    if (paramCursor.isNull(paramInt + 0)) {
      return null;
    }
    return Long.valueOf(paramCursor.getLong(paramInt + 0));
  }
  
  protected Long updateKeyAfterInsert(AreaCache paramAreaCache, long paramLong)
  {
    // The row id from the insert becomes the entity's id and is also returned as its key.
    paramAreaCache.setId(Long.valueOf(paramLong));
    return Long.valueOf(paramLong);
  }
  
  protected void bindValues(SQLiteStatement paramSQLiteStatement, AreaCache paramAreaCache)
  {
    // The statement is reused, and null fields are simply not bound, so without this clear they
    // would keep the previous entity's values instead of NULL.
    paramSQLiteStatement.clearBindings();
    Long localLong = paramAreaCache.getId();
    if (localLong != null) {
      // Bind indexes are 1-based, so 1 is _id; a null id leaves it NULL and SQLite picks the key.
      paramSQLiteStatement.bindLong(1, localLong.longValue());
    }
    String str1 = paramAreaCache.getName();
    if (str1 != null) {
      paramSQLiteStatement.bindString(2, str1);
    }
    String str2 = paramAreaCache.getCode();
    if (str2 != null) {
      paramSQLiteStatement.bindString(3, str2);
    }
    String str3 = paramAreaCache.getParentCode();
    if (str3 != null) {
      paramSQLiteStatement.bindString(4, str3);
    }
    String str4 = paramAreaCache.getShortName();
    if (str4 != null) {
      paramSQLiteStatement.bindString(5, str4);
    }
  }
  
  public Long getKey(AreaCache paramAreaCache)
  {
    // A null entity gives a null key rather than an exception.
    if (paramAreaCache != null) {
      return paramAreaCache.getId();
    }
    return null;
  }
  
  /**
   * Each Property gives ordinal, Java type, property name, primary-key flag and column name; only
   * Id is the key.
   */
  public static class Properties
  {
    public static final Property CityName = new Property(4, String.class, "cityName", false, "CITY_NAME");
    public static final Property CityObjectId = new Property(3, String.class, "cityObjectId", false, "CITY_OBJECT_ID");
    public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    public static final Property Name = new Property(2, String.class, "name", false, "NAME");
    public static final Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
  }
}
