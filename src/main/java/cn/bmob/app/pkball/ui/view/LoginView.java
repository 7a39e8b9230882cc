package cn.bmob.app.pkball.ui.view;

/**
 * Login screen callbacks for the progress display and the login outcome.
 */
public interface LoginView {

	/*显示登陆进度框*/
	void showLoading();
	/*登陆成功*/
	void loginSuccess();
	/*登陆失败*/
	void loginFailure();
	/*隐藏进度框*/
	void hideLoading();
	
}
