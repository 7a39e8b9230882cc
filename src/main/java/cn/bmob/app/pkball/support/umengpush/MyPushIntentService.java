/*
 * Handles incoming push messages. The "body" extra is parsed as JSON into a UMessage, and a
 * notification is built from its extra title, describe and url. The raw JSON is saved as a
 * PushMessage through AreaDao, and the message is then reported to UTrack. showNotification writes
 * the title, describe and url fields before it reads them in the same call. Any exception along
 * the way is logged and ends the handling of that message.
 */
package cn.bmob.app.pkball.support.umengpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import cn.bmob.app.greendao.PushMessage;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.model.entity.AdNews;
import cn.bmob.app.pkball.support.util.AreaDao;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.AdNewsDetailsActivity;

import com.umeng.common.message.Log;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import java.util.Date;

import org.json.JSONObject;

public class MyPushIntentService extends UmengBaseIntentService {
	private static final String TAG = MyPushIntentService.class.getName();

	@Override
	protected void onMessage(Context context, Intent intent){
		super.onMessage(context, intent);
		try {
			String message = intent.getStringExtra("body");
			// A missing or malformed body makes this throw, so neither the notification nor the
			// tracking call runs.
			UMessage msg = new UMessage(new JSONObject(message));
			showNotification(context, msg,message);
			// Reached only when showNotification returned without throwing.
			UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
		} catch (Exception e) {
			Log.e(TAG, e.getMessage());
		}
	}

	private NotificationManager notificationManager;
	private PendingIntent pendingIntent;

	private void showNotification(Context context, UMessage msg,String message) {
		NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// An empty or missing "title", "describe" or "url" falls back to fixed text, so no
		// value is kept from an earlier message.
		if (!StringUtil.isEmpty(msg.extra.get("title"))) {
			title = msg.extra.get("title");
		} else {
			title = "PkBall";
		}

		if (!StringUtil.isEmpty(msg.extra.get("describe"))) {
			describe = msg.extra.get("describe");
		} else {
			describe = "PkBall-让运动更快乐！";
		}

		if (!StringUtil.isEmpty((msg.extra.get("url")))) {
			url = msg.extra.get("url");
		} else {
			url = "Pkball";
		}
		Notification notification = new Notification();
		notification.icon = R.mipmap.ic_launcher;
		notification.largeIcon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
		notification.tickerText = title;
		// 通知临近的方式
		notification.defaults |= Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		// 点击后自动取消该通知
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// 放入DB
		PushMessage push = new PushMessage(8, message, false, "PUSH", "", "", false, new Date(System.currentTimeMillis()));
		AreaDao.getInstance(this).savePushMessage(push);

		Intent notificationIntent = new Intent(context, AdNewsDetailsActivity.class);
		// A distinct action for each notification keeps PendingIntent.getActivity, called with
		// request code 0 and no flags, from matching an earlier intent and handing back its old
		// extras.
		notificationIntent.setAction("" + System.currentTimeMillis());
		notificationIntent.putExtra("push", push);
		// AdNewsDetailsActivity shows the AdNews it reads under "adNews": the push's title and url
		AdNews adNews = new AdNews();
		adNews.setTitle(title);
		adNews.setUrl(url);
		notificationIntent.putExtra("adNews", adNews);
		pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.setLatestEventInfo(context, title, describe, pendingIntent);
		// The fixed id 119 makes each new push replace the previous notification instead of adding
		// another one.
		manager.notify(119, notification);
	}

	/**
	 * These hold the values of the message being shown; each call to showNotification overwrites
	 * all three.
	 */
	private String title = "Pkball";
	private String describe = "Pkball";
	private String url = "Pkball";

	private String appName = "Pkball";

}
