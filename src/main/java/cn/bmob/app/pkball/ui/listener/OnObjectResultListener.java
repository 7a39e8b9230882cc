/*
 * Start, success-with-object, failure (code, message) and end callbacks for an operation returning
 * one BmobObject.
 */
package cn.bmob.app.pkball.ui.listener;

import cn.bmob.v3.BmobObject;

/**BmobObject对象结果监听器
 */
public interface OnObjectResultListener<T extends BmobObject> {
    /**
     * 开始
     */
    void onStart();
    /**
     * 成功回调
     */
    void onSuccess(T t);
    /**Exception回调
     */
    void onFailure(int code, String msg);

    void onEnd();
}
