// Stand-in for the Bmob SDK's RequestSMSCodeListener (cn.bmob.v3.listener): the id of the SMS issued, or the error.
package cn.bmob.v3.listener;

import cn.bmob.v3.exception.BmobException;

public abstract class RequestSMSCodeListener {
    public abstract void done(Integer smsId, BmobException e);
}
