// Stand-in for the Bmob SDK's DeleteListener (cn.bmob.v3.listener): the result of a delete.
package cn.bmob.v3.listener;

public abstract class DeleteListener {
    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);

    public void onStart() {
    }

    public void onFinish() {
    }
}
