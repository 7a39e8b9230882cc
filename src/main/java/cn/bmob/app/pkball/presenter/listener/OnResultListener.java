/*
 * Callback for an operation with no result value: success or error.
 */
package cn.bmob.app.pkball.presenter.listener;

public interface OnResultListener {

    void onSuccess();

    void onFailure(int errorCode, String msg);

}
