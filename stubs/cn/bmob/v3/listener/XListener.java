// Stand-in for the Bmob SDK's XListener (cn.bmob.v3.listener): the SDK's internal listener of a request's JSON answer.
package cn.bmob.v3.listener;

import com.google.gson.JsonElement;

public abstract class XListener {
    public abstract void onSuccess(JsonElement response);

    public abstract void onFailure(int code, String msg);

    public void onStart() {
    }

    public void onFinish() {
    }
}
