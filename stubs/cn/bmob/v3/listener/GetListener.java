// Stand-in for the Bmob SDK's GetListener (cn.bmob.v3.listener): the one row BmobQuery.getObject found, typed by the listener's type argument.
package cn.bmob.v3.listener;

public abstract class GetListener<T> {
    public abstract void onSuccess(T object);

    public abstract void onFailure(int code, String msg);

    public void onStart() {
    }

    public void onFinish() {
    }
}
