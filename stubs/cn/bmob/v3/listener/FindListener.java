// Stand-in for the Bmob SDK's FindListener (cn.bmob.v3.listener): the rows a BmobQuery found, typed by the listener's type argument.
package cn.bmob.v3.listener;

import java.util.List;

public abstract class FindListener<T> {
    public abstract void onSuccess(List<T> list);

    public abstract void onError(int code, String msg);

    public void onStart() {
    }

    public void onFinish() {
    }
}
