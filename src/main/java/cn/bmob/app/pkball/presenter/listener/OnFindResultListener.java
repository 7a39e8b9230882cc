/*
 * Callback for a query that returns a list of Bmob objects, or an error.
 */
package cn.bmob.app.pkball.presenter.listener;

import cn.bmob.v3.BmobObject;

import java.util.List;

public interface OnFindResultListener<T extends BmobObject> {

    void onFindSuccess(List<T> object);

    void onFindFailure(int errorCode, String msg);

}
