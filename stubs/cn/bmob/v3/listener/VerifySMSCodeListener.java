// Stand-in for the Bmob SDK's VerifySMSCodeListener (cn.bmob.v3.listener): null when the SMS code checks, else the error.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class VerifySMSCodeListener {
    public abstract void done(BmobException e);
}
