/*
 * Callback that receives either the found list of moments or a bare failure signal.
 */
package cn.bmob.app.pkball.presenter.listener;

import cn.bmob.app.pkball.model.entity.Moments;

import java.util.List;

public interface OnFindMomentListener {

    void onError();

    void onSuccess(List<Moments> object);

}
