/*
 * Callback for a game lookup that receives either the found games or a failure with no details.
 */
package cn.bmob.app.pkball.presenter.listener;

import cn.bmob.app.pkball.model.entity.Game;

import java.util.List;

public interface OnFindGameListener {

    void onError();

    void onSuccess(List<Game> object);

}
