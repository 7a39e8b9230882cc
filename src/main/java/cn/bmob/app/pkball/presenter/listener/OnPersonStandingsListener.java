/*
 * Callback that receives a player's win and lose counts, or a failure.
 */
package cn.bmob.app.pkball.presenter.listener;

public interface OnPersonStandingsListener {

    public void onSuccess(int win, int lose);

    public void onFailure();

}
