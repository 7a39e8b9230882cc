/*
 * Maps HistoryRecord entities to rows of the STRING_CACHE SQLite table through greenDAO's
 * AbstractDao, which calls these hooks when it saves and loads entities. The column order _id,
 * NAME, TYPE appears in three places that must stay aligned: the Properties ordinals, the 1-based
 * bind indices in bindValues, and the cursor offsets in readKey and both readEntity methods. On
 * insert, SQLite assigns the key and it is copied back into the entity.
 */
package cn.bmob.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 字符串类型本地收缩
 */
public class StringCacheDao extends AbstractDao<HistoryRecord, Long>
{
	/**
	 * createTable and dropTable repeat this name as a literal, so a rename must change all three.
	 */
	public static final String TABLENAME = "STRING_CACHE";

	/**
	 * Properties of entity HistoryRecord.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties
	{
		/**
		 * Ordinal 0 is the primary key stored in the _id column, and each ordinal gives the
		 * column's position, matching the offsets the read methods add to the cursor offset.
		 */
		public final static Property id = new Property(0, Long.class, "id", true, "_id");
		public final static Property name = new Property(1, String.class, "name", false, "NAME");
		public final static Property type = new Property(2, Integer.class, "type", false, "TYPE");
	};

	public StringCacheDao(DaoConfig config)
	{
		super(config);
	}

	public StringCacheDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists)
	{
		// With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so running it
		// against an existing table does nothing instead of failing.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'STRING_CACHE' (" +
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'NAME' TEXT," + // 1: name
				"'TYPE' INTEGER);"); // 2: type
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists)
	{
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'STRING_CACHE'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, HistoryRecord entity)
	{
		// The statement is reused across rows, so earlier values are cleared first. Any field left
		// unbound below is then written as NULL, and a null id lets AUTOINCREMENT choose the key.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null)
		{
			stmt.bindLong(1, id);
		}

		String name = entity.getName();
		if (name != null)
		{
			stmt.bindString(2, name);
		}

		Integer type = entity.getType();
		if (type != null)
		{
			stmt.bindLong(3, type);
		}
	}

	/** @inheritdoc */
	@Override
	protected Long readKey(Cursor cursor, int offset)
	{
		// The key sits at column offset+0, and a NULL there comes back as null instead of being
		// read as a number.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	/** @inheritdoc */
	@Override
	protected HistoryRecord readEntity(Cursor cursor, int offset)
	{
		HistoryRecord entity = new HistoryRecord( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
				cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // type
		);
		return entity;
	}

	/** @inheritdoc */
	@Override
	protected void readEntity(Cursor cursor, HistoryRecord entity, int offset)
	{
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(HistoryRecord entity, long rowId)
	{
		// Writes the new row's id into the entity, so an entity inserted without an id carries its
		// assigned key afterwards.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	protected Long getKey(HistoryRecord entity)
	{
		return entity != null ? entity.getId() : null;
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable()
	{
		return true;
	}
}
