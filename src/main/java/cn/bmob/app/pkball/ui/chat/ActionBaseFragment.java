/*
 * Base fragment that routes broadcasts from the chat SDK to subclasses and to per-request
 * callbacks, and caches user and discussion lookups. onCreate builds one IntentFilter and one
 * receiver, and registerActions, registerBundleActions and sendAction each add actions to that
 * filter and register the receiver again. BaseReceiver dispatches each broadcast in priority
 * order: page actions, then custom actions (run on a private HandlerThread), then callbacks
 * matched by the hash code that sendAction put into the request. mCacheTargetIds is shared by
 * getUserInfo and getDiscussionInfo and is emptied on create and on every pause. onDestroy
 * unregisters the receiver and stops the worker thread.
 */
package cn.bmob.app.pkball.ui.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import io.rong.imkit.RCloudContext;
import io.rong.imkit.common.RongConst;
import io.rong.imkit.model.UIDiscussion;
import io.rong.imkit.model.UIUserInfo;
import io.rong.imkit.utils.Util;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Fragment基类
 * 
 */
public abstract class ActionBaseFragment extends BaseFragment {

	/**
	 * Grows as actions are registered; this same filter object is passed on every registerReceiver
	 * call.
	 */
	private IntentFilter mIntentFilter;
	private BroadcastReceiver mBroadcastReceiver;
	/**
	 * Maps an action to the callbacks still waiting for a reply; each list is synchronized, and an
	 * action's entry is removed once its list becomes empty.
	 */
	private Map<String, List<ActionCallback>> mActionCallbackMap;
	/**
	 * Set after the first registration so that onDestroy only unregisters a receiver that was
	 * actually registered.
	 */
	private boolean isRegister = false;

	/**
	 * Broadcasts for customActions go to receiveData on the worker thread; those for bundleActions
	 * go to receivePageIntent on the receiving thread.
	 */
	private ArrayList<String> customActions = new ArrayList<String>();
	private ArrayList<String> bundleActions = new ArrayList<String>();

	/**
	 * Holds UIUserInfo objects keyed by user id, and discussion ids mapped to themselves as
	 * in-flight markers; both kinds of lookup read this one map.
	 */
	ConcurrentHashMap<String, Object> mCacheTargetIds = new ConcurrentHashMap<String, Object>();

	/**
	 * Guards the check-then-put in getDiscussionInfo so two callers cannot both start a request
	 * for the same id.
	 */
	private Integer lock = new Integer(1);

	/**
	 * mHandler uses the looper of the thread that runs onCreate and forwards to rongHandleMessage;
	 * mWorkHandler runs on the fragment's own HandlerThread.
	 */
	protected Handler mHandler;
	protected Handler mWorkHandler;
	protected static final int HANDLE_GET_USER_INFO_WHAT = 990001;
	protected static final int HANDLE_GET_GROUP_INFO_WHAT = 990003;
	private Looper mLooper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (getActivity() != null)
			Util.initBroadcastPackage(getActivity().getPackageName());

		mIntentFilter = new IntentFilter();
		mBroadcastReceiver = new BaseReceiver();
		mActionCallbackMap = new HashMap<String, List<ActionCallback>>();

		// Adds any actions already held in the two lists to the freshly built filter.
		registerActions(customActions);
		registerBundleActions(bundleActions);

		mHandler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				rongHandleMessage(msg);
				// Returning false lets the Handler's own handleMessage run after
				// rongHandleMessage.
				return false;
			}
		});

		mCacheTargetIds.clear();

		// The timestamp gives each fragment instance a distinct thread name; the looper is quit in
		// onDestroy.
		HandlerThread handlerThread = new HandlerThread("ActionBaseFragment"
				+ System.currentTimeMillis());
		handlerThread.start();
		mLooper = handlerThread.getLooper();
		mWorkHandler = new Handler(mLooper);
	}

	protected void rongHandleMessage(Message msg) {

	}

	public Handler getHandler() {
		return mHandler;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onPause() {
		super.onPause();
		// The cache is dropped on every pause, so lookups after resuming fetch again and a
		// discussion id marked as in flight can be requested again.
		mCacheTargetIds.clear();
	}

	/**
	 * Registers actionCall under the intent's action and sends the intent through RCloudContext;
	 * the reply broadcast must carry the same action and the callback's hash code for BaseReceiver
	 * to find it. Needs an attached activity, because registration uses getActivity().
	 */
	public void sendAction(Intent intent, ActionCallback actionCall) {

		String action = intent.getAction();

		if (!mIntentFilter.hasAction(action)) {
			mIntentFilter.addAction(action);
			getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
			isRegister = true;
		}

		if (!mActionCallbackMap.containsKey(action))
			mActionCallbackMap
					.put(action, Collections.synchronizedList(new ArrayList<ActionCallback>()));

		mActionCallbackMap.get(action).add(actionCall);

		// BaseReceiver matches a reply to this callback by this value, so two callbacks with equal
		// hash codes cannot be told apart.
		intent.putExtra("io.rong.imkit.service.RongIMService.EXTRA_ACTION_HASHCODE",
				actionCall.hashCode());

		// Without an RCloudContext instance nothing is sent, yet the callback stays registered.
		if (RCloudContext.getInstance() != null)
			RCloudContext.getInstance().sendAction(intent);		
	}

	public void receiveData(Intent mIntent) {

	}

	public void receivePageIntent(Intent intent) {

	}

	/**
	 * 广播接收器
	 */
	private class BaseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, final Intent intent) {

			// The lists are checked in order: page actions take precedence over custom actions,
			// which take precedence over pending callbacks.
			String action = intent.getAction();

			if (bundleActions.contains(action)) {
				receivePageIntent(intent);
			} else if (customActions.contains(action)) {

				// receiveData runs on the worker thread, so overrides must not touch views
				// directly.
				mWorkHandler.post(new Runnable() {
					@Override
					public void run() {
						receiveData(intent);
					}
				});

				if ("client_connected_to_sdk".equals(action)) {

					Toast.makeText(getActivity(),
							"connected", Toast.LENGTH_SHORT).show();
				} else if ("client_disconnect_to_sdk".equals(action)) {
					Toast.makeText(getActivity(), "disconnect",
							Toast.LENGTH_SHORT).show();
				}

			} else if (mActionCallbackMap != null
					&& mActionCallbackMap.containsKey(action)) {
				int hashCode = intent.getIntExtra(
						"io.rong.imkit.service.RongIMService.EXTRA_ACTION_HASHCODE", -1);
				
				
				// The hash code is stripped before the intent is handed to the callback.
				intent.removeExtra("io.rong.imkit.service.RongIMService.EXTRA_ACTION_HASHCODE");

				List<ActionCallback> actionCalls = mActionCallbackMap
						.get(action);

				if(actionCalls == null)
					return;
				
				// Example: callbacks A and B wait on one action; a reply carrying B's hash code
				// with intent_is_complete true calls B and removes it, leaving A; when A's
				// completing reply removes A, the list is empty and the action's entry is dropped.
				int index = -1;
				for (int i = 0; i < actionCalls.size(); i++)
					if (hashCode == actionCalls.get(i).hashCode()) {
						index = i;
						break;
					}

				// A reply without intent_is_complete leaves the callback registered for further
				// replies.
				if (index >= 0) {
					if (intent.getBooleanExtra(
							"intent_is_complete", false))
						actionCalls.remove(index).callback(intent);
					else
						actionCalls.get(index).callback(intent);
				} else {
					Log.d("ActionBaseFragment---", "actionCall is null" +action);
				}

				if (actionCalls.isEmpty())
					mActionCallbackMap.remove(action);

			}
		}

	}

	/**
	 * 取消监听
	 */
	public void onDestroy() {

		if (isRegister
				&& getActivity() != null
				&& mBroadcastReceiver != null)
			getActivity().unregisterReceiver(mBroadcastReceiver);
		
		// Quitting the looper stops the worker thread and discards any receiveData tasks still
		// queued.
		if (mLooper != null)
			mLooper.quit();
		
		super.onDestroy();

	}
	
	/**
	 * Records each new action in customActions and adds it to the filter; the filter step is
	 * skipped before onCreate builds it or while no activity is attached, but the recorded action
	 * is picked up by the call in onCreate.
	 */
	public void registerActions(List<String> actions) {
		if (actions != null && !actions.isEmpty()) {

			for (String action : actions) {

				if (!customActions.contains(action))
					customActions.add(action);

				if (mIntentFilter != null
						&& !mIntentFilter.hasAction(action)
						&& mBroadcastReceiver != null
						&& getActivity() != null) {
					mIntentFilter.addAction(action);
					getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
					isRegister = true;
				}

			}
		}

	}

	/**
	 * Same as registerActions for page actions but without its null checks, so it must run only
	 * after onCreate with an activity attached.
	 */
	public void registerBundleActions(List<String> actions) {
		if (actions != null && !actions.isEmpty()) {

			for (String action : actions) {

				if (!bundleActions.contains(action))
					bundleActions.add(action);

				if (!mIntentFilter.hasAction(action)) {
					mIntentFilter.addAction(action);
					getActivity().registerReceiver(mBroadcastReceiver, mIntentFilter);
					isRegister = true;
				}

			}
		}

	}

	/**
	 * 该接口动作完成后调用
	 */
	public interface ActionCallback {
		public void callback(Intent intent);
	}

	public interface GetDiscussionInfoCallback {

		public void onError();

		public void onSuccess(UIDiscussion o);

	}

	public interface GetUserInfoCallback {

		public void onError();

		public void onExist(Object o);

		public void onSuccess(UIUserInfo userInfo);
	}

	public void setCurrentConversationTargetId(String targetId) {

		if (RCloudContext.getInstance() != null)
			RCloudContext.getInstance().setCurrentTargetId(targetId);

	}

	protected void getUserInfo(String targetId, final GetUserInfoCallback callback) {
		getUserInfo(false, targetId, callback);
	}

	/**
	 * Resolves a user in this order: cache (unless forceUpdate), the user info provider, the
	 * current user, then a remote fetch through RongIMClient. A null callback or a blank id
	 * returns without any callback.
	 */
	protected void getUserInfo(boolean forceUpdate, final String targetId,
			final GetUserInfoCallback callback) {

		if (callback == null || targetId == null
				|| TextUtils.isEmpty(targetId.trim()))
			return;

		if (!forceUpdate) {
			if (mCacheTargetIds.containsKey(targetId)) {
				// A hit reports through onExist, not onSuccess, with whatever object is stored
				// under that key, since discussion ids share the map.
				callback.onExist(mCacheTargetIds.get(targetId));
				return;
			}
		}

		if (RCloudContext.getInstance() != null
				&& RCloudContext.getInstance().getGetUserInfoProvider() != null) {
			RongIMClient.UserInfo userInfo = RCloudContext.getInstance()
					.getGetUserInfoProvider().getUserInfo(targetId);

			if (userInfo != null) {
				UIUserInfo uiUserInfo = new UIUserInfo(userInfo);
				callback.onSuccess(uiUserInfo);
				mCacheTargetIds.put(targetId, uiUserInfo);
				return;
			} else {

				// When the provider has no record, the logged-in user is answered locally before
				// going remote.
				RongIMClient.UserInfo mSelfInfo = null;

				if (RCloudContext.getInstance() != null
						&& RCloudContext.getInstance().getRongIMClient() != null)
					mSelfInfo = RCloudContext.getInstance().getRongIMClient()
							.getCurrentUserInfo();

				if (mSelfInfo != null && targetId.equals(mSelfInfo.getUserId())) {

					UIUserInfo uiUserInfo = new UIUserInfo(mSelfInfo);
					mCacheTargetIds.put(targetId, uiUserInfo);
					callback.onSuccess(uiUserInfo);
					return;
				}

				if (RCloudContext.getInstance() != null
						&& RCloudContext.getInstance().getRongIMClient() != null) {
					RCloudContext
							.getInstance()
							.getRongIMClient()
							.getUserInfo(targetId,
									new RongIMClient.GetUserInfoCallback() {

										@Override
										public void onSuccess(RongIMClient.UserInfo info) {
											if (info != null) {
												UIUserInfo uiUserInfo = new UIUserInfo(info);
												// A result with an empty name is not cached and is
												// reported through onError.
												if (!TextUtils.isEmpty(uiUserInfo.getName())) {
													mCacheTargetIds.put(targetId, uiUserInfo);
													callback.onSuccess(uiUserInfo);
													return;
												}
											}
											callback.onError();
										}

										@Override
										public void onError(
												RongIMClient.GetUserInfoCallback.ErrorCode e) {
											mCacheTargetIds.remove(targetId);
											callback.onError();
										}

									});
				}
			}
		} else {

			// Without a provider, the same self check and remote fetch are used, but a remote
			// success always reaches onSuccess and is cached only when its name is non-empty.
			RongIMClient.UserInfo mSelfInfo = null;

			if (RCloudContext.getInstance() != null
					&& RCloudContext.getInstance().getRongIMClient() != null)
				mSelfInfo = RCloudContext.getInstance().getRongIMClient()
						.getCurrentUserInfo();

			if (mSelfInfo != null && targetId.equals(mSelfInfo.getUserId())) {
				UIUserInfo uiUserInfo = new UIUserInfo(mSelfInfo);
				mCacheTargetIds.put(targetId, uiUserInfo);
				callback.onSuccess(uiUserInfo);
				return;
			}

			if (RCloudContext.getInstance() != null
					&& RCloudContext.getInstance().getRongIMClient() != null) {
				RCloudContext
						.getInstance()
						.getRongIMClient()
						.getUserInfo(targetId,
								new RongIMClient.GetUserInfoCallback() {

									@Override
									public void onSuccess(RongIMClient.UserInfo info) {
										
										UIUserInfo uiUserInfo = new UIUserInfo(info);	
										
										if(!TextUtils.isEmpty(uiUserInfo.getName()))
											mCacheTargetIds.put(targetId, uiUserInfo);
										callback.onSuccess(uiUserInfo);
									}

									@Override
									public void onError(
											RongIMClient.GetUserInfoCallback.ErrorCode e) {
										if(e != null)
											Log.d("ActionBaseFragment", "----getUserInfo-----ErrorCode:" +e.getValue() +"userId:" +targetId);
										callback.onError();
									}

									
								});
			}
		}

	}

	/**
	 * Requests discussion details by broadcast and reports the result through callback1. An id
	 * already in the cache, whether its request is pending or finished, returns at once with no
	 * callback; a failed request removes the marker so it can be retried.
	 */
	public void getDiscussionInfo(final String discussionId,
			final GetDiscussionInfoCallback callback1) {

		if (callback1 == null || discussionId == null
				|| TextUtils.isEmpty(discussionId.trim()))
			return;

		synchronized (lock) {

			if (mCacheTargetIds.containsKey(discussionId)) {
				return;
			} else
				mCacheTargetIds.put(discussionId, discussionId);
		}

		Intent intent = new Intent(RongConst.BROADCAST.ACTION_DISCUSSION_INFO_GET);
		intent.putExtra("multi_talk_id", discussionId);

		sendAction(intent, new ActionCallback() {

			@Override
			public void callback(Intent intent) {

				if (intent.getBooleanExtra(
						"intent_api_operation_status", false)) {
					UIDiscussion discussion = intent
							.getParcelableExtra("discussion_object");
					if (callback1 != null)
						callback1.onSuccess(discussion);
				} else if (callback1 != null) {
					mCacheTargetIds.remove(discussionId);
					callback1.onError();
				}
			}
		});

	}

	
	 protected void clearListCache () {
		 mCacheTargetIds.clear();
	 }
	 
	 
	 /**
	  * Returns null when RCloudContext or its client is missing, or when the client has no current
	  * user info.
	  */
	 protected RongIMClient.UserInfo getCurrentUserInfo() {
		 return RCloudContext.getInstance() != null
					&& RCloudContext.getInstance().getRongIMClient() != null
					&& RCloudContext.getInstance().getRongIMClient()
							.getCurrentUserInfo() != null ? RCloudContext
					.getInstance().getRongIMClient().getCurrentUserInfo() : null;
	 }
}
