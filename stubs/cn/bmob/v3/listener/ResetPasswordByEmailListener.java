// Stand-in for the Bmob SDK's ResetPasswordByEmailListener (cn.bmob.v3.listener): the result of asking for a password reset by email.
package cn.bmob.v3.listener;

public abstract class ResetPasswordByEmailListener {
    public abstract void onSuccess();

    public abstract void onFailure(int code, String msg);
}
