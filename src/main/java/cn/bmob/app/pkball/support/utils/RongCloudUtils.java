/*
 * Wraps the RongIM client for the app. It connects, opens private, group and discussion chat
 * screens, joins and leaves groups, creates discussions, and sends messages. Messages are either
 * custom command messages whose payload is a JSON string, or rich-content notices whose JSON
 * "extra" tells the receiver what kind of notice it is. User and group display data is cached in a
 * local database through DBUtil, using a field mapping that addUser writes and getUserInfoById
 * reads back. Feed ("moment") notices are kept apart, as one Gson-encoded list in the private
 * SharedPreferences file "moment_msg". The read helpers, addMomentMsg and the mark-read method
 * each rewrite that whole list. Most send and membership calls are fire-and-forget: their
 * callbacks only log.
 */
package cn.bmob.app.pkball.support.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import cn.bmob.app.greendao.GroupInfo;
import cn.bmob.app.greendao.RecordEntity;
import cn.bmob.app.pkball.app.App;
import cn.bmob.app.pkball.app.Constants;
import cn.bmob.app.pkball.app.MomentMessage;
import cn.bmob.app.pkball.app.RongCloudEvent;
import cn.bmob.app.pkball.message.PKBallCommandRequestMessage;
import cn.bmob.app.pkball.model.entity.Comment;
import cn.bmob.app.pkball.model.entity.Event;
import cn.bmob.app.pkball.model.entity.Game;
import cn.bmob.app.pkball.model.entity.MomentMsgItem;
import cn.bmob.app.pkball.model.entity.MyUser;
import cn.bmob.app.pkball.model.entity.Team;
import cn.bmob.app.pkball.support.BmobSupport;
import cn.bmob.app.pkball.ui.listener.OnActionListener;
import cn.bmob.v3.listener.GetListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RongCloudUtils {
    /**
     * listener may be null. On success, the listener is told before RongCloudEvent sets up its
     * other listeners. onTokenIncorrect only logs, so in that case the listener receives neither
     * callback.
     */
    public static void connectServer(String mToken, final OnActionListener listener) {
        RongIM.connect(mToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                L.e("------------Token 失效，需要重新获取 Token--------------");
            }

            @Override
            public void onSuccess(String userId) {
                L.d("------------连接融云服务器成功--------------");
                if (listener != null) {
                    listener.onSuccess();
                }
                RongCloudEvent.getInstance().setOtherListener();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                L.e("------------连接融云服务器失败--------------" + errorCode.getMessage());
                if (listener != null) {
                    // The listener receives the numeric code and the text from the same ErrorCode.
                    listener.onFailure(errorCode.getValue(), errorCode.getMessage());
                }
            }
        });
    }

    /**
     * 启动会话界面。
     *
     */
    public static void openUserToUserChat(Context context, MyUser user) {
        // The chat title is the nickname when it is non-empty, otherwise the username. The user's
        // objectId is used as the chat target id.
        RongCloudUtils.openPrivateChat(context, user.getObjectId(), StringUtil.isEmpty(user.getNickname()) ? user.getUsername() : user.getNickname());
    }

    /**
     * 启动单聊界面。
     *
     */
    public static void openPrivateChat(Context context, String targetUserId, String title) {
        RongIM.getInstance().startPrivateChat(context, targetUserId, title);
    }

    public static void openGroupChat(Context context, @NonNull Team team) {
        // The team's objectId serves as the group id. This is the same id that addGroup(Team)
        // stores locally.
        RongIM.getInstance().startGroupChat(context, team.getObjectId(), team.getName());
    }

    /**
     * 加入群聊
     *
     */
    public static void joinGroup(final String id, final String name) {
        // The call is asynchronous and the result is only logged. The caller cannot learn whether
        // the join succeeded.
        RongIM.getInstance().getRongIMClient().joinGroup(id, name, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                L.d("成功加入" + name);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                L.e("加入群组失败 " + name);
            }
        });
    }

    /**
     * 退出群组
     *
     */
    public static void exitGroup(String groupId) {
        RongIM.getInstance().getRongIMClient().quitGroup(groupId, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                L.d("退出群组成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                L.e("退出群组失败");
            }
        });
    }


    public static void createDiscussion(Context context,List<String> dataSet, String name, RongIMClient.CreateDiscussionCallback listener) {
        createDiscussion(dataSet, name, listener);
    }

    /**
     * The client takes the name before the member list, which is the reverse of this method's
     * parameter order.
     */
    private static void createDiscussion(List<String> list, String name, RongIMClient.CreateDiscussionCallback listener) {
        RongIM.getInstance().getRongIMClient().createDiscussion(name, list, listener);
    }

    /**
     * 添加讨论组成员
     *
     */
    public static void addMemberToDiscussion(final String discussId, List<String> userIdList) {

        // The call is asynchronous and its outcome is only logged. addPlayersToDiscussion makes
        // the same call but hands the result to a callback.
        RongIM.getInstance().getRongIMClient().addMemberToDiscussion(discussId, userIdList, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                L.d( "添加讨论组成员成功");
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                L.e("添加讨论组成员失败");
            }
        });

    }

    /**
     * 启动讨论组界面
     *
     */
    public static void startDiscussionChat(Context context, String discussId, String name) {

        RongIM.getInstance().startDiscussionChat(context, discussId, name);
    }


    /**
     * 同步用户信息。
     *
     */
    public static void addUser(Context context, @NonNull MyUser user) {
        // RecordEntity fields are reused: name holds the user's objectId, description holds the
        // display name, and imageUrl holds the avatar. getUserInfoById reads them back in the same
        // order.
        RecordEntity userInfo = new RecordEntity();
        userInfo.setName(user.getObjectId());
        userInfo.setDescription(StringUtil.isEmpty(user.getNickname())? user.getUsername() : user.getNickname());
        userInfo.setImageUrl(user.getAvatar());
        DBUtil.getInstance(context).addUserInfos(userInfo);
    }

    /**
     * 同步群组信息
     *
     */
    public static void addGroup(Context context, @NonNull Team team) {
        // Copies the team's id, name and avatar into a GroupInfo, then stores it through the
        // overload below.
        GroupInfo groupInfo = new GroupInfo();
        groupInfo.setObjectId(team.getObjectId());
        groupInfo.setName(team.getName());
        groupInfo.setAvatar(team.getAvatar());
        addGroup(context, groupInfo);
    }

    /**
     * 同步群组信息
     *
     */
    public static void addGroup(Context context, @NonNull GroupInfo groupInfo) {
        DBUtil.getInstance(context).addGroupInfo(groupInfo);
    }

    /**
     * 发送运动球通信指令
     */
    public static void sendCommandMessage(Context context, String targetId, int command, String data) {
        // The current user must be logged in, because its objectId is read here. The sender's
        // UserInfo is attached so the receiver can show who sent the command.
        UserInfo userInfo = RongCloudEvent.getInstance().getUserInfo(BmobSupport.instance.getCurrentUser(context).getObjectId());
        final PKBallCommandRequestMessage message = PKBallCommandRequestMessage.obtain(command, data);
        message.setUserInfo(userInfo);
        RongIMClient rongClient = RongIM.getInstance().getRongIMClient();
        // Sent as a private message. The literal "content" and the JSON payload fill the two
        // push-text arguments.
        rongClient.sendMessage(Conversation.ConversationType.PRIVATE, targetId, message, "content", data, new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode e) {
                L.e("------PKBallCommandRequestMessage----onError--");
            }

            @Override
            public void onSuccess(Integer integer) {
                L.d("------PKBallCommandRequestMessage----onSuccess--" + message.getData());
            }
        });
    }

    /**
     * 发送消息到群组
     */
    public static void sendMessageToGroup(String groupId, final RichContentMessage richContentMessage) {
        // A failed send is silently ignored; only success is logged.
        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.GROUP, groupId, richContentMessage, "content", richContentMessage.getContent(), new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                L.d("成功发送一条群组消息");
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 发送消息到讨论组
     */
    public static void sendMessageToDiscussion(String discussionId, final RichContentMessage richContentMessage) {
        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.DISCUSSION, discussionId, richContentMessage, "content", richContentMessage.getContent(), new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
                L.d("成功发送一条讨论组消息");
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * 活动报名后通知讨论组
     */
    public static void sendSignUpMessage(String discussionId, String eventTitle, String eventTime, String playerId, String avatar) {
        // If a put fails, the stack trace is printed and the extra keeps whatever keys were
        // already added.
        JSONObject obj = new JSONObject();
        try {
            obj.put("msgType", 3);
            obj.put("playerId", playerId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // "no" stands in as the image when the avatar is empty. Unlike sendTeamNotice, which sends
        // to a group, this notice goes to a discussion.
        RichContentMessage richContentMessage = new RichContentMessage("活动报名", "我刚报名了 " + eventTitle + " 活动，" + eventTime +"，不见不散>>", StringUtil.isEmpty(avatar)?"no":avatar);
        richContentMessage.setExtra(obj.toString());
        sendMessageToDiscussion(discussionId, richContentMessage);
    }

    public static void sendWelcomeNewPlayer(String discussionId, String playerId, String playerName, String avatar, int memberIndex) {
        // memberIndex is zero-based, so an index of 4 is shown as the 5th member. The id passed in
        // goes to sendTeamNotice, so the message is sent as a GROUP conversation even though the
        // parameter is named discussionId.
        sendTeamNotice(discussionId, "新成员加入", playerName + "加入了我们的球队，成为第 " + (memberIndex + 1) +" 位成员", playerId, avatar);
    }

    /**
     * 球队群里的通知：带 msgType 3 和 playerId 的图文消息，头像为空时图片为 "no"
     */
    private static void sendTeamNotice(String teamId, String title, String content, String playerId, String avatar) {
        // Every team notice carries msgType 3 plus the player's id in its extra, whatever its
        // title and text.
        JSONObject obj = new JSONObject();
        try {
            obj.put("msgType", 3);
            obj.put("playerId", playerId);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        RichContentMessage richContentMessage = new RichContentMessage(title, content, StringUtil.isEmpty(avatar)?"no":avatar);
        richContentMessage.setExtra(obj.toString());
        sendMessageToGroup(teamId, richContentMessage);
    }

    /**
     * 向队长发送入队申请
     * @param context
     * @param team
     */
    public static void sendMessageApplyForTeam(Context context, @NonNull Team team) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("teamId", team.getObjectId());
            obj.put("teamName", team.getName());
            obj.put("teamAvatar", team.getAvatar());
            // The team's player list and captain must both be non-null. The count is the size of
            // the player list when the request is built.
            obj.put("teamPlayerCount", team.getPlayer().size());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommandMessage(context, team.getCaptain().getObjectId(), 1, obj.toString());
    }

    /**
     * 发送消息给被约球队
     * 告诉他们有人要约战
     * @param context
     * @param event 约战信息
     * @param team 约战团队信息
     */
    public static void sendMessageToAwayCaptain(Context context, Event event, @NonNull Team team, @NonNull Team awayTeam) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("eventId", event.getObjectId());
            obj.put("teamId", team.getObjectId());
            obj.put("teamName", team.getName());
            obj.put("teamAvatar", team.getAvatar());
            obj.put("awayTeamId", awayTeam.getObjectId());
            obj.put("awayTeamName", awayTeam.getName());
            obj.put("awayTeamAvatar", awayTeam.getAvatar());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // Command 4 goes to the away team's captain, with the ids, names and avatars of the event
        // and both teams.
        sendCommandMessage(context, awayTeam.getCaptain().getObjectId(), 4, obj.toString());
    }

    /**
     * 发送消息给创建比赛的人
     * 告诉他已经有人应约比赛
     * @param context
     * @param founderId
     */
    public static void sendMessageToFounder(Context context, String founderId, Event event, @NonNull Team awayTeam) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("eventId", event.getObjectId());
            obj.put("awayTeamId", awayTeam.getObjectId());
            obj.put("awayTeamName", awayTeam.getName());
            obj.put("awayTeamAvatar", awayTeam.getAvatar());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // This overload differs from the one below by its awayTeam parameter, and it sends command
        // 6 instead of 5.
        sendCommandMessage(context, founderId, 6, obj.toString());
    }

    /**
     * 发送消息给创建比赛的人
     * @param context
     * @param founderId
     */
    public static void sendMessageToFounder(Context context, String founderId, Event event) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("eventId", event.getObjectId());
            obj.put("eventTitle", event.getTitle());
            // The discussion id lets the founder's side find the event's discussion group.
            obj.put("eventDiscussionId", event.getDiscussionId());
        }catch (JSONException e) {
            e.printStackTrace();
        }
        sendCommandMessage(context, founderId, 5, obj.toString());
    }

    /**
     * 获取全部的未读消息数
     */
    public static int getTotalUnreadCount() {
        // Returns 0 when there is no client, rather than calling through a null reference.
        if(RongIM.getInstance().getRongIMClient() != null)
            return RongIM.getInstance().getRongIMClient().getTotalUnreadCount();
        else return 0;
    }

    /**
     * Created eagerly. It is needed only for the instance methods getUserInfoById and addFriend.
     */
    private static final RongCloudUtils instance = new RongCloudUtils();

    public static RongCloudUtils getInstance() {
        return instance;
    }

    /**
     * 本地缓存的用户信息，没有时为 null
     */
    public RongIMClient.UserInfo getUserInfoById(String userId) {
        RecordEntity record = DBUtil.getInstance(App.getInstance()).getUserInfoByObjectId(userId);
        // Reverses addUser's mapping: name is the user id, description is the display name, and
        // imageUrl is the avatar. Returns null when nothing is cached.
        return record == null ? null : new RongIMClient.UserInfo(record.getName(), record.getDescription(), record.getImageUrl());
    }

    /**
     * 同步好友的用户信息（本地还没有时）
     */
    public void addFriend(@NonNull MyUser user) {
        // Adds the user only when no record exists, so a cached entry is never overwritten by this
        // call.
        if (getUserInfoById(user.getObjectId()) == null) {
            addUser(App.getInstance(), user);
        }
    }

    /**
     * 启动群组会话界面
     */
    public static void startGroupChat(Context context, String groupId, String title) {
        RongIM.getInstance().startGroupChat(context, groupId, title);
    }

    /**
     * 创建讨论组，成功后打开它的会话界面
     */
    public static void createDiscussionChat(final Context context, List<String> userIds, final String name) {
        createDiscussion(userIds, name, new RongIMClient.CreateDiscussionCallback() {
            @Override
            public void onSuccess(String discussionId) {
                // The chat opens under the same name the discussion was created with.
                startDiscussionChat(context, discussionId, name);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                L.e("创建讨论组失败 " + name);
            }
        });
    }

    /**
     * 添加讨论组成员，结果交给 callback
     */
    public static void addPlayersToDiscussion(String discussionId, List<String> userIds, RongIM.OperationCallback callback) {
        // The callback is passed through unchanged, so the caller handles both success and error.
        RongIM.getInstance().getRongIMClient().addMemberToDiscussion(discussionId, userIds, callback);
    }

    /**
     * 打开比赛的讨论组
     */
    public static void openDiscussionChat(Context context, String discussionId, String title) {
        startDiscussionChat(context, discussionId, title);
    }

    /**
     * 创建讨论组，结果交给 callback
     */
    public static void createDiscussionChat(Context context, List<String> userIds, String name,
                                            RongIMClient.CreateDiscussionCallback callback) {
        createDiscussion(userIds, name, callback);
    }

    /**
     * 发文字消息到讨论组
     */
    public static void sendMessageToDiscussion(String discussionId, TextMessage message) {
        // This overload is chosen for a TextMessage; the RichContentMessage overload above handles
        // rich notices. The message text is also used as the push data.
        send(Conversation.ConversationType.DISCUSSION, discussionId, message, message.getContent());
    }

    /** 比赛挑战：主队向客队（或个人向对手）发起 */
    public static void sendBallMsgChallengeGame(String userId, Game game) {
        // Every game notice below is sent through sendGameMessage and differs only in title, text
        // and MsgType, which runs from 11 to 17. The receiver reads GameId and MsgType from the
        // extra.
        sendGameMessage(userId, "比赛挑战", homeName(game) + " 向你们发起了挑战", game, 11);
    }

    public static void sendBallMsgChallengeGameByPlayer(String userId, Game game) {
        sendGameMessage(userId, "比赛挑战", homeName(game) + " 向你发起了挑战", game, 12);
    }

    /** 对方接受了挑战 */
    public static void sendBallMsgAcceptChallengeGame(String userId, Game game) {
        sendGameMessage(userId, "接受挑战", "对方接受了你的挑战，比赛确定", game, 13);
    }

    /** 有球队或球员报名了比赛 */
    public static void sendBallMsgSignUpGame(String userId, Game game) {
        sendGameMessage(userId, "比赛报名", "有新的报名：" + homeName(game) + " 的比赛", game, 14);
    }

    /** 发起人选定了对手 */
    public static void sendBallMsgSelectTeam(String userId, Game game) {
        sendGameMessage(userId, "比赛确定", homeName(game) + " 选择了与你们比赛", game, 15);
    }

    /** 比赛的时间、场地或规则改了 */
    public static void sendBallMsgUpdateGameInfo(String userId, Game game) {
        sendGameMessage(userId, "比赛修改", homeName(game) + " 的比赛信息已修改", game, 16);
    }

    /** 比分确定：球队赛发到讨论组，个人赛发给客方 */
    public static void sendBallMsgUpdateGameScore(Game game) {
        // With scores 3 and 1 the text is "比分已确定 3 : 1". A discussion id takes priority. Without
        // one, the text goes to the away player. When neither is set, nothing is sent.
        String text = "比分已确定 " + game.getHomeScore() + " : " + game.getAwayScore();
        if (game.getDiscussionId() != null) {
            sendMessageToDiscussion(game.getDiscussionId(), new TextMessage(text));
        } else if (game.getAwayPlayer() != null) {
            sendGameMessage(game.getAwayPlayer().getObjectId(), "比分确定", text, game, 17);
        }
    }

    private static String homeName(Game game) {
        // Uses the home team's name when a team is set, otherwise the home player's nick. One of
        // the two must be non-null.
        return game.getHome() != null ? game.getHome().getName() : game.getHomePlayer().getNick();
    }

    /**
     * 比赛通知：带 GameId 和 MsgType 的图文消息
     */
    private static void sendGameMessage(String userId, String title, String content, Game game, int msgType) {
        // The image is always "no". The extra keys are GameId and MsgType, capitalized, unlike the
        // msgType and playerId keys in team notices.
        RichContentMessage message = new RichContentMessage(title, content, "no");
        JSONObject extra = new JSONObject();
        try {
            extra.put("GameId", game.getObjectId());
            extra.put("MsgType", msgType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        message.setExtra(extra.toString());
        send(Conversation.ConversationType.PRIVATE, userId, message, content);
    }

    private static void send(Conversation.ConversationType type, String targetId, RongIMClient.MessageContent message, String pushData) {
        // Success is ignored and failures are logged with their error code. Callers get no result.
        RongIM.getInstance().getRongIMClient().sendMessage(type, targetId, message, "content", pushData, new RongIMClient.SendMessageCallback() {
            @Override
            public void onSuccess(Integer integer) {
            }

            @Override
            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                L.e("消息发送失败：" + errorCode);
            }
        });
    }

    /**
     * 发给一个用户的文字消息（单聊）
     */
    public static void sendTextMessageToUser(String userId, String text) {
        // Sent through RongIM rather than its client, with no callback, so the outcome is not
        // reported.
        RongIM.getInstance().sendMessage(RongIMClient.ConversationType.PRIVATE, userId, TextMessage.obtain(text), null);
    }

    /**
     * 邀请球员加入球队：单聊告诉他球队的名字
     */
    public static void sendBallMsgInviteJoinTeam(String playerId, @NonNull Team team) {
        sendTextMessageToUser(playerId, "邀请你加入球队" + team.getName() + "，到球队详情申请加入吧");
    }

    /**
     * 队员想邀请球员入队：先告诉队长
     */
    public static void sendBallMsgInviteJoinTeamToCaptain(String captainId, @NonNull Team team, @NonNull MyUser player) {
        sendTextMessageToUser(captainId, "我想邀请" + player.getNick() + "加入" + team.getName());
    }

    /**
     * 同意入队申请（指令 2）
     */
    public static void sendBallMsgAgreeJoinTeam(String playerId, String teamId, String teamName) {
        // The payload comes from teamJson, the same as the refusal below; only the command
        // constant differs.
        sendCommandMessage(App.getInstance(), playerId, Constants.COMMAND_AGREE_APPLY_FOR_TEAM, teamJson(teamId, teamName));
    }

    /**
     * 拒绝入队申请（指令 3）
     */
    public static void sendBallMsgRefusalJoinTeam(String playerId, String teamId, String teamName) {
        sendCommandMessage(App.getInstance(), playerId, Constants.COMMAND_REFUSE_APPLY_FOR_TEAM, teamJson(teamId, teamName));
    }

    private static String teamJson(String teamId, String teamName) {
        // If a put fails, the stack trace is printed and the JSON keeps whatever was already
        // added.
        JSONObject obj = new JSONObject();
        try {
            obj.put("teamId", teamId);
            obj.put("teamName", teamName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    /**
     * 球队群里欢迎新队员
     */
    public static void sendWelcomeNewPlayerMessage(String teamId, @NonNull MyUser player) {
        // Goes to the team's group as a team notice, with the player's id and avatar. An empty
        // avatar becomes "no".
        sendTeamNotice(teamId, "新成员加入", player.getNick() + "加入了我们的球队", player.getObjectId(), player.getAvatar());
    }

    /**
     * 球队群里通知换了队长
     */
    public static void sendUpdateCaptainMessage(String teamId, @NonNull MyUser captain) {
        sendTeamNotice(teamId, "更换队长", captain.getNick() + "成为了球队的新队长", captain.getObjectId(), captain.getAvatar());
    }

    /**
     * 删除本地的一条消息
     */
    public static void deleteMessage(int messageId) {
        // Deletes only the local copy with this message id, passed as a one-element array.
        RongIM.getInstance().getRongIMClient().deleteMessages(new int[]{messageId});
    }

    /**
     * 评论了别人的动态后，告诉动态的发布人
     */
    public static void sendMomentMsgComment(Context context, String publisherId, String momentId, String commentId) {
        // The current user's id marks who commented. The comment id lets the receiver fetch the
        // comment text in saveMomentMsg.
        sendMomentMsg(publisherId, MomentMessage.obtain(BmobSupport.instance.getCurrentUser(context).getObjectId(), momentId, commentId, false));
    }

    /**
     * 赞了别人的动态后，告诉动态的发布人
     */
    public static void sendMomentMsgPraise(Context context, String publisherId, String momentId) {
        // Likes carry no comment id, and their praise flag is true.
        sendMomentMsg(publisherId, MomentMessage.obtain(BmobSupport.instance.getCurrentUser(context).getObjectId(), momentId, null, true));
    }

    private static void sendMomentMsg(String publisherId, MomentMessage message) {
        // Both push strings are null.
        RongIM.getInstance().getRongIMClient().sendMessage(Conversation.ConversationType.PRIVATE, publisherId, message, null, null, new RongIMClient.SendMessageCallback() {
            @Override
            public void onError(Integer messageId, RongIMClient.ErrorCode e) {
                L.e("------MomentMessage----onError--");
            }

            @Override
            public void onSuccess(Integer integer) {
                L.d("------MomentMessage----onSuccess--");
            }
        });
    }

    /**
     * 收到动态消息：查出评论（或点赞的人），存为一条未读的动态消息，最新的在前
     */
    public static void saveMomentMsg(final Context context, final MomentMessage message) {
        // Both lookups are asynchronous, and the item is saved only in their onSuccess. A failed
        // lookup stores nothing and only logs.
        if (message.isPraise()) {
            BmobSupport.instance.getPlayerById(context, message.getUserId(), new GetListener<MyUser>() {
                @Override
                public void onSuccess(MyUser user) {
                    addMomentMsg(message, user, null);
                }

                @Override
                public void onFailure(int code, String msg) {
                    L.e("动态消息的点赞人查询失败：" + msg);
                }
            });
        } else {
            // The comment is fetched through cn.bmob.app.pkball.support.common.BmobSupport, a
            // different class from the imported BmobSupport used for the like branch.
            cn.bmob.app.pkball.support.common.BmobSupport.instance.getCommentById(context, message.getCommentId(), new GetListener<Comment>() {
                @Override
                public void onSuccess(Comment comment) {
                    addMomentMsg(message, comment.getUser(), comment.getContent());
                }

                @Override
                public void onFailure(int code, String msg) {
                    L.e("动态消息的评论查询失败：" + msg);
                }
            });
        }
    }

    private static void addMomentMsg(MomentMessage message, MyUser user, String content) {
        // The date is when the notice is saved on this device, not when it was sent.
        MomentMsgItem item = new MomentMsgItem();
        item.momentId = message.getMomentId();
        item.isPraise = message.isPraise();
        item.content = content;
        // The display name is the nick, falling back to the username when the nick is empty.
        item.publisherName = StringUtil.isEmpty(user.getNick()) ? user.getUsername() : user.getNick();
        item.icon = user.getAvatar();
        item.date = System.currentTimeMillis();
        // Reads the whole stored list, inserts the new item at index 0 and writes the whole list
        // back.
        List<MomentMsgItem> items = getAllMomentMsg();
        items.add(0, item);
        saveAllMomentMsg(items);
    }

    /**
     * 全部动态消息，最新的在前
     */
    public static List<MomentMsgItem> getAllMomentMsg() {
        // With no stored list this returns a new empty list, so callers can always add to it.
        String json = momentMsgStore().getString("items", null);
        if (json == null) {
            return new ArrayList<MomentMsgItem>();
        }
        return new Gson().fromJson(json, new TypeToken<List<MomentMsgItem>>() {
        }.getType());
    }

    public static int getUnReadMomentMsgCount() {
        int count = 0;
        // Counts every stored item whose isRead is false.
        for (MomentMsgItem item : getAllMomentMsg()) {
            if (!item.isRead) {
                count++;
            }
        }
        return count;
    }

    public static void updateAllMomentMsgRead() {
        // Marks every item read and rewrites the whole list.
        List<MomentMsgItem> items = getAllMomentMsg();
        for (MomentMsgItem item : items) {
            item.isRead = true;
        }
        saveAllMomentMsg(items);
    }

    public static void deleteAllMomentMsg() {
        // Clears the whole "moment_msg" file, so getAllMomentMsg then returns an empty list.
        momentMsgStore().edit().clear().apply();
    }

    private static void saveAllMomentMsg(List<MomentMsgItem> items) {
        // apply writes to disk in the background, but the in-memory preferences update at once, so
        // the next read sees the new list.
        momentMsgStore().edit().putString("items", new Gson().toJson(items)).apply();
    }

    private static SharedPreferences momentMsgStore() {
        return App.getInstance().getSharedPreferences("moment_msg", Context.MODE_PRIVATE);
    }
}
