/*
 * Callback for a login attempt; neither outcome carries any data.
 */
package cn.bmob.app.pkball.presenter.listener;

/**
 * Login listener
 */

public interface OnLoginListener {

    void onSuccess();

    void onError();
}
