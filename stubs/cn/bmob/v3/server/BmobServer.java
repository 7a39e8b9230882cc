// Stand-in for Bmob's cloud: a small back end in the app's process that answers the requests of
// the SDK's classes (RequestManager hands them over). Every table is a JSON array of rows in one
// store, the file bmob-store.json, with uploaded files in files/ beside it. The store's folder is
// the system property "bmob.store.dir", by default the app's files folder; it starts empty.
// SMS codes are issued and logged (tag "BmobSMS"), never sent. A push is handed on to this device
// as the broadcast PUSH_ACTION with the message's JSON in the extra "msg".
package cn.bmob.v3.server;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.bmob.v3.exception.BmobException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one back end per store folder: get reuses it while the folder stays the same, rebuilds it
 * and rereads bmob-store.json when the folder setting changes, and each time rebinds the
 * application context that pushes are broadcast through. handle is synchronized, so requests run
 * one at a time. It sends each request path to the table, user, SMS, push and file helpers, which
 * all change one in-memory JSON store. Only after a request that is not find, timestamp or schemas
 * has been answered is the whole store rewritten to disk. When a request fails part way, for
 * example signUp marks an SMS code used and then rejects a taken username, the change stays in
 * memory unsaved until the next write succeeds.
 */
public final class BmobServer {
    /** System property naming the store's folder. */
    public static final String STORE_DIR = "bmob.store.dir";
    /** Broadcast action a push arrives under; its extra "msg" holds the pushed JSON. */
    public static final String PUSH_ACTION = "cn.bmob.push.action.MESSAGE";

    private static BmobServer current;

    private final File dir;
    private final JSONObject store;
    private Context context;
    private final Random random = new Random();

    private BmobServer(File dir) {
        this.dir = dir;
        JSONObject loaded = new JSONObject();
        try {
            File file = new File(dir, "bmob-store.json");
            if (file.exists()) {
                loaded = new JSONObject(new String(read(file), "UTF-8"));
            }
        } catch (IOException | JSONException e) {
            Log.e("BmobServer", "store not readable, starting empty", e);
        }
        store = loaded;
    }

    /** The back end of the store folder that the setting, or else the context, names. */
    public static synchronized BmobServer get(Context context) {
        String setting = System.getProperty(STORE_DIR);
        File dir = setting != null ? new File(setting) : context.getFilesDir();
        if (current == null || !current.dir.equals(dir)) {
            current = new BmobServer(dir);
        }
        current.context = context.getApplicationContext();
        return current;
    }

    /** Whether the back end issued this Qiniu upload token (cloud function getQiniuUploadToken) and it is unexpired. */
    public static synchronized boolean checkQiniuUploadToken(String token) {
        return current != null && current.section("qiniuTokens").optLong(token) > System.currentTimeMillis();
    }

    /** Answers one request with its JSON text, or fails with Bmob's error code. */
    public synchronized String handle(String path, JSONObject params) throws BmobException {
        try {
            JSONObject data = params.optJSONObject("data");
            data = data == null ? new JSONObject() : data;
            String table = params.optString("c");
            Object answer = answer(path, params, table, data);
            if (!path.equals("/8/find") && !path.equals("/8/timestamp") && !path.equals("/8/schemas")) {
                save();
            }
            return answer.toString();
        } catch (JSONException | IOException e) {
            throw new BmobException(9015, String.valueOf(e.getMessage()));
        }
    }

    private Object answer(String path, JSONObject params, String table, JSONObject data)
            throws JSONException, IOException, BmobException {
        switch (path) {
            case "/8/create":
                JSONObject row = create(table, data);
                return new JSONObject().put("objectId", row.get("objectId")).put("createdAt", row.get("createdAt"));
            case "/8/update":
                return new JSONObject().put("updatedAt", update(table, params.optString("objectId"), data).get("updatedAt"));
            case "/8/delete":
                delete(table, params.optString("objectId"));
                return ok();
            case "/8/batch":
                return batch(data.getJSONArray("requests"));
            case "/8/find":
                return new JSONObject().put("results", find(table, data));
            case "/8/functions":
                return new JSONObject().put("results", CloudFunctions.call(this, data.optString("_e"), data));
            case "/8/signup":
                return signUp(data);
            case "/8/login":
                return login(data.optString("username"), data.optString("password"));
            case "/8/login_or_signup":
                return loginWithAuthData(data.getJSONObject("authData"));
            case "/8/update_user_password":
                JSONObject user = byId("_User", params.optString("objectId"));
                if (!hash(data.optString("oldPassword")).equals(user.optString("password"))) {
                    throw new BmobException(210, "old password incorrect.");
                }
                update("_User", user.getString("objectId"), new JSONObject().put("password", data.optString("newPassword")));
                return ok();
            case "/8/request_sms_code":
            case "/8/request_sms":
                return new JSONObject().put("smsId", issueSms(data));
            case "/8/verify_sms_code":
                useSmsCode(data.optString("mobilePhoneNumber"), data.optString("smsCode"));
                return ok();
            case "/8/query_sms":
                JSONObject sms = section("sms").optJSONObject(data.optString("smsId"));
                if (sms == null) {
                    throw new BmobException(101, "sms not found.");
                }
                // The cloud reports how delivery actually went, while here sms_state is always
                // SUCCESS, since nothing is sent; only verify_state tells whether the code has
                // been used.
                return new JSONObject().put("sms_state", "SUCCESS").put("verify_state", String.valueOf(sms.optBoolean("verified")));
            case "/8/phone_reset":
                String phone = useSmsCode(null, data.optString("smsCode"));
                JSONObject owner = first("_User", "mobilePhoneNumber", phone);
                if (owner == null) {
                    throw new BmobException(101, "no user with phone number " + phone);
                }
                update("_User", owner.getString("objectId"), new JSONObject().put("password", data.optString("password")));
                return ok();
            case "/8/email_verify":
            case "/8/reset":
                if (first("_User", "email", data.optString("email")) == null) {
                    throw new BmobException(205, "no user found with email " + data.optString("email"));
                }
                // Bmob's cloud sends a verification or password-reset mail; here the request only
                // checks that some user has this email, logs it and answers ok, so a flow that
                // waits for the mail never gets past that point.
                Log.i("BmobServer", path + ": no mail is sent to " + data.optString("email"));
                return ok();
            case "/8/push":
                return push(data);
            case "/8/timestamp":
                // The cloud answers with its own clock; here it is the device's clock, so a device
                // set to the wrong time gets that wrong time back as server time.
                return new JSONObject().put("S", String.valueOf(System.currentTimeMillis()));
            case "/8/schemas":
                return schemas(table);
            case "/8/upload":
                return upload(new File(data.optString("path")));
            default:
                throw new BmobException(9015, "unknown request " + path);
        }
    }

    // ---- tables ----

    JSONArray rows(String table) throws JSONException {
        JSONObject tables = section("tables");
        if (!tables.has(table)) {
            tables.put(table, new JSONArray());
        }
        return tables.getJSONArray(table);
    }

    JSONObject byId(String table, String objectId) throws JSONException, BmobException {
        JSONObject row = first(table, "objectId", objectId);
        if (row == null) {
            throw new BmobException(101, "object not found for " + objectId);
        }
        return row;
    }

    JSONObject first(String table, String key, Object value) throws JSONException {
        JSONArray rows = rows(table);
        for (int i = 0; i < rows.length(); i++) {
            if (value != null && Where.compare(rows.getJSONObject(i).opt(key), value) == 0) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    JSONObject create(String table, JSONObject data) throws JSONException {
        JSONObject row = new JSONObject();
        apply(table, row, data);
        String now = now();
        row.put("objectId", newId()).put("createdAt", now).put("updatedAt", now);
        rows(table).put(row);
        return row;
    }

    JSONObject update(String table, String objectId, JSONObject data) throws JSONException, BmobException {
        JSONObject row = byId(table, objectId);
        apply(table, row, data);
        return row.put("updatedAt", now());
    }

    private void delete(String table, String objectId) throws JSONException, BmobException {
        JSONArray rows = rows(table);
        rows.remove(index(rows, byId(table, objectId)));
    }

    private static int index(JSONArray rows, JSONObject row) {
        for (int i = 0; i < rows.length(); i++) {
            if (rows.opt(i) == row) {
                return i;
            }
        }
        return -1;
    }

    /** Sets the data's fields on the row, running Bmob's operations ({"__op":"Increment"}, "Add", …). */
    private void apply(String table, JSONObject row, JSONObject data) throws JSONException {
        for (Iterator<String> keys = data.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = data.get(key);
            if (key.matches("objectId|createdAt|updatedAt|sessionToken|smsCode")) {
                continue;
            }
            JSONObject op = value instanceof JSONObject ? (JSONObject) value : null;
            String name = op == null ? "" : op.optString("__op");
            if (name.equals("Increment")) {
                double sum = row.optDouble(key, 0) + op.getDouble("amount");
                row.put(key, sum == Math.rint(sum) ? (Object) (long) sum : sum);
            } else if (name.equals("Delete")) {
                row.remove(key);
            } else if (name.matches("Add|AddUnique|Remove")) {
                JSONArray items = row.optJSONArray(key);
                items = items == null ? new JSONArray() : items;
                JSONArray objects = op.getJSONArray("objects");
                for (int i = 0; i < objects.length(); i++) {
                    Object item = objects.get(i);
                    boolean present = contains(items, item);
                    if (name.equals("Remove")) {
                        while (contains(items, item)) {
                            items.remove(indexOf(items, item));
                        }
                    } else if (name.equals("Add") || !present) {
                        items.put(item);
                    }
                }
                row.put(key, items);
            } else if (name.matches("AddRelation|RemoveRelation")) {
                JSONObject relation = row.optJSONObject(key);
                JSONArray ids = relation == null ? new JSONArray() : relation.getJSONArray("objectIds");
                JSONArray objects = op.getJSONArray("objects");
                for (int i = 0; i < objects.length(); i++) {
                    String id = objects.getJSONObject(i).getString("objectId");
                    if (name.equals("RemoveRelation") && contains(ids, id)) {
                        ids.remove(indexOf(ids, id));
                    } else if (name.equals("AddRelation") && !contains(ids, id)) {
                        ids.put(id);
                    }
                }
                String className = objects.length() > 0 ? objects.getJSONObject(0).optString("className") : "";
                row.put(key, new JSONObject().put("__type", "Relation").put("className", className).put("objectIds", ids));
            } else if (key.equals("password") && table.equals("_User")) {
                row.put(key, hash(String.valueOf(value)));
            } else {
                row.put(key, value);
            }
        }
    }

    private static boolean contains(JSONArray items, Object item) {
        return indexOf(items, item) >= 0;
    }

    private static int indexOf(JSONArray items, Object item) {
        for (int i = 0; i < items.length(); i++) {
            if (Where.compare(items.opt(i), item) == 0) {
                return i;
            }
        }
        return -1;
    }

    /** The requests of BmobObject's batch methods, by method and path "/1/classes/Table[/objectId]". */
    private JSONArray batch(JSONArray requests) throws JSONException {
        JSONArray results = new JSONArray();
        for (int i = 0; i < requests.length(); i++) {
            JSONObject request = requests.getJSONObject(i);
            String[] path = request.getString("path").split("/");
            String method = request.getString("method");
            JSONObject body = request.optJSONObject("body");
            try {
                JSONObject result;
                if (method.equals("POST")) {
                    JSONObject row = create(path[3], body);
                    result = new JSONObject().put("objectId", row.get("objectId")).put("createdAt", row.get("createdAt"));
                } else if (method.equals("PUT")) {
                    result = new JSONObject().put("updatedAt", update(path[3], path[4], body).get("updatedAt"));
                } else {
                    delete(path[3], path[4]);
                    result = ok();
                }
                results.put(new JSONObject().put("success", result));
            } catch (BmobException e) {
                results.put(new JSONObject().put("error",
                        new JSONObject().put("code", e.getErrorCode()).put("error", e.getMessage())));
            }
        }
        return results;
    }

    /** The rows of a table matching data's where, ordered, paged, with pointers included. */
    JSONArray find(String table, JSONObject data) throws JSONException {
        JSONObject where = data.optJSONObject("where");
        where = where == null ? new JSONObject() : where;
        List<JSONObject> found = new ArrayList<JSONObject>();
        JSONArray rows = rows(table);
        for (int i = 0; i < rows.length(); i++) {
            if (Where.matches(rows.getJSONObject(i), where)) {
                found.add(rows.getJSONObject(i));
            }
        }
        Where.sort(found, data.optString("order", null), where);
        int skip = data.optInt("skip");
        int limit = data.optInt("limit", 100);
        JSONArray results = new JSONArray();
        for (int i = skip; i < found.size() && i < skip + limit; i++) {
            JSONObject row = reply(found.get(i));
            String include = data.optString("include", null);
            if (include != null) {
                for (String path : include.split(",")) {
                    include(row, path.trim().split("\\."), 0);
                }
            }
            String keys = data.optString("keys", null);
            if (keys != null) {
                JSONObject picked = new JSONObject();
                for (String key : (keys + ",objectId,createdAt,updatedAt").split(",")) {
                    picked.putOpt(key.trim(), row.opt(key.trim()));
                }
                row = picked;
            }
            results.put(row);
        }
        return results;
    }

    /** Replaces the pointer at path[index] with a copy of its row, then goes on down the path. */
    private void include(JSONObject row, String[] path, int index) throws JSONException {
        JSONObject pointer = row.optJSONObject(path[index]);
        if (pointer == null || !pointer.has("objectId")) {
            return;
        }
        if ("Pointer".equals(pointer.optString("__type"))) {
            JSONObject target = first(pointer.optString("className"), "objectId", pointer.optString("objectId"));
            if (target == null) {
                return;
            }
            pointer = reply(target);
            row.put(path[index], pointer);
        }
        if (index + 1 < path.length) {
            include(pointer, path, index + 1);
        }
    }

    /** A copy of a row as the back end sends it out, without the password. */
    static JSONObject reply(JSONObject row) throws JSONException {
        JSONObject copy = new JSONObject(row.toString());
        copy.remove("password");
        return copy;
    }

    private Object schemas(String table) throws JSONException, BmobException {
        JSONObject tables = section("tables");
        JSONArray results = new JSONArray();
        for (Iterator<String> names = tables.keys(); names.hasNext(); ) {
            String name = names.next();
            JSONObject fields = new JSONObject();
            JSONArray rows = tables.getJSONArray(name);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    Object value = row.get(key);
                    String type = value instanceof JSONObject ? ((JSONObject) value).optString("__type", "Object")
                            : value instanceof JSONArray ? "Array" : value instanceof Number ? "Number"
                            : value instanceof Boolean ? "Boolean" : "String";
                    fields.put(key, new JSONObject().put("type", type));
                }
            }
            JSONObject schema = new JSONObject().put("className", name).put("fields", fields);
            if (name.equals(table)) {
                return schema;
            }
            results.put(schema);
        }
        if (table.length() > 0) {
            throw new BmobException(101, "table not found: " + table);
        }
        return new JSONObject().put("results", results);
    }

    // ---- users ----

    /** Signs a user up; with an SMS code, logs in the user of that phone number instead, if there is one. */
    private JSONObject signUp(JSONObject data) throws JSONException, BmobException {
        String phone = data.optString("mobilePhoneNumber", null);
        if (data.has("smsCode")) {
            useSmsCode(phone, data.getString("smsCode"));
            JSONObject user = first("_User", "mobilePhoneNumber", phone);
            if (user != null) {
                return session(user);
            }
            data.put("mobilePhoneNumberVerified", true);
            if (!data.has("username")) {
                data.put("username", phone);
            }
        }
        if (data.optString("username").length() == 0) {
            throw new BmobException(200, "username is missing.");
        }
        if (first("_User", "username", data.getString("username")) != null) {
            throw new BmobException(202, "username '" + data.getString("username") + "' already taken.");
        }
        if (phone != null && first("_User", "mobilePhoneNumber", phone) != null) {
            throw new BmobException(209, "mobilePhoneNumber '" + phone + "' already taken.");
        }
        return session(create("_User", data));
    }

    /** By username or phone number, and password. */
    private JSONObject login(String name, String password) throws JSONException, BmobException {
        JSONArray users = rows("_User");
        for (int i = 0; i < users.length(); i++) {
            JSONObject user = users.getJSONObject(i);
            if ((name.equals(user.optString("username")) || name.equals(user.optString("mobilePhoneNumber")))
                    && hash(password).equals(user.optString("password"))) {
                return session(user);
            }
        }
        throw new BmobException(101, "username or password incorrect.");
    }

    /** The user whose authData names the same platform account, else a new one. */
    private JSONObject loginWithAuthData(JSONObject authData) throws JSONException {
        JSONArray users = rows("_User");
        String platform = authData.keys().next();
        JSONObject account = authData.getJSONObject(platform);
        String id = account.optString("openid", account.optString("uid"));
        for (int i = 0; i < users.length(); i++) {
            JSONObject known = users.getJSONObject(i).optJSONObject("authData");
            JSONObject same = known == null ? null : known.optJSONObject(platform);
            if (same != null && id.equals(same.optString("openid", same.optString("uid")))) {
                return session(users.getJSONObject(i));
            }
        }
        return session(create("_User", new JSONObject().put("username", newId()).put("authData", authData)));
    }

    private static JSONObject session(JSONObject user) throws JSONException {
        return reply(user).put("sessionToken", UUID.randomUUID().toString().replace("-", ""));
    }

    private static String hash(String password) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes("UTF-8"))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- SMS ----

    private int issueSms(JSONObject data) throws JSONException {
        JSONObject sms = section("sms");
        int smsId = sms.length() + 1;
        String phone = data.optString("mobilePhoneNumber");
        String code = String.format(Locale.US, "%06d", random.nextInt(1000000));
        String content = data.optString("content", null);
        sms.put(String.valueOf(smsId), new JSONObject().put("phone", phone)
                .put("code", content == null ? code : null).put("verified", false));
        Log.i("BmobSMS", content == null ? "SMS code " + code + " for " + phone + " (template "
                + data.optString("template") + ")" : "SMS to " + phone + ": " + content);
        return smsId;
    }

    /** Checks an issued, unused code (for phone, if given), marks it used and gives its phone number. */
    private String useSmsCode(String phone, String code) throws JSONException, BmobException {
        JSONObject sms = section("sms");
        for (Iterator<String> ids = sms.keys(); ids.hasNext(); ) {
            JSONObject issued = sms.getJSONObject(ids.next());
            if (code.equals(issued.optString("code")) && !issued.getBoolean("verified")
                    && (phone == null || phone.equals(issued.getString("phone")))) {
                issued.put("verified", true);
                return issued.getString("phone");
            }
        }
        throw new BmobException(207, "code error.");
    }

    // ---- push and files ----

    private JSONObject push(JSONObject data) throws JSONException {
        JSONObject where = data.optJSONObject("where");
        boolean reaches = where == null;
        JSONArray installations = rows("_Installation");
        for (int i = 0; i < installations.length(); i++) {
            reaches |= Where.matches(installations.getJSONObject(i), where);
        }
        // The push service delivers to each matching installation's own device. Here at most one
        // broadcast goes out, to this app on this device. It goes out when there is no where, or
        // when any stored _Installation row matches it, even one that belongs to another device;
        // if nothing matches, the answer is still ok and nothing arrives.
        if (reaches) {
            context.sendBroadcast(new Intent(PUSH_ACTION).setPackage(context.getPackageName())
                    .putExtra("msg", data.get("data").toString()));
        }
        return ok();
    }

    private JSONObject upload(File file) throws JSONException, IOException, BmobException {
        if (!file.isFile()) {
            throw new BmobException(9016, "file not found: " + file);
        }
        File kept = new File(new File(dir, "files"), newId() + "_" + file.getName());
        kept.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(kept);
        out.write(read(file));
        out.close();
        return new JSONObject().put("filename", file.getName()).put("url", "file://" + kept.getAbsolutePath());
    }

    // ---- store ----

    JSONObject section(String name) {
        try {
            if (!store.has(name)) {
                store.put(name, new JSONObject());
            }
            return store.getJSONObject(name);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void save() throws IOException {
        dir.mkdirs();
        OutputStream out = new FileOutputStream(new File(dir, "bmob-store.json"));
        out.write(store.toString().getBytes("UTF-8"));
        out.close();
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        byte[] bytes = new byte[(int) file.length()];
        int done = 0;
        while (done < bytes.length) {
            done += in.read(bytes, done, bytes.length - done);
        }
        in.close();
        return bytes;
    }

    String newId() {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            id.append(chars.charAt(random.nextInt(chars.length())));
        }
        return id.toString();
    }

    static String now() {
        // The cloud stamps createdAt and updatedAt with its own clock; here they use the device's
        // default time zone, because Locale.CHINA sets only the locale of the format and not its
        // zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static JSONObject ok() throws JSONException {
        return new JSONObject().put("msg", "ok");
    }
}
