/*
 * BmobObject models one row of a cloud table and sends its create, update and delete requests.
 * Fields declared on a subclass are serialized through JsonUtil, while values set through put,
 * add, remove and increment wait in the transient data map and increments list until a request is
 * built. save, update and delete each build a params object that carries the table name under "c"
 * and wrap it in an ApiRequest for RequestManager.sendAfterInit. A nested listener copies the
 * server's objectId, createdAt or updatedAt back onto this instance and then forwards the
 * callback. Batch calls put many rows into one requests array sent to /8/batch, and only update
 * consumes the queued increments.
 */
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.http.request.ApiRequest;
import cn.bmob.v3.util.JsonUtil;
import cn.bmob.v3.util.LocalStorage;
import cn.bmob.v3.util.TextValidator;
import cn.bmob.v3.datatype.BmobDate;
import cn.bmob.v3.datatype.BmobFile;
import cn.bmob.v3.datatype.BmobGeoPoint;
import cn.bmob.v3.datatype.BmobRelation;
import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.XListener;
import cn.bmob.v3.requestmanager.RequestManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据库表，对应于云端的表，BmobObject对应其实例对象。若在App应用里面操作表，则需要继承于该类。操作表即增删改查
 */
@SuppressWarnings("rawtypes")
public class BmobObject implements Serializable {

	/**
	 * A fixed serialVersionUID keeps instances written by Java serialization readable after this
	 * class is changed compatibly.
	 */
	private static final long serialVersionUID = 3265156078627207765L;
	// 表名；序列化后的数据中以"_c_"为键出现，提交前会被移除
	private String _c_ = "";
	/**
	 * Null until setObjectId is called or a save succeeds; the single-argument update and delete
	 * overloads and the batch PUT/DELETE paths all read it.
	 */
	private String objectId;
	/**
	 * Filled from the server response string by SaveRequestListener.
	 */
	private String createdAt;
	/**
	 * Filled from the server response string by UpdateRequestListener.
	 */
	private String updatedAt;
	private BmobACL ACL;

	/**
	 * Holds the values queued by put, add, addAll, addUnique, addAllUnique, removeAll and remove,
	 * keyed by field name; gjData writes them over the serialized fields, so an entry here wins
	 * over a declared field of the same name.
	 */
	private transient JSONObject data;
	/**
	 * 原子计数操作，比如需要对某个字段自增，直接给某个字段自增1或者其他的指定数，在更新时一起提交
	 */
	protected transient List<JSONObject> increments = new ArrayList<JSONObject>();

	// 默认以类名作为表名
	public BmobObject() {
		super();
		// The table name defaults to the runtime subclass name, so an instance of a subclass
		// GameScore targets table "GameScore".
		this._c_ = getClass().getSimpleName();
		// data must never be null, because put, the array operations and gjData all dereference it
		// directly.
		data = new JSONObject();
	}

	// 指定表名创建
	public BmobObject(String tableName) {
		super();
		this._c_ = tableName;
		data = new JSONObject();
	}

	/**
	 * Java deserialization leaves the transient data and increments null, so they are rebuilt
	 * empty here; values queued before serialization do not survive it.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		data = new JSONObject();
		increments = new ArrayList<JSONObject>();
	}

	/**
	 * 设置表名
	 * 
	 * @param tableName
	 */
	public void setTableName(String tableName) {
		this._c_ = tableName;
	}

	/**
	 * 获取表名
	 * 
	 * @return
	 */
	public String getTableName() {
		return _c_;
	}

	/**
	 * 获取objectId
	 * 
	 * @return
	 */
	public String getObjectId() {
		return this.objectId;
	}

	/**
	 * 设置objectId
	 * 
	 * @param objectId
	 */
	public void setObjectId(String objectId) {
		this.objectId = objectId;
	}

	/**
	 * 获取创建时间
	 * 
	 * @return
	 */
	public String getCreatedAt() {
		return this.createdAt;
	}

	/**
	 * 设置创建时间
	 * 
	 * @param createdAt
	 */
	protected void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	/**
	 * 获取更新时间
	 * 
	 * @return
	 */
	public String getUpdatedAt() {
		return this.updatedAt;
	}

	/**
	 * 设置更新时间
	 * 
	 * @param updatedAt
	 */
	protected void setUpdatedAt(String updatedAt) {
		this.updatedAt = updatedAt;
	}

	/**
	 * 获取ACL
	 * 
	 * @return
	 */
	public BmobACL getACL() {
		return ACL;
	}

	/**
	 * 设置ACL
	 * 
	 * @param ACL
	 */
	public void setACL(BmobACL ACL) {
		this.ACL = ACL;
	}

	/**
	 * 默认的BmobObject对象，为其添加一个字段，该字段自增1
	 * 
	 * @param tablename
	 */
	public void increment(String tablename) {
		// Same as increment(name, 1).
		increment(tablename, 1);
	}

	/**
	 * 默认的BmobObject对象，为其添加一个字段，该字段自增Number
	 * 
	 * @param tablename
	 * @param number
	 */
	public void increment(String tablename, Number number) {
		// Queues {"__op":"Increment","amount":n,"key":name}; update later strips "key" and places
		// the rest under that field name, so increment("score", 5) sends
		// "score":{"__op":"Increment","amount":5}.
		JSONObject object = new JSONObject();
		try {
			object.put("__op", "Increment");
			object.put("amount", number);
			object.put("key", tablename);
			increments.add(object);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将指向BmobUser、BmobRole及其他BmobObject的字段转换为Pointer类型
	 * 
	 * @param obj
	 * @param dataObject
	 */
	@SuppressWarnings("unchecked")
	protected JSONObject disposePointerType(BmobObject obj,
			JSONObject dataObject) throws JSONException {
		// getDeclaredFields covers only fields declared on obj's own class, not inherited ones.
		// The BmobUser and BmobRole checks come before the general BmobObject check, so such
		// fields get the _User or _Role class name instead of their Java class name.
		Field[] fields = obj.getClass().getDeclaredFields();
		for (Field field : fields) {
			if (BmobUser.class.isAssignableFrom(field.getType())) {
				// isNull is true for a missing key and for JSON null, so reference fields that
				// were never set are left as they are.
				if (!dataObject.isNull(field.getName())) {
					JSONObject jo = new JSONObject();
					jo.put("__type", "Pointer");
					// If the serialized reference has no objectId, the literal string "null" is
					// sent as the pointer id.
					jo.put("objectId", dataObject.optJSONObject(field.getName())
							.optString("objectId", "null"));
					jo.put("className", "_User");// 用户表
					dataObject.put(field.getName(), jo);
				}
			} else if (BmobRole.class.isAssignableFrom(field.getType())) {// 角色表
				if (!dataObject.isNull(field.getName())) {
					JSONObject jo = new JSONObject();
					jo.put("__type", "Pointer");
					jo.put("objectId", dataObject.optJSONObject(field.getName())
							.optString("objectId", "null"));
					jo.put("className", "_Role");// 角色表
					dataObject.put(field.getName(), jo);
				}
			} else if (BmobObject.class.isAssignableFrom(field.getType())) {// 其他表，类名即表名
				if (!dataObject.isNull(field.getName())) {
					JSONObject jo = new JSONObject();
					jo.put("__type", "Pointer");
					jo.put("objectId", dataObject.optJSONObject(field.getName())
							.optString("objectId", "null"));
					// The pointer's className is the declared field type's simple name, not the
					// referenced object's getTableName.
					jo.put("className", field.getType().getSimpleName());// 表名
					dataObject.put(field.getName(), jo);
				}
			}
		}
		return dataObject;
	}

	/**
	 * 获取表的数据
	 * @return
	 */
	protected JSONObject gjData() {
		JSONObject rowData = null;
		try {
			// Order matters: serialize the fields, turn reference fields into pointers, drop the
			// table name, then overlay the queued data entries so they replace same-named fields.
			rowData = new JSONObject(JsonUtil.toJson(this));
			rowData = disposePointerType(this, rowData);
			// The table name travels separately as the "c" parameter, so it must not appear among
			// the row's columns.
			rowData.remove("_c_");
			if (data.length() > 0) {
				Iterator<String> iterator = data.keys();
				while (iterator.hasNext()) {
					String next = iterator.next();
					Object opt = data.opt(next);
					rowData.put(next, opt);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rowData;
	}

	/**
	 * 设置字段的值，Bmob的数据类型和BmobObject会被转换成对应的JSON
	 * 
	 * @param key
	 * @param o
	 */
	public void put(String key, Object o) {
		try {
			// Bmob date, file, geo point and relation values are stored as JSON objects built from
			// their serialized form; any other non-BmobObject value is stored as given.
			if (o instanceof BmobDate || o instanceof BmobFile
					|| o instanceof BmobGeoPoint || o instanceof BmobRelation) {
				o = new JSONObject(JsonUtil.toJson(o));
			} else if (o instanceof BmobObject) {
				BmobObject h = (BmobObject) o;
				JSONObject mData = new JSONObject();
				mData.put("__type", "Pointer");
				// An unsaved object becomes {"__type":"Pointer","objectId":"","className":table},
				// using its getTableName rather than its Java class.
				mData.put("objectId", h.getObjectId() == null ? "" : h.getObjectId());
				mData.put("className", h.getTableName());
				o = mData;
			}
			// A later put on the same key replaces the earlier value, including any array or
			// delete operation queued there.
			data.put(key, o);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 保存表中的某一行数据<br>
	 * context为null时不会发送请求
	 * 
	 * @param context
	 */
	public void save(Context context) {
		save(context, null);
	}

	/**
	 * 保存表中的某一行数据<br>
	 * context为null时回调错误码9012
	 * 
	 * @param context
	 *            the context
	 * @param listener
	 *            the callback
	 */
	public void save(final Context context, final SaveListener listener) {
		// Request body shape is {"data": row, "c": table}; the queued increments are not added on
		// this path.
		final JSONObject params = new JSONObject();
		try {
			params.put("data", gjData());
			params.put("c", getTableName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// With a null context, nothing is sent; a listener, if any, gets code 9012.
		if (context == null) {
			if (listener != null) {
				listener.onFailure(9012, "context is null.");
			}
		} else {
			// The table name must pass TextValidator with the bounds 1 and 49, or be exactly
			// "_Installation" or "_Role"; anything else fails with 9013 and sends nothing.
			if (TextValidator.isValid(getTableName(), 1, 49) || "_Installation".equals(getTableName()) || "_Role".equals(getTableName())) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("params", params);
				ApiRequest sender = new ApiRequest(context, 1, "api", "/8/create", map);
				// SaveRequestListener writes the new objectId and createdAt onto this instance
				// before the caller's listener runs.
				RequestManager.getInstance(context).sendAfterInit(sender, new SaveRequestListener(this, listener));
			} else {
				if (listener != null) {
					listener.onFailure(9013, "BmobObject Object name(database table name) format is not correct.");
				}
			}
		}
	}

	/**
	 * 批量添加<br>
	 * A single batch operation can not exceed 50 records
	 * 
	 * @param context
	 */
	public void insertBatch(Context context, List<BmobObject> list, final SaveListener listener) {
		// The batch listener does not keep the owner, so the objects in the list are not given ids
		// or timestamps from the response.
		batchRequest(context, list, "POST", new BatchSaveRequestListener(this, listener));
	}

	/**
	 * 批量更新<br>
	 * A single batch operation can not exceed 50 records
	 */
	public void updateBatch(Context context, List<BmobObject> list, final UpdateListener listener) {
		batchRequest(context, list, "PUT", new BatchUpdateRequestListener(this, listener));
	}

	/**
	 * 批量删除<br>
	 * A single batch operation can not exceed 50 records
	 * 
	 * @param context
	 */
	public void deleteBatch(Context context, List<BmobObject> list, final DeleteListener listener) {
		batchRequest(context, list, "DELETE", new BatchDeleteRequestListener(this, listener));
	}

	/**
	 * 批量请求操作<br>
	 * A single batch operation can not exceed 50 records<br>
	 * BmobUser is not supported batch operations.
	 * 
	 * @param context
	 * @param list
	 * @param method
	 * @param listener
	 */
	private void batchRequest(Context context, List<BmobObject> list, String method, XListener listener) {
		// A null list or one with more than 50 entries fails with 9005 before any work; an empty
		// list passes and sends an empty requests array. The listener is called here without a
		// null check, so batch callers must supply one.
		if (list == null || list.size() > 50) {
			listener.onFailure(9005, "A batch operation can not be more than 50");
			return;
		}
		JSONObject js = new JSONObject();
		JSONArray queries = new JSONArray();
		try {
			for (BmobObject bo : list) {
				// One BmobUser anywhere in the list fails the whole batch with 9011 and sends none
				// of the entries, including those already built.
				if (bo instanceof BmobUser) {// BmobUser批量请求不支持
					listener.onFailure(9011, "BmobUser does not support batch operations");
					return;
				}
				// Each entry is built from its serialized fields alone, so values queued in that
				// object's data map or increments are not part of the body.
				JSONObject data = new JSONObject(JsonUtil.toJson(bo));
				JSONObject jo = new JSONObject();
				jo.put("method", method);
				if (method.equals("PUT") || method.equals("DELETE")) {
					// Updates and deletes carry the stored sessionToken, or "" if none is stored,
					// and address one row; table GameScore with id a1 gives the path
					// "/1/classes/GameScore/a1".
					jo.put("token", new LocalStorage(context).getValue("sessionToken", ""));// 更新和删除时附带会话token
					jo.put("path", "/1/classes/" + bo.getTableName() + "/" + bo.getObjectId());
					data.remove("createdAt");
					data.remove("updatedAt");
					// Server-managed timestamps and the id travel in the path, not the body.
					data.remove("objectId");
				} else {
					jo.put("path", "/1/classes/" + bo.getTableName());
				}
				data.remove("_c_");
				// Reference fields in the body are converted to Pointer objects, as for single
				// saves.
				jo.put("body", disposePointerType(bo, data));
				queries.put(jo);
			}
			JSONObject postData = new JSONObject();
			postData.put("requests", queries);
			js.put("data", postData);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The context is checked only after the body is built; a null context fails with 9012 and
		// nothing is sent.
		if (context == null) {
			listener.onFailure(9012, "context is null.");
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("params", js);
			ApiRequest sender = new ApiRequest(context, 1, "api", "/8/batch", map);
			RequestManager.getInstance(context).sendAfterInit(sender, listener);
		}
	}

	/**
	 * 修改表中的指定数据，使用当前对象的objectId
	 * 
	 * @param context
	 */
	public void update(Context context) {
		update(context, null);
	}

	/**
	 * 修改表中的指定数据，使用当前对象的objectId
	 * 
	 * @param context
	 * @param listener
	 */
	public void update(Context context, UpdateListener listener) {
		// Uses this object's objectId, which is null if it was never saved or set.
		update(context, getObjectId(), listener);
	}

	/**
	 * 指定objectId，修改数据。
	 * 
	 * @param context
	 *            the context
	 * @param objectId
	 * @param listener
	 */
	@SuppressWarnings("rawtypes")
	public void update(final Context context, String objectId, final UpdateListener listener) {
		JSONObject js = new JSONObject();
		try {
			// gjData supplies the fields plus queued put values; createdAt, updatedAt and objectId
			// are stripped because the server owns them.
			JSONObject data = gjData();
			data.remove("createdAt");
			data.remove("updatedAt");
			data.remove("objectId");
			// For installations, deviceType and installationId are removed from the update body so
			// they are not resent.
			if (BmobInstallation.class.isAssignableFrom(getClass())) {
				data.remove("deviceType");
				data.remove("installationId");
			} else if (BmobRole.class.isAssignableFrom(getClass())) {// 角色表修改，名字只用于创建角色的时候，修改的时候不需要对这个name字段进行操作
				data.remove("name");
			}
			js.put("c", getTableName());
			// Each queued increment is moved under its own field name, replacing any put or field
			// value for that key. The list is cleared before the request is sent, so a failed
			// request does not resend them.
			if (increments.size() > 0) {
				for (JSONObject mData : increments) {
					String key = mData.optString("key");
					mData.remove("key");
					data.put(key, mData);
				}
				increments.clear();
			}
			js.put("data", data);
			// A null objectId leaves the key out, because JSONObject.put with a null value removes
			// the entry.
			js.put("objectId", objectId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (context == null) {
			if (listener != null) {
				listener.onFailure(9012, "context is null.");
			}
		} else {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("params", js);
			ApiRequest sender = new ApiRequest(context, 1, "api", "/8/update", map);
			// UpdateRequestListener stores the returned updatedAt on this instance before calling
			// the caller's listener.
			RequestManager.getInstance(context).sendAfterInit(sender, new UpdateRequestListener(this, listener));
		}
	}

	/**
	 * 删除表中的指定数据，使用当前对象的objectId
	 * 
	 * @param context
	 */
	public void delete(Context context) {
		delete(context, null);
	}

	/**
	 * 删除表中的指定数据，使用当前对象的objectId
	 * 
	 * @param context
	 * @param listener
	 */
	public void delete(Context context, DeleteListener listener) {
		delete(context, getObjectId(), listener);
	}

	/**
	 * 指定objectId，删除表中的数据。
	 * 
	 * @param context
	 *            the context
	 * @param objectId
	 * @param listener
	 */
	public void delete(final Context context, String objectId, final DeleteListener listener) {
		JSONObject js = new JSONObject();
		try {
			// As in update, a null objectId means the key is absent from the request.
			js.put("objectId", objectId);
			js.put("c", getTableName());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (context == null) {
			if (listener != null) {
				listener.onFailure(9012, "context is null.");
			}
		} else {

			Map<String, Object> map = new HashMap<String, Object>();
			map.put("params", js);
			ApiRequest sender = new ApiRequest(context, 1, "api", "/8/delete", map);
			// On success, only the caller's listener is notified; this object's fields are left
			// unchanged.
			RequestManager.getInstance(context).sendAfterInit(sender, new DeleteRequestListener(this, listener));
		}
	}

	// 数组操作，添加一个元素
	public void add(String key, Object value) {
		// Wraps the single value in a one-element list and reuses addAll.
		addAll(key, Arrays.asList(value));
	}

	// 数组操作，添加多个元素
	public void addAll(String key, Collection<?> values) {
		try {
			// Each call replaces whatever data already holds for this key, so add("tags","a") then
			// add("tags","b") leaves only the operation for "b" queued; pass several values in one
			// addAll instead.
			data.put(key, arrayOperation("Add", values));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 数组操作，添加一个新的唯一元素
	public void addUnique(String key, Object value) {
		addAllUnique(key, Arrays.asList(value));
	}

	// 数组操作，添加多个新的唯一元素
	public void addAllUnique(String key, Collection<?> values) {
		try {
			// AddUnique asks the server to append only the values not already in the array.
			data.put(key, arrayOperation("AddUnique", values));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// 数组操作，删除数组中的所有指定value
	public void removeAll(String key, Collection<?> values) {
		try {
			// Queues a Remove operation that takes every listed value out of the stored array.
			data.put(key, arrayOperation("Remove", values));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Resets the value of this field.
	 * 
	 * @param key
	 */
	public void remove(String key) {
		try {
			// Queues {"__op":"Delete"} for the key, which gjData sends in place of any field
			// value.
			data.put(key, new JSONObject().put("__op", "Delete"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the array operation body; arrayOperation("Add", [1, 2]) yields
	 * {"__op":"Add","objects":[1,2]}, with values placed in collection order.
	 */
	private static JSONObject arrayOperation(String op, Collection<?> values) throws JSONException {
		JSONObject results = new JSONObject();
		results.put("__op", op);
		JSONArray objects = new JSONArray();
		for (Object o : values) {
			objects.put(o);
		}
		results.put("objects", objects);
		return results;
	}

	/**
	 * Wraps a possibly null SaveListener; each callback is forwarded only when a listener exists.
	 */
	static final class SaveRequestListener extends XListener {
		private BmobObject owner;

		/**
		 * @param owner owner of the instance
		 * @param listener saveListener
		 */
		SaveRequestListener(BmobObject owner, final SaveListener listener) {
			super();
			this.owner = owner;
			this.listener = listener;
		}

		private final SaveListener listener;

		@Override
		public final void onSuccess(JsonElement response) {
			// The response must be a JSON object that holds both objectId and createdAt as
			// strings, or the getAsString calls fail before the listener runs.
			owner.setObjectId(response.getAsJsonObject().get("objectId").getAsString());
			owner.setCreatedAt(response.getAsJsonObject().get("createdAt").getAsString());
			if (listener != null) {
				listener.onSuccess();
			}
		}

		@Override
		public final void onFailure(int code, String msg) {
			if (listener != null) {
				listener.onFailure(code, msg);
			}
		}

		@Override
		public final void onStart() {
			if (listener != null) {
				listener.onStart();
			}
		}

		@Override
		public final void onFinish() {
			if (listener != null) {
				listener.onFinish();
			}
		}
	}

	/**
	 * Forwards only onSuccess and onFailure and requires a non-null SaveListener; the owner
	 * argument is not stored.
	 */
	static final class BatchSaveRequestListener extends XListener {
		BatchSaveRequestListener(BmobObject owner, SaveListener saveListener) {
			super();
			this.listener = saveListener;
		}

		private final SaveListener listener;

		@Override
		public final void onSuccess(JsonElement response) {
			listener.onSuccess();
		}

		@Override
		public final void onFailure(int code, String msg) {
			listener.onFailure(code, msg);
		}
	}

	/**
	 * Same shape as the batch save listener, for UpdateListener.
	 */
	static final class BatchUpdateRequestListener extends XListener {

		BatchUpdateRequestListener(BmobObject owner, UpdateListener updateListener) {
			super();
			this.listener = updateListener;
		}

		private final UpdateListener listener;

		@Override
		public final void onSuccess(JsonElement response) {
			listener.onSuccess();
		}

		@Override
		public final void onFailure(int code, String msg) {
			listener.onFailure(code, msg);
		}
	}

	/**
	 * Same shape as the batch save listener, for DeleteListener.
	 */
	static final class BatchDeleteRequestListener extends XListener {

		BatchDeleteRequestListener(BmobObject owner, DeleteListener deleteListener) {
			super();
			this.listener = deleteListener;
		}

		private final DeleteListener listener;

		@Override
		public final void onSuccess(JsonElement response) {
			listener.onSuccess();
		}

		@Override
		public final void onFailure(int code, String msg) {
			listener.onFailure(code, msg);
		}
	}

	/**
	 * Wraps a possibly null UpdateListener and keeps the owner so the new updatedAt can be stored.
	 */
	static final class UpdateRequestListener extends XListener {
		private BmobObject owner;

		UpdateRequestListener(BmobObject owner, final UpdateListener listener) {
			super();
			this.owner = owner;
			this.listener = listener;
		}

		private final UpdateListener listener;

		@Override
		public final void onSuccess(JsonElement response) {
			// The response must carry updatedAt as a string; it is stored before the caller's
			// listener is notified.
			owner.setUpdatedAt(response.getAsJsonObject().get("updatedAt").getAsString());

			if (listener != null) {
				listener.onSuccess();
			}
		}

		@Override
		public final void onFailure(int code, String msg) {

			if (listener != null) {
				listener.onFailure(code, msg);
			}
		}

		@Override
		public final void onStart() {
			if (listener != null) {
				listener.onStart();
			}
		}

		@Override
		public final void onFinish() {

			if (listener != null) {
				listener.onFinish();
			}
		}
	}

	/**
	 * Forwards all four callbacks to a possibly null DeleteListener; the owner is not kept.
	 */
	static final class DeleteRequestListener extends XListener {

		DeleteRequestListener(BmobObject owner, DeleteListener deleteListener) {
			super();
			this.listener = deleteListener;
		}

		private final DeleteListener listener;

		@Override
		public final void onSuccess(JsonElement response) {
			if (listener != null) {
				listener.onSuccess();
			}
		}

		@Override
		public final void onFailure(int code, String msg) {
			if (listener != null) {
				listener.onFailure(code, msg);
			}
		}

		@Override
		public final void onStart() {
			if (listener != null) {
				listener.onStart();
			}
		}

		@Override
		public final void onFinish() {
			if (listener != null) {
				listener.onFinish();
			}
		}
	}
}
