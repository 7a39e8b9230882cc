// Stand-in for the Bmob SDK's PushListener (cn.bmob.v3.listener): the result of a push.
package cn.bmob.v3.listener;

public abstract class PushListener {
    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);
}
