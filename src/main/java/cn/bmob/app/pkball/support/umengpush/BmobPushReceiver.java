/*
 * Receives the push broadcast and starts MyPushIntentService with the message text copied under
 * the extra key "body". No parsing happens here, and a broadcast without msg passes a null body
 * on.
 */
package cn.bmob.app.pkball.support.umengpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Bmob 推送到达本机（广播 cn.bmob.push.action.MESSAGE，消息 JSON 在 msg 中），交给推送服务 MyPushIntentService
 */
public class BmobPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, MyPushIntentService.class).putExtra("body", intent.getStringExtra("msg")));
    }
}
