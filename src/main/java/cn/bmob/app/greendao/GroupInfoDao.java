/*
 * Maps GroupInfo to the GROUP_INFO table. Property ordinals, CREATE TABLE column order, bind
 * indexes minus one and cursor offsets all line up as 0 id, 1 objectId, 2 name, 3 avatar. The base
 * AbstractDao calls bindValues to write a row and readEntity to build or refresh an entity from a
 * cursor row, and after an insert it calls updateKeyAfterInsert. Changing a column means changing
 * all of these places together.
 */
package cn.bmob.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 群组（球队）信息本地缓存。
 */
public class GroupInfoDao extends AbstractDao<GroupInfo, Long>
{
	public static final String TABLENAME = "GROUP_INFO";

	/**
	 * Properties of entity GroupInfo.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties
	{
		/**
		 * Ordinal 0 marks the primary key; the ordinals are the cursor offsets used by readKey and
		 * readEntity.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property ObjectId = new Property(1, String.class, "objectId", false, "OBJECT_ID");
		public final static Property Name = new Property(2, String.class, "name", false, "NAME");
		public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
	};

	public GroupInfoDao(DaoConfig config)
	{
		super(config);
	}

	public GroupInfoDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists)
	{
		// Callers pass true to skip tables that already exist, as on a repeated create, and false
		// to make an existing table an error.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'GROUP_INFO' (" +
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'OBJECT_ID' TEXT," + // 1: objectId
				"'NAME' TEXT," + // 2: name
				"'AVATAR' TEXT);"); // 3: avatar
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists)
	{
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GROUP_INFO'");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, GroupInfo entity)
	{
		// Clears the previous entity's values; a reused statement would otherwise keep them in the
		// slots this entity leaves null.
		stmt.clearBindings();
		Long id = entity.getId();
		// A null key leaves slot 1 unbound (NULL), so the AUTOINCREMENT column picks the next key
		// on insert.
		if (id != null)
		{
			stmt.bindLong(1, id);
		}
		String objectId = entity.getObjectId();
		if (objectId != null)
		{
			// SQLite bind indexes start at 1, so each column's index is its ordinal plus one, with
			// objectId at ordinal 1 in slot 2.
			stmt.bindString(2, objectId);
		}
		String name = entity.getName();
		if (name != null)
		{
			stmt.bindString(3, name);
		}
		String avatar = entity.getAvatar();
		if (avatar != null)
		{
			stmt.bindString(4, avatar);
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset)
	{
		// offset is where this entity's columns start in the cursor row; the key sits at offset +
		// 0.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected GroupInfo readEntity(Cursor cursor, int offset)
	{
		// Checks each column with isNull first, so SQL NULL comes back as Java null rather than 0
		// or an empty string.
		return new GroupInfo( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // objectId
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // avatar
		);
	}

	@Override
	protected void readEntity(Cursor cursor, GroupInfo entity, int offset)
	{
		// Overwrites every field of an existing object in place, including the key, so no field
		// keeps a stale value.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setObjectId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
	}

	@Override
	protected Long updateKeyAfterInsert(GroupInfo entity, long rowId)
	{
		// Stores the new row id on the entity, so a later update or delete of the same object
		// targets that row.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(GroupInfo entity)
	{
		// Returns null both for a null entity and for one not yet inserted.
		return entity != null ? entity.getId() : null;
	}

	@Override
	protected boolean isEntityUpdateable()
	{
		// Lets the base class run updates on these entities.
		return true;
	}
}
