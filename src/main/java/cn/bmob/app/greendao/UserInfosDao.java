/*
 * Maps RecordEntity to the USER_INFOS table. The entity's fields have different names from the
 * columns: name is written to OBJECT_ID, description to NAME and imageUrl to AVATAR. The ordinals,
 * bind indexes and cursor offsets follow that column order, with id at 0 and imageUrl at 3. The
 * base AbstractDao calls bindValues to write a row, the readEntity methods to read one back, and
 * updateKeyAfterInsert after an insert.
 */
package cn.bmob.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 用户信息本地缓存。RecordEntity 的 name 存用户 objectId，description 存显示名，imageUrl 存头像。
 */
public class UserInfosDao extends AbstractDao<RecordEntity, Long>
{
	public static final String TABLENAME = "USER_INFOS";

	/**
	 * Properties of entity RecordEntity.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties
	{
		/**
		 * The constant names follow the columns, not the entity fields: Properties.Name selects
		 * the description field, and Properties.ObjectId selects the name field.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property ObjectId = new Property(1, String.class, "name", false, "OBJECT_ID");
		public final static Property Name = new Property(2, String.class, "description", false, "NAME");
		public final static Property Avatar = new Property(3, String.class, "imageUrl", false, "AVATAR");
	};

	public UserInfosDao(DaoConfig config)
	{
		super(config);
	}

	public UserInfosDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists)
	{
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// Column order here must match the ordinals above, because readEntity reads by position.
		db.execSQL("CREATE TABLE " + constraint + "'USER_INFOS' (" +
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'OBJECT_ID' TEXT," + // 1: name
				"'NAME' TEXT," + // 2: description
				"'AVATAR' TEXT);"); // 3: imageUrl
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists)
	{
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFOS'");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, RecordEntity entity)
	{
		// Clears the previous entity's values first, so a null field here is written as NULL.
		stmt.clearBindings();
		Long id = entity.getId();
		// A null key leaves slot 1 unbound, so the database assigns the next key on insert.
		if (id != null)
		{
			stmt.bindLong(1, id);
		}
		String name = entity.getName();
		if (name != null)
		{
			// The entity's name goes into OBJECT_ID, in slot 2 (ordinal 1 plus one).
			stmt.bindString(2, name);
		}
		String description = entity.getDescription();
		if (description != null)
		{
			// description goes into the NAME column.
			stmt.bindString(3, description);
		}
		String imageUrl = entity.getImageUrl();
		if (imageUrl != null)
		{
			// imageUrl goes into the AVATAR column.
			stmt.bindString(4, imageUrl);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset)
	{
		// The key is at offset + 0, where this entity's columns start in the cursor.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected RecordEntity readEntity(Cursor cursor, int offset)
	{
		// Reads each column by position with an isNull check first, so SQL NULL comes back as null
		// and the values land in id, name, description and imageUrl in that order.
		return new RecordEntity( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // description
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // imageUrl
		);
	}

	@Override
	protected void readEntity(Cursor cursor, RecordEntity entity, int offset)
	{
		// Overwrites all four fields of an existing entity in place, including the key.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setImageUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
	}

	@Override
	protected Long updateKeyAfterInsert(RecordEntity entity, long rowId)
	{
		// Stores the new row id on the entity so that later updates of it target the inserted row.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(RecordEntity entity)
	{
		// Returns null for a null entity or one not yet inserted.
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable()
	{
		// Lets the base class run updates on these entities.
		return true;
	}
}
