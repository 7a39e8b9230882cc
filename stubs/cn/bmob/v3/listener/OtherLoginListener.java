// Stand-in for the Bmob SDK's OtherLoginListener (cn.bmob.v3.listener): the result of a third-party (authData) login.
package cn.bmob.v3.listener;

import org.json.JSONObject;

public abstract class OtherLoginListener {
    public abstract void onSuccess(JSONObject authData);

    public abstract void onFailure(int code, String msg);
}
