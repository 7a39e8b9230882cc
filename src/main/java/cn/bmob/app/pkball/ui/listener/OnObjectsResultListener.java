/*
 * Start, success-with-list, failure (code, message) and end callbacks for an operation returning a
 * list of BmobObjects.
 */
package cn.bmob.app.pkball.ui.listener;

import cn.bmob.v3.BmobObject;

import java.util.List;

/**BmobObject对象列表结果监听器
 */
public interface OnObjectsResultListener<T extends BmobObject> {
    /**
     * 开始
     */
    void onStart();
    /**
     * 成功回调
     */
    void onSuccess(List<T> list);
    /**Exception回调
     */
    void onFailure(int code, String msg);

    void onEnd();

}
