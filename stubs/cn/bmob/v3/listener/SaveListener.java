// Stand-in for the Bmob SDK's SaveListener (cn.bmob.v3.listener): the result of a save, sign-up or login.
package cn.bmob.v3.listener;

public abstract class SaveListener {
    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);

    public void onStart() {
    }

    public void onFinish() {
    }
}
