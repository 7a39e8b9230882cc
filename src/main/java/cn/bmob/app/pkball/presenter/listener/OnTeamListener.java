/*
 * Callback that receives the found teams as a list, or a failure without error details.
 */
package cn.bmob.app.pkball.presenter.listener;

import cn.bmob.app.pkball.model.entity.Team;

import java.util.List;

public interface OnTeamListener {

    public void onSuccess(List<Team> teams);

    public void onFailure();

}
