// Stand-in for the Bmob SDK's BmobUser: a row of the "_User" table. Sign-up, login (by username
// or phone number and password, or by phone number and SMS code) and password reset go to the
// local back end; the user logged in is kept in LocalStorage ("user", "sessionToken"), so it is
// still the current user after the app restarts, until logOut.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.api.ServiceApi;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.http.request.ApiRequest;
import cn.bmob.v3.listener.LogInListener;
import cn.bmob.v3.listener.ResetPasswordByCodeListener;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.XListener;
import cn.bmob.v3.requestmanager.RequestManager;
import cn.bmob.v3.util.LocalStorage;

import com.google.gson.JsonElement;
import com.google.gson.Gson;

import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BmobUser extends BmobObject {
    private String username;
    private String password;
    private String mobilePhoneNumber;
    private Boolean mobilePhoneNumberVerified;

    public BmobUser() {
        setTableName("_User");
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }

    public void setMobilePhoneNumberVerified(Boolean verified) {
        this.mobilePhoneNumberVerified = verified;
    }

    /**
     * Sign-up runs the same request as the SMS login, with a null code that JSONObject.put leaves
     * out, so no smsCode key is sent.
     */
    public void signUp(Context context, SaveListener listener) {
        signOrLogin(context, null, listener);
    }

    /** Logs in with the phone number and SMS code, signing up with these fields first if no user has that number. */
    public void signOrLogin(final Context context, String smsCode, final SaveListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("data", gjData().put("smsCode", smsCode));
            params.put("c", "_User");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, 1, "api", "/8/signup",
                Collections.<String, Object>singletonMap("params", params));
        RequestManager.getInstance(context).sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                new LocalStorage(context).save("user", response.toString());
                new LocalStorage(context).save("sessionToken", response.getAsJsonObject().get("sessionToken").getAsString());
                setObjectId(response.getAsJsonObject().get("objectId").getAsString());
                setCreatedAt(response.getAsJsonObject().get("createdAt").getAsString());
                listener.onSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                listener.onFailure(code, msg);
            }
        });
    }

    public void login(Context context, final SaveListener listener) {
        new ServiceApi().login(context, username, password, BmobUser.class, new LogInListener<BmobUser>() {
            @Override
            public void done(BmobUser user, BmobException e) {
                if (e == null) {
                    listener.onSuccess();
                } else {
                    listener.onFailure(e.getErrorCode(), e.getMessage());
                }
            }
        });
    }

    /** Logs in by phone number and SMS code, signing up a user with that number if there is none. */
    public static <T> void signOrLoginByMobilePhone(Context context, String phone, String smsCode,
                                                    LogInListener<T> listener) {
        new ServiceApi().loginBySmsCode(context, "/8/signup", phone, smsCode,
                (Class<T>) BmobQuery.typeOf(listener), listener);
    }

    public static void resetPasswordBySMSCode(Context context, String smsCode, String newPassword,
                                              ResetPasswordByCodeListener listener) {
        new ServiceApi().resetPasswordBySMSCode(context, smsCode, newPassword, listener);
    }

    public static BmobUser getCurrentUser(Context context) {
        return getCurrentUser(context, BmobUser.class);
    }

    public static <T> T getCurrentUser(Context context, Class<T> type) {
        String user = new LocalStorage(context).getValue("user", null);
        return user == null ? null : new Gson().fromJson(user, type);
    }

    public static void logOut(Context context) {
        new LocalStorage(context).save("user", null);
        new LocalStorage(context).save("sessionToken", null);
    }

    /** After the current user is updated, its stored copy is read again from the back end. */
    @Override
    public void update(final Context context, final String objectId, final UpdateListener listener) {
        super.update(context, objectId, new UpdateListener() {
            @Override
            public void onSuccess() {
                BmobUser current = getCurrentUser(context);
                if (current == null || !current.getObjectId().equals(objectId)) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                    return;
                }
                refreshCurrentUser(context, objectId, listener);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }

    private static void refreshCurrentUser(final Context context, String objectId, final UpdateListener listener) {
        JSONObject params = new JSONObject();
        try {
            params.put("data", new JSONObject().put("where", new JSONObject().put("objectId", objectId)));
            params.put("c", "_User");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiRequest request = new ApiRequest(context, 1, "api", "/8/find",
                Collections.<String, Object>singletonMap("params", params));
        RequestManager.getInstance(context).sendAfterInit(request, new XListener() {
            @Override
            public void onSuccess(JsonElement response) {
                try {
                    LocalStorage storage = new LocalStorage(context);
                    JSONObject user = new JSONArray(response.getAsJsonObject().getAsJsonArray("results").toString()).getJSONObject(0);
                    // The row found is stored with the session token read back from storage, so
                    // the cached current user keeps its token after the refresh.
                    storage.save("user", user.put("sessionToken", storage.getValue("sessionToken", "")).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (listener != null) {
                    listener.onFailure(code, msg);
                }
            }
        });
    }
}
