// Stand-in for the Bmob SDK's ResetPasswordByCodeListener (cn.bmob.v3.listener): null when the password was reset by SMS code, else the error.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class ResetPasswordByCodeListener {
    public abstract void done(BmobException e);
}
