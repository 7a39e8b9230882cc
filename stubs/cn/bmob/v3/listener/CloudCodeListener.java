// Stand-in for the Bmob SDK's CloudCodeListener (cn.bmob.v3.listener): the result of a cloud function (a JSON text or a plain value).
package cn.bmob.v3.listener;

public abstract class CloudCodeListener {
    public abstract void onSuccess(Object object);

    public abstract void onFailure(int code, String msg);
}
