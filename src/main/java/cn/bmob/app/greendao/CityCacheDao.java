/*
 * A greenDAO data access object that maps CityCache entities to the CITY_CACHE SQLite table, which
 * has an autoincrement long key, two text columns and two REAL columns. createTable and dropTable
 * manage the schema. AbstractDao calls bindValues when writing, readEntity and readKey when
 * reading cursor rows, and updateKeyAfterInsert to put the new row id into the entity.
 */
package cn.bmob.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class CityCacheDao
  extends AbstractDao<CityCache, Long>
{
  public static final String TABLENAME = "CITY_CACHE";
  
  public CityCacheDao(DaoConfig paramDaoConfig)
  {
    super(paramDaoConfig);
  }
  
  public CityCacheDao(DaoConfig paramDaoConfig, DaoSession paramDaoSession)
  {
    super(paramDaoConfig, paramDaoSession);
  }
  
  /**
   * true adds IF NOT EXISTS, so repeating the call on an existing table does nothing.
   */
  public static void createTable(SQLiteDatabase paramSQLiteDatabase, boolean paramBoolean)
  {
    String str = "CREATE TABLE ";
    if (paramBoolean) {
      str = "CREATE TABLE IF NOT EXISTS ";
    }
    // Column order matches the ordinals in Properties, LONGITUDE at 3 and LATITUDE at 4; REAL
    // columns hold the doubles, and a NULL _id makes SQLite assign a key.
    paramSQLiteDatabase.execSQL(str + "'CITY_CACHE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + "'OBJECT_ID' TEXT," + "'NAME' TEXT," + "'LONGITUDE' REAL," + "'LATITUDE' REAL);");
  }
  
  public static void dropTable(SQLiteDatabase paramSQLiteDatabase, boolean paramBoolean)
  {
    // true adds IF EXISTS, so a missing table is skipped quietly; any cached rows are lost.
    String str = "DROP TABLE ";
    if (paramBoolean) {
      str = "DROP TABLE IF EXISTS ";
    }
    paramSQLiteDatabase.execSQL(str + "'CITY_CACHE'");
  }
  
  protected boolean isEntityUpdateable()
  {
    return true;
  }
  
  public CityCache readEntity(Cursor paramCursor, int paramInt)
  {
    // Reads five columns from the offset, the last two with getDouble wrapped as Double, e.g.
    // offset 2 reads columns 2 to 6; isNull keeps NULL as null instead of letting getDouble return
    // a number.
    return new CityCache(paramCursor.isNull(paramInt + 0) ? null : Long.valueOf(paramCursor.getLong(paramInt + 0)), paramCursor.isNull(paramInt + 1) ? null : paramCursor.getString(paramInt + 1), paramCursor.isNull(paramInt + 2) ? null : paramCursor.getString(paramInt + 2), paramCursor.isNull(paramInt + 3) ? null : Double.valueOf(paramCursor.getDouble(paramInt + 3)), paramCursor.isNull(paramInt + 4) ? null : Double.valueOf(paramCursor.getDouble(paramInt + 4)));
  }
  
  public void readEntity(Cursor paramCursor, CityCache paramCityCache, int paramInt)
  {
    // Writes into an existing entity using the same column positions as the other readEntity,
    // offset+3 then offset+4 for the two doubles.
    paramCityCache.setId(paramCursor.isNull(paramInt + 0) ? null : Long.valueOf(paramCursor.getLong(paramInt + 0)));
    paramCityCache.setName(paramCursor.isNull(paramInt + 1) ? null : paramCursor.getString(paramInt + 1));
    paramCityCache.setCode(paramCursor.isNull(paramInt + 2) ? null : paramCursor.getString(paramInt + 2));
    paramCityCache.setLatitude(paramCursor.isNull(paramInt + 3) ? null : Double.valueOf(paramCursor.getDouble(paramInt + 3)));
    paramCityCache.setLongitude(paramCursor.isNull(paramInt + 4) ? null : Double.valueOf(paramCursor.getDouble(paramInt + 4)));
  }
  
  public Long readKey(Cursor paramCursor, int paramInt)
  {
    // Returns null for a NULL id column, otherwise the long at the offset.
    if (paramCursor.isNull(paramInt + 0)) {
      return null;
    }
    return Long.valueOf(paramCursor.getLong(paramInt + 0));
  }
  
  protected Long updateKeyAfterInsert(CityCache paramCityCache, long paramLong)
  {
    // The id SQLite assigned is set on the entity and returned as its key.
    paramCityCache.setId(Long.valueOf(paramLong));
    return Long.valueOf(paramLong);
  }
  
  protected void bindValues(SQLiteStatement paramSQLiteStatement, CityCache paramCityCache)
  {
    // Clearing the reused statement first ensures skipped null fields end up NULL rather than
    // holding values from the previous bind.
    paramSQLiteStatement.clearBindings();
    Long localLong = paramCityCache.getId();
    if (localLong != null) {
      paramSQLiteStatement.bindLong(1, localLong.longValue());
    }
    String str1 = paramCityCache.getName();
    if (str1 != null) {
      paramSQLiteStatement.bindString(2, str1);
    }
    String str2 = paramCityCache.getCode();
    if (str2 != null) {
      paramSQLiteStatement.bindString(3, str2);
    }
    // Each Double is bound with bindDouble only when non-null, index 4 then index 5.
    Double localDouble1 = paramCityCache.getLatitude();
    if (localDouble1 != null) {
      paramSQLiteStatement.bindDouble(4, localDouble1.doubleValue());
    }
    Double localDouble2 = paramCityCache.getLongitude();
    if (localDouble2 != null) {
      paramSQLiteStatement.bindDouble(5, localDouble2.doubleValue());
    }
  }
  
  public Long getKey(CityCache paramCityCache)
  {
    // A null entity gives a null key.
    if (paramCityCache != null) {
      return paramCityCache.getId();
    }
    return null;
  }
  
  /**
   * Ordinals follow the CREATE TABLE column order, 0 for _id through 4; Id is the only primary
   * key, and both coordinate properties are Double.
   */
  public static class Properties
  {
    public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    public static final Property Latitude = new Property(4, Double.class, "Latitude", false, "LATITUDE");
    public static final Property Longitude = new Property(3, Double.class, "Longitude", false, "LONGITUDE");
    public static final Property Name = new Property(2, String.class, "name", false, "NAME");
    public static final Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
  }
}
