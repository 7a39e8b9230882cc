/*
 * A custom RongIM message that carries one command code plus a payload string. It is built in one
 * of three ways: obtain() when sending, the byte[] constructor when a JSON body is decoded, or the
 * Parcel constructor through CREATOR. encode() and the byte[] constructor form one pair, using
 * UTF-8 JSON with the keys command and data. writeToParcel and the Parcel constructor form a
 * second pair, which also carries pushContent while the JSON pair does not.
 */
package cn.bmob.app.pkball.message;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.message.utils.RLog;

import java.io.UnsupportedEncodingException;

import me.add1.common.e_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：PK球通信指令消息。command 为 Constants.COMMAND_* 之一，data 为指令的 JSON 内容。
 */
@MessageTag(value = "PKB:CommandRequestMsg", flag = MessageTag.ISPERSISTED)
public class PKBallCommandRequestMessage extends RongIMClient.MessageContent {
    private int command;
    private String data;

    protected PKBallCommandRequestMessage() {
    }

    public PKBallCommandRequestMessage(Parcel in) {
        // Must read in the same order writeToParcel writes: command, then data, then pushContent.
        setCommand(e_2.d(in));
        setData(e_2.f(in));
        setPushContent(e_2.f(in));
    }

    public PKBallCommandRequestMessage(byte[] data) {
        try {
            JSONObject jsonObj = new JSONObject(new String(data, "UTF-8"));
            // A missing command key yields 0 and a missing data key yields null. If parsing fails,
            // the error is logged and both fields keep those same defaults.
            setCommand(jsonObj.optInt("command"));
            setData(jsonObj.optString("data", null));
        } catch (JSONException | UnsupportedEncodingException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    public static PKBallCommandRequestMessage obtain(int command, String data) {
        PKBallCommandRequestMessage message = new PKBallCommandRequestMessage();
        message.setCommand(command);
        message.setData(data);
        return message;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("command", command);
            // With the Android JSONObject, a null data removes the key, and the decoder maps that
            // back to null.
            jsonObj.put("data", data);
            return jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            RLog.e("JSONException", e.getMessage());
        }
        // Reached only after an exception, so callers get null instead of bytes.
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        e_2.a(dest, Integer.valueOf(command));
        e_2.a(dest, data);
        e_2.a(dest, pushContent);
    }

    public static final Parcelable.Creator<PKBallCommandRequestMessage> CREATOR = new Parcelable.Creator<PKBallCommandRequestMessage>() {

        @Override
        public PKBallCommandRequestMessage createFromParcel(Parcel source) {
            return new PKBallCommandRequestMessage(source);
        }

        @Override
        public PKBallCommandRequestMessage[] newArray(int size) {
            return new PKBallCommandRequestMessage[size];
        }
    };

    public int getCommand() {
        return command;
    }

    public void setCommand(int command) {
        this.command = command;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
