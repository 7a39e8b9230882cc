// Stand-in for the Bmob SDK's EmailVerifyListener (cn.bmob.v3.listener): the result of asking for an email verification.
package cn.bmob.v3.listener;

public abstract class EmailVerifyListener {
    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);
}
