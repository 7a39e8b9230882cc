/*
 * Maps SystemMessage to the SYSTEM_MESSAGE table. Booleans are stored as 1 or 0, and the date as
 * milliseconds since the epoch in an INTEGER column. Each column's ordinal equals its cursor
 * offset and its bind index minus one, running from id at 0 to date at 8. The base AbstractDao
 * calls bindValues to write a row and the readEntity methods to read one back, and after an insert
 * it calls updateKeyAfterInsert to copy the new row id onto the entity. A column change must be
 * made in all of these places.
 */
package cn.bmob.app.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * 系统消息本地存储。布尔值存为 1/0，日期存为毫秒数；已处理（processed）的消息存在 IS_DELETED 列。
 */
public class SystemMessageDao extends AbstractDao<SystemMessage, Long>
{
	public static final String TABLENAME = "SYSTEM_MESSAGE";

	/**
	 * Properties of entity SystemMessage.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties
	{
		public final static Property Id = new Property(0, Long.class, "id", true, "_id");
		public final static Property Command = new Property(1, Integer.class, "command", false, "COMMAND");
		public final static Property Data = new Property(2, String.class, "data", false, "DATA");
		public final static Property IsRead = new Property(3, Boolean.class, "isRead", false, "IS_READ");
		public final static Property UserId = new Property(4, String.class, "userId", false, "USER_ID");
		public final static Property UserName = new Property(5, String.class, "userName", false, "USER_NAME");
		public final static Property UserAvatar = new Property(6, String.class, "userAvatar", false, "USER_AVATAR");
		/**
		 * The constant is IsDeleted but points at the processed field, so a query on processed
		 * state must use Properties.IsDeleted.
		 */
		public final static Property IsDeleted = new Property(7, Boolean.class, "processed", false, "IS_DELETED");
		/**
		 * Declared as java.util.Date in full because the name Date is already taken by this
		 * constant inside the class.
		 */
		public final static Property Date = new Property(8, java.util.Date.class, "date", false, "DATE");
	};

	public SystemMessageDao(DaoConfig config)
	{
		super(config);
	}

	public SystemMessageDao(DaoConfig config, DaoSession daoSession)
	{
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists)
	{
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// IS_READ, IS_DELETED and DATE are INTEGER columns because the flags and the date are
		// converted to numbers on write.
		db.execSQL("CREATE TABLE " + constraint + "'SYSTEM_MESSAGE' (" +
				"'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"'COMMAND' INTEGER," + // 1: command
				"'DATA' TEXT," + // 2: data
				"'IS_READ' INTEGER," + // 3: isRead
				"'USER_ID' TEXT," + // 4: userId
				"'USER_NAME' TEXT," + // 5: userName
				"'USER_AVATAR' TEXT," + // 6: userAvatar
				"'IS_DELETED' INTEGER," + // 7: processed
				"'DATE' INTEGER);"); // 8: date
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists)
	{
		db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SYSTEM_MESSAGE'");
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, SystemMessage entity)
	{
		// Clears the bindings first, so a field that is null for this entity is written as NULL
		// rather than as the previous entity's value.
		stmt.clearBindings();
		Long id = entity.getId();
		// A null key leaves slot 1 unbound, so the AUTOINCREMENT key is assigned on insert.
		if (id != null)
		{
			stmt.bindLong(1, id);
		}
		Integer command = entity.getCommand();
		if (command != null)
		{
			// The Integer is unboxed and widened to long for binding.
			stmt.bindLong(2, command);
		}
		String data = entity.getData();
		if (data != null)
		{
			stmt.bindString(3, data);
		}
		Boolean isRead = entity.getIsRead();
		if (isRead != null)
		{
			// true is stored as 1 and false as 0; a null flag stays NULL, so the column can hold
			// three states.
			stmt.bindLong(4, isRead ? 1l : 0l);
		}
		String userId = entity.getUserId();
		if (userId != null)
		{
			stmt.bindString(5, userId);
		}
		String userName = entity.getUserName();
		if (userName != null)
		{
			stmt.bindString(6, userName);
		}
		String userAvatar = entity.getUserAvatar();
		if (userAvatar != null)
		{
			stmt.bindString(7, userAvatar);
		}
		Boolean processed = entity.getProcessed();
		if (processed != null)
		{
			// Same 1/0 encoding as isRead, written to IS_DELETED.
			stmt.bindLong(8, processed ? 1l : 0l);
		}
		Date date = entity.getDate();
		if (date != null)
		{
			// Stores epoch milliseconds; for example, a Date built from 1500 is written as 1500
			// and read back by new Date(1500).
			stmt.bindLong(9, date.getTime());
		}
	}

	@Override
	protected Long readKey(Cursor cursor, int offset)
	{
		// Reads the key at offset + 0, where this entity's columns start in the cursor row.
		return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
	}

	@Override
	protected SystemMessage readEntity(Cursor cursor, int offset)
	{
		// Reads each column with an isNull check first, so SQL NULL becomes Java null. Any nonzero
		// flag value counts as true, so 1 gives true and 0 gives false.
		return new SystemMessage( //
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
				cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // command
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // data
				cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isRead
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userId
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // userName
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // userAvatar
				cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // processed
				cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)) // date
		);
	}

	@Override
	protected void readEntity(Cursor cursor, SystemMessage entity, int offset)
	{
		// Refreshes an existing object in place, setting all nine fields, so none keeps a stale
		// value.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
		entity.setCommand(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
		entity.setData(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setIsRead(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
		entity.setUserId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
		entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
		entity.setUserAvatar(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
		entity.setProcessed(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
		entity.setDate(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
	}

	@Override
	protected Long updateKeyAfterInsert(SystemMessage entity, long rowId)
	{
		// Copies the new row id onto the entity, so later updates of the same object target the
		// inserted row.
		entity.setId(rowId);
		return rowId;
	}

	@Override
	protected Long getKey(SystemMessage entity)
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
