/*
 * Gives the one-line conversation summary for command messages by mapping the command code to a
 * bracketed label.
 */
package cn.bmob.app.pkball.message;

import io.rong.imkit.RongIM;

/**
 * 描述：会话界面中 PK球通信指令消息的摘要文字。
 */
public class PKBallCommandRequestMessageProvider extends RongIM.MessageProvider<PKBallCommandRequestMessage> {

    private static final String[] COMMAND_NAMES = {"系统消息", "申请入队", "同意入队", "拒绝入队", "赛事挑战", "活动报名", "比赛报名", "比赛比分"};

    @Override
    public CharSequence getContentSummary(PKBallCommandRequestMessage content) {
        int command = content.getCommand();
        // Codes outside 1..7 fall back to index 0. Command 3 shows [拒绝入队], while 9 or -1 shows
        // [系统消息].
        return "[" + COMMAND_NAMES[command > 0 && command < COMMAND_NAMES.length ? command : 0] + "]";
    }
}
