/*
 * Runs a login through mUserModel, inherited from UserPresenterImpl, and passes itself as the
 * callback. The loading indicator shown before the call is therefore hidden on either outcome
 * before success or failure is reported.
 */
package cn.bmob.app.pkball.presenter.impl;

import cn.bmob.app.pkball.presenter.listener.OnLoginListener;
import cn.bmob.app.pkball.ui.view.LoginView;

public class LoginPresenterImpl extends UserPresenterImpl implements OnLoginListener {

    private LoginView loginView;

    public LoginPresenterImpl(LoginView loginView){
        this.loginView = loginView;
    }

    @Override
    public void login(String username, String password) {
        loginView.showLoading();
        mUserModel.login(username,password,this);
    }

    @Override
    public void onSuccess() {
        loginView.hideLoading();
        loginView.loginSuccess();
    }

    @Override
    public void onError() {
        loginView.hideLoading();
        loginView.loginFailure();
    }

}
