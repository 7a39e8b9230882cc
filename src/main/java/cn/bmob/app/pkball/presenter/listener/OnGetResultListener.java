/*
 * Callback that receives one Bmob object, or an error code and message.
 */
package cn.bmob.app.pkball.presenter.listener;

import cn.bmob.v3.BmobObject;

public interface OnGetResultListener<T extends BmobObject> {

    void onSuccess(T object);

    void onFailure(int errorCode, String msg);

}
