/*
 * A greenDAO data access object that maps BallCache entities to the BALL_CACHE SQLite table, which
 * has an autoincrement long key, two text columns, an integer column and a final text column.
 * createTable and dropTable manage the schema. AbstractDao uses bindValues for writes, readEntity
 * and readKey for reads, and updateKeyAfterInsert to store the new row id in the entity.
 */
package cn.bmob.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class BallCacheDao
  extends AbstractDao<BallCache, Long>
{
  public static final String TABLENAME = "BALL_CACHE";
  
  public BallCacheDao(DaoConfig paramDaoConfig)
  {
    super(paramDaoConfig);
  }
  
  public BallCacheDao(DaoConfig paramDaoConfig, DaoSession paramDaoSession)
  {
    super(paramDaoConfig, paramDaoSession);
  }
  
  /**
   * true adds IF NOT EXISTS, making the call harmless when the table already exists.
   */
  public static void createTable(SQLiteDatabase paramSQLiteDatabase, boolean paramBoolean)
  {
    String str = "CREATE TABLE ";
    if (paramBoolean) {
      str = "CREATE TABLE IF NOT EXISTS ";
    }
    // Column order matches the ordinals in Properties, _id at 0 through COLOUR at 4; a NULL _id on
    // insert receives a new key from SQLite.
    paramSQLiteDatabase.execSQL(str + "'BALL_CACHE' ('_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + "'OBJECT_ID' TEXT," + "'NAME' TEXT," + "'CODE' INTEGER," + "'COLOUR' TEXT);");
  }
  
  public static void dropTable(SQLiteDatabase paramSQLiteDatabase, boolean paramBoolean)
  {
    // true adds IF EXISTS, so a missing table is not an error; all stored rows go with the table.
    String str = "DROP TABLE ";
    if (paramBoolean) {
      str = "DROP TABLE IF EXISTS ";
    }
    paramSQLiteDatabase.execSQL(str + "'BALL_CACHE'");
  }
  
  protected boolean isEntityUpdateable()
  {
    return true;
  }
  
  public BallCache readEntity(Cursor paramCursor, int paramInt)
  {
    // Five columns are read from the offset onward, e.g. offset 0 reads columns 0 to 4; the fourth
    // is read as an int and wrapped as Integer, and every NULL becomes null.
    return new BallCache(paramCursor.isNull(paramInt + 0) ? null : Long.valueOf(paramCursor.getLong(paramInt + 0)), paramCursor.isNull(paramInt + 1) ? null : paramCursor.getString(paramInt + 1), paramCursor.isNull(paramInt + 2) ? null : paramCursor.getString(paramInt + 2), paramCursor.isNull(paramInt + 3) ? null : Integer.valueOf(paramCursor.getInt(paramInt + 3)), paramCursor.isNull(paramInt + 4) ? null : paramCursor.getString(paramInt + 4));
  }
  
  public void readEntity(Cursor paramCursor, BallCache paramBallCache, int paramInt)
  {
    // Fills an existing entity with the same column order and null handling as the other
    // readEntity.
    paramBallCache.setId(paramCursor.isNull(paramInt + 0) ? null : Long.valueOf(paramCursor.getLong(paramInt + 0)));
    paramBallCache.setName(paramCursor.isNull(paramInt + 1) ? null : paramCursor.getString(paramInt + 1));
    paramBallCache.setCode(paramCursor.isNull(paramInt + 2) ? null : paramCursor.getString(paramInt + 2));
    paramBallCache.setType(paramCursor.isNull(paramInt + 3) ? null : Integer.valueOf(paramCursor.getInt(paramInt + 3)));
    paramBallCache.setLogo(paramCursor.isNull(paramInt + 4) ? null : paramCursor.getString(paramInt + 4));
  }
  
  public Long readKey(Cursor paramCursor, int paramInt)
  {
    // The key is the column at the offset, or null when that column is NULL.
    if (paramCursor.isNull(paramInt + 0)) {
      return null;
    }
    return Long.valueOf(paramCursor.getLong(paramInt + 0));
  }
  
  protected Long updateKeyAfterInsert(BallCache paramBallCache, long paramLong)
  {
    // Stores the id SQLite assigned and returns it as the key.
    paramBallCache.setId(Long.valueOf(paramLong));
    return Long.valueOf(paramLong);
  }
  
  protected void bindValues(SQLiteStatement paramSQLiteStatement, BallCache paramBallCache)
  {
    // Without clearing, fields that are null and therefore skipped would keep the previous
    // entity's bindings on the reused statement.
    paramSQLiteStatement.clearBindings();
    Long localLong = paramBallCache.getId();
    if (localLong != null) {
      paramSQLiteStatement.bindLong(1, localLong.longValue());
    }
    String str1 = paramBallCache.getName();
    if (str1 != null) {
      paramSQLiteStatement.bindString(2, str1);
    }
    String str2 = paramBallCache.getCode();
    if (str2 != null) {
      paramSQLiteStatement.bindString(3, str2);
    }
    // The Integer is bound with bindLong at index 4; a null leaves the column NULL.
    Integer localInteger = paramBallCache.getType();
    if (localInteger != null) {
      paramSQLiteStatement.bindLong(4, localInteger.intValue());
    }
    String str3 = paramBallCache.getLogo();
    if (str3 != null) {
      paramSQLiteStatement.bindString(5, str3);
    }
  }
  
  public Long getKey(BallCache paramBallCache)
  {
    // A null entity yields a null key.
    if (paramBallCache != null) {
      return paramBallCache.getId();
    }
    return null;
  }
  
  /**
   * Ordinals follow the CREATE TABLE column order; Code is the one Integer property and Id the
   * only primary key.
   */
  public static class Properties
  {
    public static final Property Code = new Property(3, Integer.class, "code", false, "CODE");
    public static final Property Colour = new Property(4, String.class, "colour", false, "COLOUR");
    public static final Property Id = new Property(0, Long.class, "id", true, "_id");
    public static final Property Name = new Property(2, String.class, "name", false, "NAME");
    public static final Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
  }
}
