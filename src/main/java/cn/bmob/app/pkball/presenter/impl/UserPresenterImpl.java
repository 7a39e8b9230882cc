/*
 * Connects user operations in a UserModel to the UI layer. Each method that takes a listener calls
 * onStart, hands the work to the model, and passes on the model's success or failure result,
 * calling onEnd after either outcome. The two methods without a listener push their results into a
 * view supplied at construction: getPlayerById(String) into a PlayerDetailsView and
 * getPlayerStandings into a MeView. The constructor used therefore decides which of those two
 * methods has a view to write to. Login state and current-user checks go straight to the model and
 * return at once.
 */
package cn.bmob.app.pkball.presenter.impl;

import cn.bmob.app.pkball.model.UserModel;
import cn.bmob.app.pkball.model.entity.Ball;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.OperateRecord;
import cn.bmob.app.pkball.model.impl.UserModelImpl;
import cn.bmob.app.pkball.presenter.UserPresenter;
import cn.bmob.app.pkball.presenter.listener.OnFindResultListener;
import cn.bmob.app.pkball.presenter.listener.OnGetResultListener;
import cn.bmob.app.pkball.presenter.listener.OnPersonStandingsListener;
import cn.bmob.app.pkball.presenter.listener.OnResultListener;
import cn.bmob.app.pkball.ui.listener.OnActionListener;
import cn.bmob.app.pkball.ui.listener.OnObjectResultListener;
import cn.bmob.app.pkball.ui.listener.OnObjectsResultListener;
import cn.bmob.app.pkball.ui.view.MeView;
import cn.bmob.app.pkball.ui.view.PlayerDetailsView;

import java.util.List;

public class UserPresenterImpl implements UserPresenter {

	/**
	 * Each presenter builds its own model. The field is protected so that subclasses can reach or
	 * replace it.
	 */
	protected UserModel mUserModel = new UserModelImpl();
	/**
	 * Set only by the MeView constructor and null otherwise. Read only by getPlayerStandings.
	 */
	private MeView mMeView;
	/**
	 * Set only by the PlayerDetailsView constructor and null otherwise. Read only by the
	 * listener-less getPlayerById overload.
	 */
	private PlayerDetailsView mPlayerDetailsView;

	/**
	 * Leaves both view fields null, so only the listener-based methods and the synchronous queries
	 * have anything to report to.
	 */
	public UserPresenterImpl() {
	}

	public UserPresenterImpl(MeView meView) {
		mMeView = meView;
	}

	public UserPresenterImpl(PlayerDetailsView playerDetailsView) {
		mPlayerDetailsView = playerDetailsView;
	}

	@Override
	public void signup(MyUser user, final OnActionListener listener) {
		// Calls onStart before the model request. onEnd runs after either callback, so a listener
		// sees one start and one end for each model reply.
		listener.onStart();
		mUserModel.signup(user, new OnResultListener() {

			@Override
			public void onSuccess() {
				// The result is delivered before onEnd, so a listener can act on the outcome
				// before it is told the operation has finished.
				listener.onSuccess();
				listener.onEnd();
			}

			@Override
			public void onFailure(int code, String result) {
				listener.onFailure(code, result);
				listener.onEnd();
			}
		});
	}

	@Override
	public void login(String userName, String pwd, final OnActionListener listener) {
		// Same start, result, end sequence as signup. Only the model call differs.
		listener.onStart();
		mUserModel.login(userName, pwd, new OnResultListener() {

			@Override
			public void onSuccess() {
				listener.onSuccess();
				listener.onEnd();
			}

			@Override
			public void onFailure(int code, String result) {
				listener.onFailure(code, result);
				listener.onEnd();
			}
		});
	}

	/**
	 * No listener is involved. The model's logout is called and nothing is reported back.
	 */
	@Override
	public void logout() {
		mUserModel.logout();
	}

	@Override
	public boolean isLogin() {
		return mUserModel.isLogin();
	}

	@Override
	public MyUser getCurrentUser() {
		return mUserModel.getCurrentUser();
	}

	@Override
	public boolean isCurrentUser(String userName) {
		return mUserModel.isCurrentUser(userName);
	}

	@Override
	public void getPlayerById(String objectId, final OnObjectResultListener listener) {
		listener.onStart();
		mUserModel.getPlayerById(objectId, new OnGetResultListener<MyUser>() {

			@Override
			public void onSuccess(MyUser object) {
				listener.onSuccess(object);
				listener.onEnd();
			}

			@Override
			public void onFailure(int code, String result) {
				listener.onFailure(code, result);
				listener.onEnd();
			}
		});
	}

	@Override
	public void findUserByUserName(String userName, final OnObjectsResultListener listener) {
		listener.onStart();
		mUserModel.findUserByUserName(userName, new OnFindResultListener<MyUser>() {

			@Override
			public void onFindSuccess(List<MyUser> lists) {
				listener.onSuccess(lists);
				listener.onEnd();
			}

			@Override
			public void onFindFailure(int code, String result) {
				listener.onFailure(code, result);
				listener.onEnd();
			}
		});
	}

	@Override
	public void updateUser(final MyUser user, final OnActionListener listener) {
		listener.onStart();
		mUserModel.updateUser(user, new OnResultListener() {

			@Override
			public void onSuccess() {
				listener.onSuccess();
				listener.onEnd();
			}

			@Override
			public void onFailure(int code, String result) {
				listener.onFailure(code, result);
				listener.onEnd();
			}
		});
	}

	@Override
	public void updateUserGoodBall(final List<Integer> balls, final OnActionListener listener) {
		listener.onStart();
		mUserModel.updateUserGoodBall(balls, new OnResultListener() {

			@Override
			public void onSuccess() {
				listener.onSuccess();
				listener.onEnd();
			}

			@Override
			public void onFailure(int code, String result) {
				listener.onFailure(code, result);
				listener.onEnd();
			}
		});
	}

	@Override
	public void findUserByObjectIds(List<String> objectIds, final OnObjectsResultListener<MyUser> listener) {
		listener.onStart();
		mUserModel.findUserByObjectIds(objectIds, new OnFindResultListener<MyUser>() {

			@Override
			public void onFindSuccess(List<MyUser> lists) {
				listener.onSuccess(lists);
				listener.onEnd();
			}

			@Override
			public void onFindFailure(int code, String result) {
				listener.onFailure(code, result);
				listener.onEnd();
			}
		});
	}

	@Override
	public void findActivePlayer(final OnObjectsResultListener<MyUser> listener) {
		listener.onStart();
		mUserModel.findActivePlayer(new OnFindResultListener<MyUser>() {

			@Override
			public void onFindSuccess(List<MyUser> lists) {
				listener.onSuccess(lists);
				listener.onEnd();
			}

			@Override
			public void onFindFailure(int code, String result) {
				listener.onFailure(code, result);
				listener.onEnd();
			}
		});
	}

	@Override
	public void findOperateRecordByPlayer(String objectId, final OnObjectsResultListener listener) {
		listener.onStart();
		mUserModel.findOperateRecordByPlayer(objectId, new OnFindResultListener<OperateRecord>() {

			@Override
			public void onFindSuccess(List<OperateRecord> lists) {
				listener.onSuccess(lists);
				listener.onEnd();
			}

			@Override
			public void onFindFailure(int code, String result) {
				listener.onFailure(code, result);
				listener.onEnd();
			}
		});
	}

	@Override
	public void filterPlayer(Ball ball, final OnObjectsResultListener<MyUser> listener) {
		listener.onStart();
		mUserModel.filterPlayer(ball, new OnFindResultListener<MyUser>() {

			@Override
			public void onFindSuccess(List<MyUser> lists) {
				listener.onSuccess(lists);
				listener.onEnd();
			}

			@Override
			public void onFindFailure(int code, String result) {
				listener.onFailure(code, result);
				listener.onEnd();
			}
		});
	}

	@Override
	public void searchPlayer(String search, final OnObjectsResultListener<MyUser> listener) {
		listener.onStart();
		mUserModel.searchPlayer(search, new OnFindResultListener<MyUser>() {

			@Override
			public void onFindSuccess(List<MyUser> lists) {
				listener.onSuccess(lists);
				listener.onEnd();
			}

			@Override
			public void onFindFailure(int code, String result) {
				listener.onFailure(code, result);
				listener.onEnd();
			}
		});
	}

	/**
	 * Reports only success or failure. No friend object is returned to the listener.
	 */
	@Override
	public void addFriend(String objectId, final OnActionListener listener) {
		listener.onStart();
		mUserModel.addFriend(objectId, new OnResultListener() {

			@Override
			public void onSuccess() {
				listener.onSuccess();
				listener.onEnd();
			}

			@Override
			public void onFailure(int code, String result) {
				listener.onFailure(code, result);
				listener.onEnd();
			}
		});
	}

	/**
	 * Overload with no listener. It needs a presenter built with a PlayerDetailsView, because the
	 * fetched player goes straight to that view.
	 */
	@Override
	public void getPlayerById(String objectId) {
		mUserModel.getPlayerById(objectId, new OnGetResultListener<MyUser>() {

			@Override
			public void onSuccess(MyUser player) {
				mPlayerDetailsView.showPlayerInfo(player);
			}

			// Failures are ignored, so the view is simply not updated and no error is shown.
			@Override
			public void onFailure(int code, String result) {
			}
		});
	}

	@Override
	public void getPlayerStandings(String userId) {
		mUserModel.getPlayerStandings(userId, new OnPersonStandingsListener() {

			@Override
			public void onSuccess(int win, int lose) {
				// The second argument is total games played, not losses. For example, win 3 and
				// lose 2 give showMyStandings(3, 5).
				mMeView.showMyStandings(win, win + lose);
			}

			// On failure nothing reaches the MeView, so any standings it already shows stay as
			// they are.
			@Override
			public void onFailure() {
			}
		});
	}
}
