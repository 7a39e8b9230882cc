/*
 * Sends user, email, push, SMS and table-schema requests to a backend and hands each reply to the
 * caller's listener. Each public method builds a params JSONObject and puts it in a map under
 * "params". It wraps that map in a Request and passes it to
 * RequestManager.getInstance(context).sendAfterInit along with an anonymous XListener. The
 * XListener reads only what its method needs from the JsonElement reply and turns errors into
 * onFailure calls or BmobExceptions for the caller's listener type. The login methods save the raw
 * reply and its session token to LocalStorage before they notify anyone. The schema methods
 * convert Gson trees to org.json objects so that toFieldMap can flatten each table's fields.
 */
package cn.bmob.v3.api;

import android.content.Context;
import android.util.Log;

import cn.bmob.v3.datatype.BmobSmsState;
import cn.bmob.v3.datatype.BmobTableSchema;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.http.request.Request;
import cn.bmob.v3.listener.EmailVerifyListener;
import cn.bmob.v3.listener.GetAllTableSchemaListener;
import cn.bmob.v3.listener.GetTableSchemaListener;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.OtherLoginListener;
import cn.bmob.v3.listener.PushListener;
import cn.bmob.v3.listener.QuerySMSStateListener;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.ResetPasswordByCodeListener;
import cn.bmob.v3.listener.ResetPasswordByEmailListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.VerifySMSCodeListener;
import cn.bmob.v3.listener.XListener;
import cn.bmob.v3.requestmanager.RequestManager;
import cn.bmob.v3.util.LocalStorage;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonElement;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServiceApi {
    /**
     * Each instance has its own three fields, and its callers make one instance per call. Each
     * method replaces all three before sending, and the callbacks never read them, so a finished
     * call does not depend on what they hold later.
     */
    private RequestManager requestCommand;
    private Request request;
    private JSONObject params;

    /**
     * 第三方认证登录
     */
    public final void loginWithAuthData(final Context context,
                                        final JSONObject authData, final OtherLoginListener listener) {

        // Builds {"data":{"authData":authData},"c":"_User"}; authData is nested exactly as passed,
        // so its shape is up to the caller.
        try {
            params = new JSONObject();
            JSONObject auth = new JSONObject();
            auth.put("authData", authData);
            params.put("data", auth);
            params.put("c", "_User");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every public method wraps its params object in a map under the single key "params"
        // before it builds the Request.
        Map<String, Object> maps = new HashMap<>();
        maps.put("params", params);

        request = new Request(context, 1, "api", "/8/login_or_signup", maps);

        requestCommand = RequestManager.getInstance(context);

        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                // The whole reply is stored as "user", and its "sessionToken" string is stored
                // before the listener runs, so onSuccess code that reads LocalStorage already sees
                // the new session. If the reply has no "sessionToken", get returns null and
                // getAsString throws before the listener is reached.
                new LocalStorage(context).save("user",
                        response.toString());
                new LocalStorage(context).save("sessionToken", response
                        .getAsJsonObject().get("sessionToken").getAsString());

                // The listener gets back the authData it passed in, not the server reply; the
                // stored "user" entry is the only place the reply is kept.
                listener.onSuccess(authData);
            }

            @Override
            public void onFailure(int errorNo, String message) {
                listener.onFailure(errorNo, message);
            }
        });
    }

    /**
     * 发送邮件验证
     */
    public final void requestEmailVerify(Context context, String email, final EmailVerifyListener listener) {
        // Body is {"data":{"email":email},"c":"_User"}; org.json's put removes a key whose value
        // is null, so a null email sends an empty data object.
        try {
            params = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("email", email);
            params.put("data", json);
            params.put("c", "_User");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("params", params);
        request = new Request(context, 1, "api", "/8/email_verify", maps);
        requestCommand = RequestManager.getInstance(context);
        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                // The reply body is ignored; reaching onSuccess is the only success signal.
                listener.onSuccess();
            }

            @Override
            public void onFailure(int errorNo, String message) {
                listener.onFailure(errorNo, message);
            }
        });
    }

    /**
     * 通过邮件重置密码
     */
    public final void resetPasswordByEmail(Context context, String email, final ResetPasswordByEmailListener listener) {
        // Unlike requestEmailVerify, no "c" key is added, so the body is only
        // {"data":{"email":email}}.
        try {
            params = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("email", email);
            params.put("data", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("params", params);
        request = new Request(context, 1, "api", "/8/reset", maps);
        requestCommand = RequestManager.getInstance(context);
        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                listener.onSuccess();
            }

            @Override
            public void onFailure(int errorNo, String message) {
                listener.onFailure(errorNo, message);
            }
        });
    }

    /**
     * 获取服务器时间戳
     */
    public final void getTimestamp(Context context, final XListener listener) {
        // No "data" key is built here; params stays empty and only the path selects the operation.
        params = new JSONObject();
        Map<String, Object> maps = new HashMap<>();
        maps.put("params", params);
        request = new Request(context, 1, "api", "/8/timestamp", maps);
        requestCommand = RequestManager.getInstance(context);
        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                // Only the reply's "S" member is forwarded, still as a JsonElement, so the caller
                // decides how to read it; if "S" is absent the listener receives null.
                listener.onSuccess(response.getAsJsonObject().get("S"));
            }

            @Override
            public void onFailure(int errorNo, String message) {
                listener.onFailure(errorNo, message);
            }
        });
    }

    /**
     * 推送Message
     *
     * @param context  应用上下文
     * @param message  消息内容
     * @param info     推送的用户查询条件,可以为null
     * @param listener 推送监听接口
     */
    public final void push(Context context, String message, JSONObject info,
                           final PushListener listener) {
        // Worked case: message "hi" with info null gives {"data":{"data":{"alert":"hi"}}}; when
        // info is set, "where" sits beside the inner "data".
        try {
            params = new JSONObject();
            JSONObject msgObject = new JSONObject();
            msgObject.put("alert", message);
            JSONObject push = new JSONObject();
            push.put("data", msgObject);
            // A null info leaves out "where" entirely rather than sending a JSON null.
            if (info != null) {
                push.put("where", info);
            }
            params.put("data", push);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("params", params);
        request = new Request(context, 1, "api", "/8/push", maps);
        requestCommand = RequestManager.getInstance(context);
        requestCommand.sendAfterInit(request, new XListener() {

            @Override
            public void onSuccess(JsonElement response) {
                // The listener is optional for push; without one, success is silent and failure
                // only reaches the log under the tag "BmobPush".
                if (null != listener) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int errorNo, String message) {
                if (null != listener) {
                    listener.onFailure(errorNo, message);
                } else {
                    Log.e("BmobPush", "Push Message Error: " + message);
                }
            }
        });
    }

    /**
     * 推送Message
     * @param context  应用上下文
     * @param data     自定义类型消息
     * @param info     推送的用户查询条件,可以为null
     * @param listener 推送监听接口
     */
    public final void push(Context context, JSONObject data, JSONObject info,
                           final PushListener listener) {
        try {
            params = new JSONObject();
            // data goes under the inner "data" key exactly as given, so any alert or custom fields
            // must already be inside it; with info null the body is {"data":{"data":data}}.
            JSONObject push = new JSONObject();
            push.put("data", data);
            if (info != null) {
                push.put("where", info);
            }
            params.put("data", push);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("params", params);
        request = new Request(context, 1, "api", "/8/push", maps);
        requestCommand = RequestManager.getInstance(context);
        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                if (null != listener) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int errorNo, String message) {
                if (null != listener) {
                    listener.onFailure(errorNo, message);
                } else {
                    Log.e("BmobPush", "Push Message Error: " + message);
                }
            }
        });
    }

    /*--------------------------------------------------------------短信服务--------------------------------------------------------------*/
    /**
     * 请求发送一条短信,内容为用户自定义的内容
     */
    public final void requestSMS(Context context, String phoneNumber,
                                 String content, String sendTime,
                                 final RequestSMSCodeListener listener) {
        // All three values go into one data object; a null content or sendTime drops that key from
        // the body because put removes null values.
        try {
            params = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("mobilePhoneNumber", phoneNumber);
            json.put("content", content);
            json.put("sendTime", sendTime);
            params.put("data", json);
        } catch (JSONException e) {
        }

        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("params", params);
        request = new Request(context, 1, "api",
                "/8/request_sms", maps);
        requestCommand = RequestManager.getInstance(context);

        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                // The reply must carry a numeric "smsId", which querySMSState later takes; if it
                // is missing, get returns null and the callback throws before done runs.
                int smsId = response.getAsJsonObject().get("smsId").getAsInt();
                listener.done(smsId, null);
            }

            @Override
            public void onFailure(int errorNo, String message) {
                // On failure done gets a null smsId and a BmobException with the server's code and
                // message, so callers test the exception, not the id.
                listener.done(null, new BmobException(errorNo, message));
            }
        });
    }

    /**
     * 请求一条短信验证码
     */
    public final void requestSMSCode(Context context, String phoneNumber,
                                     String templateName,
                                     final RequestSMSCodeListener listener) {
        try {
            params = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("mobilePhoneNumber", phoneNumber);
            // templateName is sent under "template"; the body otherwise matches requestSMS without
            // content and sendTime.
            json.put("template", templateName);
            params.put("data", json);
        } catch (JSONException e) {
        }

        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("params", params);
        request = new Request(context, 1, "api",
                "/8/request_sms_code", maps);
        requestCommand = RequestManager.getInstance(context);
        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                int smsId = response.getAsJsonObject().get("smsId").getAsInt();
                listener.done(smsId, null);
            }

            @Override
            public void onFailure(int errorNo, String message) {
                listener.done(null, new BmobException(errorNo, message));
            }
        });
    }

    /**
     * 验证短信验证码
     */
    public final void verifySMSCode(Context context, String phoneNumber,
                                    String smsCode, final VerifySMSCodeListener listener) {
        try {
            params = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("mobilePhoneNumber", phoneNumber);
            json.put("smsCode", smsCode);
            params.put("data", json);
        } catch (JSONException e) {
        }

        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("params", params);
        request = new Request(context, 1, "api",
                "/8/verify_sms_code", maps);
        requestCommand = RequestManager.getInstance(context);
        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                // done(null) signals success; a non-null exception is the only failure signal this
                // listener receives.
                listener.done(null);
            }

            @Override
            public void onFailure(int errorNo, String message) {
                listener.done(new BmobException(errorNo, message));
            }
        });
    }

    /**
     * 查询短信发送状态
     */
    public final void querySMSState(Context context, int smsId,
                                    final QuerySMSStateListener listener) {
        try {
            params = new JSONObject();
            JSONObject json = new JSONObject();
            // smsId is sent as a JSON number, matching the int that requestSMS and requestSMSCode
            // deliver.
            json.put("smsId", smsId);
            params.put("data", json);
        } catch (JSONException e) {
        }

        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("params", params);
        request = new Request(context, 1, "api",
                "/8/query_sms", maps);
        requestCommand = RequestManager.getInstance(context);
        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                // Both "sms_state" and "verify_state" must be present; each is read as a string,
                // and the two are combined into one BmobSmsState.
                String smsState = response.getAsJsonObject().get("sms_state").getAsString();
                String verifyState = response.getAsJsonObject().get("verify_state").getAsString();
                listener.done(new BmobSmsState(smsState, verifyState), null);
            }

            @Override
            public void onFailure(int errorNo, String message) {
                listener.done(null, new BmobException(errorNo, message));
            }
        });
    }

    /**
     * Sends only the SMS code and the new password under "data" with "c" set to "_User"; no phone
     * number goes into the body.
     */
    public final void resetPasswordBySMSCode(Context context, String smsCode,
                                             String newPassword, final ResetPasswordByCodeListener listener) {
        try {
            params = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("smsCode", smsCode);
            json.put("password", newPassword);
            params.put("data", json);
            params.put("c", "_User");
        } catch (JSONException e) {
        }
        Map<String, Object> maps = new HashMap<>();
        maps.put("params", params);
        request = new Request(context, 1, "api",
                "/8/phone_reset", maps);
        requestCommand = RequestManager.getInstance(context);
        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                listener.done(null);
            }

            @Override
            public void onFailure(int errorNo, String message) {
                listener.done(new BmobException(errorNo, message));
            }
        });
    }

    /**
     * Logs in with a username and password, saves the reply and session token as loginWithAuthData
     * does, then maps the reply onto the caller's class with Gson.
     */
    public final <T> void login(final Context context, String username,
                                String password, final Class<T> type,
                                final LogInListener<T> listener) {
        try {
            params = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("username", username);
            json.put("password", password);
            params.put("data", json);
            params.put("c", "_User");
        } catch (JSONException e) {

        }
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("params", params);
        request = new Request(context, 1, "api",
                "/8/login", maps);
        requestCommand = RequestManager.getInstance(context);
        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                new LocalStorage(context).save("user",
                        response.toString());
                new LocalStorage(context).save("sessionToken", response
                        .getAsJsonObject().get("sessionToken").getAsString());

                GsonBuilder gson = new GsonBuilder();
                // A fresh Gson with default settings maps reply members to fields of type by name;
                // members with no matching field are skipped, and fields with no matching member
                // are not set from the reply.
                T localobj = gson.create().fromJson(response, type);
                listener.done(localobj, null);
            }

            @Override
            public void onFailure(int errorNo, String message) {
                // Failure leaves LocalStorage untouched; only a successful reply writes "user" and
                // "sessionToken".
                listener.done(null, new BmobException(errorNo, message));
            }
        });
    }

    /**
     * 使用手机号和短信验证码登录,url_type为请求的接口路径
     */
    public final <T> void loginBySmsCode(final Context context, String url_type,
                                         String mobilePhoneNumber, String smsCode, final Class<T> type,
                                         final LogInListener<T> listener) {
        // The body has the same shape as verifySMSCode's plus "c"; the path comes from url_type,
        // so the caller chooses the endpoint.
        try {
            params = new JSONObject();
            JSONObject json = new JSONObject();
            json.put("mobilePhoneNumber", mobilePhoneNumber);
            json.put("smsCode", smsCode);
            params.put("data", json);
            params.put("c", "_User");
        } catch (JSONException e) {
        }
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("params", params);
        request = new Request(context, 1, "api",
                url_type, maps);
        requestCommand = RequestManager.getInstance(context);
        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                new LocalStorage(context).save("user",
                        response.toString());
                new LocalStorage(context).save("sessionToken", response
                        .getAsJsonObject().get("sessionToken").getAsString());

                GsonBuilder gson = new GsonBuilder();
                T localobj = gson.create().fromJson(response, type);
                listener.done(localobj, null);
            }

            @Override
            public void onFailure(int errorNo, String message) {
                listener.done(null, new BmobException(errorNo, message));
            }
        });
    }

    /**
     * Fetches every table's schema in one call and turns the reply's "results" array into a list
     * of BmobTableSchema.
     */
    public final void getAllTableSchemas(Context context,
                                         final GetAllTableSchemaListener listener) {
        try {
            params = new JSONObject();
            JSONObject json = new JSONObject();
            params.put("data", json);
            params.put("c", "");
        } catch (JSONException e) {
        }

        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("params", params);
        request = new Request(context, 1, "api",
                "/8/schemas", maps);
        requestCommand = RequestManager.getInstance(context);
        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                try {
                    // The Gson array is serialized and parsed again into org.json because
                    // toFieldMap takes a JSONObject.
                    JsonArray s = response.getAsJsonObject().getAsJsonArray("results");
                    JSONArray results = new JSONArray(s.toString());
                    List<BmobTableSchema> schemas = new ArrayList<BmobTableSchema>();

                    // An empty "results" array skips the loop and delivers an empty list, not
                    // null.
                    if (results.length() > 0) {
                        for (int i = 0; i < results.length(); i++) {
                            // An entry missing "className", or whose "fields" is not an object,
                            // throws here; the catch then reports code 9015 with the exception's
                            // message, and no partial list is delivered.
                            JSONObject result = results.getJSONObject(i);
                            String className = result.getString("className");
                            JSONObject fields = result.getJSONObject("fields");
                            schemas.add(new BmobTableSchema(className,
                                    toFieldMap(fields)));
                        }
                    }
                    listener.done(schemas, null);
                } catch (Exception e) {
                    // This catch also covers a reply with no "results" array: getAsJsonArray
                    // returns null and s.toString() throws.
                    listener.done(null, new BmobException(9015, e
                            .getLocalizedMessage()));
                }
            }

            @Override
            public void onFailure(int errorNo, String message) {
                listener.done(null, new BmobException(errorNo, message));
            }
        });

    }

    /**
     * Fetches one table's schema; the class name goes in "c", and the reply itself is the schema
     * object rather than being wrapped in "results".
     */
    public final void getTableSchema(Context context, String userClassName,
                                     final GetTableSchemaListener listener) {
        try {
            params = new JSONObject();
            JSONObject json = new JSONObject();
            params.put("data", json);
            params.put("c", userClassName);
        } catch (JSONException e) {
        }

        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("params", params);
        request = new Request(context, 1, "api",
                "/8/schemas", maps);
        requestCommand = RequestManager.getInstance(context);
        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                try {
                    JsonObject body = response.getAsJsonObject();
                    // Uses the same Gson-to-org.json step as getAllTableSchemas; the body must
                    // hold "className" and a "fields" object, or the catch reports 9015.
                    JSONObject result = new JSONObject(body.toString());
                    String className = result.getString("className");
                    JSONObject fields = result.getJSONObject("fields");
                    BmobTableSchema schemaResult = new BmobTableSchema(
                            className, toFieldMap(fields));
                    listener.done(schemaResult, null);
                } catch (Exception e) {
                    listener.done(null, new BmobException(9015, e
                            .getLocalizedMessage()));
                }
            }

            @Override
            public void onFailure(int errorNo, String message) {
                listener.done(null, new BmobException(errorNo, message));
            }
        });
    }

    /**
     * 将表结构中的fields转换为 列名 -> 属性Map
     */
    static Map<String, Map<String, Object>> toFieldMap(JSONObject fields) {
        // Example: fields {"age":{"type":"Number"}} gives a map whose key "age" points to {"type"
        // -> "Number"}; attribute values are kept as raw org.json values.
        Map<String, Map<String, Object>> map = new HashMap<String, Map<String, Object>>();
        // The try wraps the whole loop, so the first column whose value is not an object ends it,
        // and the returned map holds only the columns read before that; a null fields yields an
        // empty map.
        try {
            for (Iterator<?> i = fields.keys(); i.hasNext(); ) {
                String col = (String) i.next();
                JSONObject js = fields.getJSONObject(col);
                Map<String, Object> attr = new HashMap<String, Object>();
                if (js != null) {
                    for (Iterator<?> cc = js.keys(); cc.hasNext(); ) {
                        String cd = (String) cc.next();
                        // js.get returns nested JSONObject or JSONArray values unchanged, so an
                        // attribute can itself be an org.json structure.
                        attr.put(cd, js.get(cd));
                    }
                    map.put(col, attr);
                }
            }
        } catch (Exception e) {
        }
        return map;
    }

    /**
     * Changes a user's password; the request carries the user's objectId and both the old and new
     * password.
     */
    public final void updatePassword(Context context, String objId,
                                     String oldPwd, String newPwd, final UpdateListener listener) {
        try {
            params = new JSONObject();
            JSONObject data = new JSONObject();
            data.put("oldPassword", oldPwd);
            data.put("newPassword", newPwd);
            params.put("data", data);
            // objectId sits at the top level of params beside "data" and "c", not inside "data".
            params.put("objectId", objId);
            params.put("c", "_User");
        } catch (JSONException e) {
        }
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("params", params);
        request = new Request(context, 1, "api",
                "/8/update_user_password", maps);
        requestCommand = RequestManager.getInstance(context);
        requestCommand.sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                // The reply body is ignored; the listener only learns whether the call succeeded.
                listener.onSuccess();
            }

            @Override
            public void onFailure(int errorNo, String message) {
                listener.onFailure(errorNo, message);
            }
        });
    }
}
