// Stand-in for the Bmob SDK's GetServerTimeListener (cn.bmob.v3.listener): the back end's time in milliseconds.
package cn.bmob.v3.listener;

public abstract class GetServerTimeListener {
    public abstract void onSuccess(long time);

    public abstract void onFailure(int code, String msg);
}
