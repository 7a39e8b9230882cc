/*
 * Bridges the RongCloud IM SDK to the app's local database and screens, as a single instance
 * created once through init. Building it registers this object as the SDK's user-info and
 * group-info provider and as its conversation click listener. setOtherListener must be called
 * afterwards to also receive and send-intercept messages. Incoming messages cache the sender's
 * profile, run app command messages (system notices, team joins, match notices), then broadcast a
 * refresh. Clicks on rich messages open event or player screens based on a JSON extra that the
 * command handling itself writes.
 */
package cn.bmob.app.pkball.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.bmob.app.greendao.GroupInfo;
import cn.bmob.app.greendao.SystemMessage;
import cn.bmob.app.greendao.RecordEntity;
import cn.bmob.app.pkball.R;
import cn.bmob.app.pkball.message.PKBallCommandRequestMessage;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.support.utils.DBUtil;
import cn.bmob.app.pkball.support.utils.L;
import cn.bmob.app.pkball.support.utils.RongCloudUtils;
import cn.bmob.app.pkball.support.utils.StringUtil;
import cn.bmob.app.pkball.ui.me.EventDetailsActivity;
import cn.bmob.app.pkball.ui.me.PlayerDynamicActivity;

import io.rong.imkit.PushNotificationManager;
import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.notification.PushNotificationMessage;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 融云SDK事件监听处理。
 */
public class RongCloudEvent implements Handler.Callback, RongIM.ConversationBehaviorListener, RongIM.GroupInfoProvider, RongIM.OnSendMessageListener, RongIM.UserInfoProvider, RongIMClient.OnReceiveMessageListener, RongIMClient.OnReceivePushMessageListener {

    /**
     * Stays null until init runs, so getInstance returns null before then.
     */
    private static RongCloudEvent mRongCloudInstance;

    private Context mContext;

    private Handler mHandler;

    /**
     * 初始化 Context
     * @param context 上下文
     */
    public static void init(Context context) {

        // Only the first call builds the instance; later calls keep the first Context and ignore
        // their argument.
        if (mRongCloudInstance == null) {

            synchronized (RongCloudEvent.class) {

                if (mRongCloudInstance == null) {
                    mRongCloudInstance = new RongCloudEvent(context);
                }
            }

        }
    }

    /**
     * 构造方法
     * @param context
     */
    private RongCloudEvent(Context context) {
        // Provider lookups and message storage all open the database through this Context.
        mContext = context;
        // Registers listeners with RongIM, so RongIM must already be set up before init is called.
        initDefaultListener();
        mHandler = new Handler(this);
    }

    /**
     * 获得 RongCloud 实例。
     * @return  RongCloud。
     */
    public static RongCloudEvent getInstance() {
        return mRongCloudInstance;
    }


    /**
     * 初始化，设置事件监听。
     */
    private void initDefaultListener() {
        // The true flag asks the SDK to cache what the provider returns, so getUserInfo is not
        // called again for every message.
        RongIM.setUserInfoProvider(this, true);
        RongIM.setGroupInfoProvider(this, true);
        RongIM.setConversationBehaviorListener(this);
        // Makes outgoing messages carry the sender's UserInfo, which is what onReceived reads on
        // the other side to fill the local user table.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    /**
     * 1、消息接收监听器 OnReceiveMessageListener
     * 2、消息发送监听器 OnSendMessageListener
     */
    public void setOtherListener() {
        // Kept apart from the constructor's registration; until this runs, onReceived and
        // onSend/onSent are never called.
        RongIM.getInstance().getRongIMClient().setOnReceiveMessageListener(this);
        RongIM.getInstance().setSendMessageListener(this);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // Returning false marks every Handler message as unhandled; mHandler is created but this
        // class never posts to it.
        return false;
    }

    /**
     * 收到推送消息时，显示自定义的通知。
     * @param message
     * @return
     */
    @Override
    public boolean onReceivePushMessage(PushNotificationMessage message) {

        // Lets the SDK's own push handling run first; this method then always posts its own
        // notification as well.
        L.d("onReceived-onPushMessageArrive:" + message.getContent());
        PushNotificationManager.getInstance().onReceivePush(message);
        Intent intent = new Intent();
        intent.setAction(intent.ACTION_VIEW);

        Conversation.ConversationType conversationType = message.getConversationType();

        Uri uri = Uri.parse("rong://" + RongContext.getInstance().getPackageName()).buildUpon().appendPath("conversationlist").build();
        intent.setData(uri);

        Notification mNotification;

        L.d("onPushMessageArrive-url:" + uri.toString());

        String ticker = "自定义 notification";
        String title = "自定义 title";
        String content = "这是 Content:";

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and overwrites its
        // extras on each push.
        PendingIntent pendingIntent = PendingIntent.getActivity(RongContext.getInstance(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Below API 11 Notification.Builder is unavailable, so the older constructor and
        // setLatestEventInfo are used, with sound only instead of all defaults.
        if (Build.VERSION.SDK_INT < 11) {
            mNotification = new Notification(RongContext.getInstance().getApplicationInfo().icon, ticker, System.currentTimeMillis());
            mNotification.setLatestEventInfo(RongContext.getInstance(), title, content + message.getObjectName(), pendingIntent);
            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
            mNotification.defaults = Notification.DEFAULT_SOUND;
        }
        else {

            mNotification = new Notification.Builder(RongContext.getInstance())
                    .setLargeIcon(getAppIcon())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setTicker(ticker)
                    .setContentTitle(title)     // 标题
                    .setContentText(content + message.getObjectName())      // 正文
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .build();
        }

        NotificationManager notificationManager = (NotificationManager) RongContext.getInstance().getSystemService(RongContext.getInstance().NOTIFICATION_SERVICE);
        // A fixed id of 0 means each new push replaces the previous notification instead of
        // stacking. Returning true tells the SDK the push was handled.
        notificationManager.notify(0, mNotification);
        return true;
    }

    private Bitmap getAppIcon() {
        // Assumes the application icon loads as a BitmapDrawable so its bitmap can be used as the
        // large icon.
        BitmapDrawable bd = (BitmapDrawable) RongContext.getInstance().getApplicationInfo().loadIcon(RongContext.getInstance().getPackageManager());
        return bd.getBitmap();
    }


    /****************************
     * 实现相关监听事件
     *******************************/

    @Override
    public UserInfo getUserInfo(String userId) {
        // The SDK gets null for an empty id or an id with no local record.
        UserInfo userInfo = null;
        if (!StringUtil.isEmpty(userId)) {
            RecordEntity record = DBUtil.getInstance(mContext).getUserInfoByObjectId(userId);
            if (record != null) {
                Uri uri = null;
                if (!StringUtil.isEmpty(record.getImageUrl())) {
                    uri = Uri.parse(record.getImageUrl());
                }
                // onReceived stores the user id in the record's name field and the display name in
                // description, so the fields are read back in that order here.
                userInfo = new UserInfo(record.getName(), record.getDescription(), uri);
            }
        }
        return userInfo; // 得到用户 id 应该展现的用户头像和名字。
    }

    @Override
    public Group getGroupInfo(String groupId) {
        // Returns null for an empty id or a group not yet saved locally; case 2 of
        // handlePKballMessage saves joined teams so they resolve here.
        Group group = null;
        if (!StringUtil.isEmpty(groupId)) {
            GroupInfo groupInfo = DBUtil.getInstance(mContext).getGroupInfoByObjectId(groupId);
            if (groupInfo != null) {
                Uri uri = null;
                if (!StringUtil.isEmpty(groupInfo.getAvatar())) {
                    uri = Uri.parse(groupInfo.getAvatar());
                }
                group = new Group(groupInfo.getObjectId(), groupInfo.getName(), uri);
            }
        }
        return group;  // 得到群组 id 应该展现的群组名和头像。
    }

    /**
     * 消息接收监听器
     * @param message
     * @param i
     * @return
     */
    @Override
    public boolean onReceived(io.rong.imlib.model.Message message, int i) {
        // Sender info is present because setMessageAttachedUserInfo(true) attaches it on the
        // sending side.
        UserInfo userInfo = message.getContent().getUserInfo();
        if (userInfo != null) {     // 保存本地用户信息。
            // Inserts only first-seen users; an existing record is not updated with a newer name
            // or portrait.
            if (DBUtil.getInstance(mContext).getUserInfoByObjectId(userInfo.getUserId()) == null) {      // 数据库中没有该用户的信息，保存本地。
                RecordEntity record = new RecordEntity();
                // The user id goes into name and the display name into description, matching what
                // getUserInfo reads.
                record.setName(userInfo.getUserId());
                record.setDescription(userInfo.getName());
                record.setImageUrl(userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
                DBUtil.getInstance(mContext).addUserInfos(record);
            }
        }

        L.d("收到消息" + message.getConversationType().getName());

        // Command messages are handled before the broadcast, so listeners that refresh on it
        // already see any saved system message.
        handlePKballMessage(message);       // 过滤出自定义的消息进行处理。
        if (message.getContent() instanceof MomentMessage) {        // 动态的评论和赞，存为动态消息。
            RongCloudUtils.saveMomentMsg(mContext, (MomentMessage) message.getContent());
        }
        Intent intent = new Intent();
        intent.setAction("action_receive_message");
        // Sent for every received message, command or not, so screens listening for this action
        // can refresh.
        mContext.sendBroadcast(intent);
        // False lets the SDK go on with its default storage and display of the message.
        return false;       // 按照融云处理
    }

    @Override
    public io.rong.imlib.model.Message onSend(io.rong.imlib.model.Message message) {
        // Returns the message unchanged, so sending proceeds without edits.
        return message;
    }

    @Override
    public boolean onSent(io.rong.imlib.model.Message message, RongIM.SentMessageErrorCode sentMessageErrorCode) {
        // False leaves post-send handling, including errors, to the SDK.
        return false;
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo info) {
        L.d("----onUserPortraitClick");
        // False keeps the SDK's default portrait-click behavior.
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo info) {
        L.d("----onUserPortraitLongClick");
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
        L.d("----onMessageClick");
        // Only rich messages are routed; the extra is JSON like {"msgType":2,"eventId":"..."}, as
        // built by commands 4 and 7 below.
        if (message.getContent() instanceof RichContentMessage) {
            RichContentMessage richContent = ((RichContentMessage) message.getContent());
            L.d("extra:" + richContent.getExtra());
            try {
                JSONObject jsonObject = new JSONObject(richContent.getExtra());
                // msgType 1 or 2 opens the event details screen, 3 opens the player screen, and
                // any other value (including a missing one, read as 0) does nothing.
                switch (jsonObject.optInt("msgType")) {
                    case 1:
                    case 2: {
                        Intent intent = new Intent(context, EventDetailsActivity.class);
                        intent.putExtra("eventId", jsonObject.optString("eventId"));
                        context.startActivity(intent);
                        break;
                    }
                    case 3: {
                        Intent intent = new Intent(context, PlayerDynamicActivity.class);
                        L.d("球员id：" + jsonObject.toString());
                        intent.putExtra("playerId", jsonObject.optString("playerId"));
                        context.startActivity(intent);
                        break;
                    }
                }
            } catch (JSONException e) {
                // An extra that is not valid JSON is logged and the click falls through to the
                // SDK.
                e.printStackTrace();
            }

        }
        // Always false, so the SDK's default click handling also runs after any screen this method
        // starts.
        return false;

    }

    @Override
    public boolean onMessageLinkClick(String s) {
        L.d("----onMessageLinkClick");
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
        L.d("----onMessageLongClick");
        return false;
    }

    /**
     * 对自定义消息进行处理，显示在消息队列内
     * @param message
     */
    private void handlePKballMessage(io.rong.imlib.model.Message message) {
        // Every command message first plays the default notification sound, whatever its command
        // value.
        if (message.getContent() instanceof PKBallCommandRequestMessage) {
            MediaPlayer player = new MediaPlayer();
            try {
                player.reset();
                player.setDataSource(App.getInstance(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Each MediaPlayer is released once playback ends, so a new one is created
                        // per message.
                        mp.release();
                    }
                });
                player.prepare();
                if (!player.isPlaying()) {
                    player.start();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                // On a failed data source or prepare, the player is released at once and command
                // handling still continues.
                player.release();
            }
            PKBallCommandRequestMessage content = (PKBallCommandRequestMessage) message.getContent();       // 获得消息数据。

            // Commands 1 and 6 only store a system message; command 3 and unknown values get just
            // the sound.
            switch (content.getCommand()) {
                case 1:
                    saveSystemMessage(content);
                    break;
                case 2:     // 接受球队邀请
                    // The invite data carries teamId, teamName and optionally teamAvatar; bad JSON
                    // skips the whole join.
                    JSONObject json = parseJSONObject(content.getData());
                    if (json != null) {
                        // Removing the id clears the pending application, so the team is no longer
                        // shown as applied to.
                        App.applyForTeamIds.remove(json.optString("teamId"));       //从已经经过申请的俱乐部ID列表中删除此俱乐部ID。
                        RongCloudUtils.joinGroup(json.optString("teamId"), json.optString("teamName"));     // 加入到融云群组中。
                        // Saves the group locally only when missing so getGroupInfo can resolve
                        // it; the avatar falls back to an empty string.
                        if (DBUtil.getInstance(mContext).getGroupInfoByObjectId(json.optString("teamId")) == null) {
                            RongCloudUtils.addGroup(mContext, new GroupInfo(json.optString("teamId"), json.optString("teamName"), json.optString("teamAvatar", "")));
                        }
                        BmobSupport.instance.checkFirstOperatingUpdate(mContext, 3);
                    }
                    break;
                case 4:     // 赛事挑战系统消息 --- 添加Extra
                    saveSystemMessage(content);
                    JSONObject json1 = parseJSONObject(content.getData());
                    if (json1 != null) {
                        // Builds a match-challenge notice for the team's group chat; the image
                        // argument falls back to "no" when teamAvatar is absent.
                        RichContentMessage msg = new RichContentMessage("赛事挑战", json1.optString("teamName") + "发起了与我们球队的比赛。", json1.optString("teamAvatar", "no"));
                        JSONObject jsonOb = new JSONObject();
                        try {
                            // msgType 2 with the eventId makes a click on this notice open
                            // EventDetailsActivity through onMessageClick.
                            jsonOb.put("msgType", 2);
                            jsonOb.put("eventId", json1.optString("eventId"));
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        msg.setExtra(jsonOb.toString());
                        // Sent to the group whose id is awayTeamId from the command data.
                        RongCloudUtils.sendMessageToGroup(json1.optString("awayTeamId"), msg);
                    }
                    break;
                case 5:     // 自动加入讨论组
                    // Adds the sender to the discussion named by eventDiscussionId; without sender
                    // info the join is skipped but the system message save is still attempted.
                    if (message.getContent().getUserInfo() != null) {
                        JSONObject json2 = parseJSONObject(content.getData());
                        if (json2 != null) {
                            String discussId = json2.optString("eventDiscussionId");
                            List<String> l = new ArrayList<>();
                            l.add(message.getContent().getUserInfo().getUserId());
                            RongCloudUtils.addMemberToDiscussion(discussId, l);
                        }
                    }
                    saveSystemMessage(content);
                    break;
                case 6:
                    saveSystemMessage(content);
                    break;
                case 7:     // 赛事结束处理     MsgType = 2,
                    saveSystemMessage(content);
                    JSONObject json4 = parseJSONObject(content.getData());
                    if (json4 != null) {
                        // Scores are read with optInt, so missing values show as 0; e.g. hostScore
                        // 3 and awayScore 1 give "...比分是 3 : 1".
                        RichContentMessage msg = new RichContentMessage("比赛结束", json4.optString("teamName") + "与我们球队的比赛结束，比分是 " + json4.optInt("hostScore") + " : " + json4.optInt("awayScore"), json4.optString("teamAvatar", "no"));
                        JSONObject jsonOb = new JSONObject();
                        try {
                            // Same msgType 2 extra as command 4, so the result notice also opens
                            // the event details screen.
                            jsonOb.put("msgType", 2);
                            jsonOb.put("eventId", json4.optString("eventId"));
                        }
                        catch (JSONException e) {
                            e.printStackTrace();
                        }
                        msg.setExtra(jsonOb.toString());
                        RongCloudUtils.sendMessageToGroup(json4.optString("awayTeamId"), msg);
                    }
                    break;
            }
        }
    }

    /**
     * 保存系统消息到本地数据库。
     * @param content
     */
    private void saveSystemMessage(PKBallCommandRequestMessage content) {
        // The sender's id, name and portrait are columns of the saved row, so nothing is stored
        // when sender info is absent.
        if (content.getUserInfo() != null) {
            // Each row stores the command number, the raw data string, two false flags and the
            // current time as received time.
            SystemMessage message = new SystemMessage(Integer.valueOf(content.getCommand()),
                    content.getData(), false, content.getUserInfo().getUserId(), content.getUserInfo().getName(),
                    content.getUserInfo().getPortraitUri() == null ? null : content.getUserInfo().getPortraitUri().toString(), false, new Date(System.currentTimeMillis()));
            DBUtil.getInstance(mContext).addSystemMessage(message);
        }
        else {
            L.e("content.getUserInfo 对象为空，无法保存系统消息到本地。");
        }
    }

    /**
     * 把系统消息data转化为JSONObject。
     * @param content
     * @return 返回null，转化失败。
     */
    private JSONObject parseJSONObject(String content) {
        // Callers treat null as failure and skip their JSON-dependent steps.
        JSONObject obj = null;
        try {
            obj = new JSONObject(content);
        }
        catch (JSONException e) {
            e.printStackTrace();
            L.d("PKBallCommandRequestMessage 对象中的data无法转换为JSONObject");
            // Invalid JSON is logged and turned into null rather than thrown, so one bad command
            // does not stop onReceived.
            return null;
        }
        return obj;
    }
}
