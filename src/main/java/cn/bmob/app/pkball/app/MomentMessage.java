/*
 * Defines a custom RongIM message, registered under the tag PKB:MomentsMsg, that carries a moment
 * id, the acting user's id, a comment id and a like flag. It has two wire forms. One is a JSON
 * byte array built by encode and read back by the byte[] constructor. The other is a Parcel form
 * written by writeToParcel and read by the Parcel constructor through CREATOR. obtain builds an
 * outgoing message, and pushContent travels only in the Parcel form.
 */
package cn.bmob.app.pkball.app;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.message.utils.RLog;

import java.io.UnsupportedEncodingException;

import me.add1.common.e_2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：PK球动态消息
 */
@MessageTag(value = "PKB:MomentsMsg", flag = 0)
public class MomentMessage extends RongIMClient.MessageContent {
    private String momentId;
    private String userId;
    private String commentId;
    private boolean isPraise;

    protected MomentMessage() {
    }

    public MomentMessage(Parcel in) {
        // Fields must be read in the same order that writeToParcel writes them: user id, moment
        // id, comment id, the like flag as an int, then pushContent.
        setUserId(e_2.f(in));
        setMomentId(e_2.f(in));
        setCommentId(e_2.f(in));
        // The flag is stored as 1 or 0, and any value other than 1 reads as false.
        setPraise(e_2.d(in) == 1);
        setPushContent(e_2.f(in));
    }

    public MomentMessage(byte[] data) {
        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            RLog.e("JSONException", e.getMessage());
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each key is optional. A missing key leaves its field at the default, which is null
            // for the ids and false for isPraise.
            if (jsonObj.has("momentId"))
                setMomentId(jsonObj.getString("momentId"));
            if (jsonObj.has("userId"))
                setUserId(jsonObj.getString("userId"));
            if (jsonObj.has("commentId"))
                setCommentId(jsonObj.getString("commentId"));
            if (jsonObj.has("isPraise"))
                setPraise(jsonObj.getBoolean("isPraise"));
        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }
    }

    /**
     * Uses the protected no-argument constructor, so pushContent stays unset on the returned
     * message.
     */
    public static MomentMessage obtain(String userId, String momentId, String commentId, boolean isPraise) {
        MomentMessage contact = new MomentMessage();
        contact.setUserId(userId);
        contact.setMomentId(momentId);
        contact.setCommentId(commentId);
        contact.setPraise(isPraise);
        return contact;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        e_2.a(dest, getUserId());
        e_2.a(dest, momentId);
        e_2.a(dest, commentId);
        // The flag is written as 1 for true and 0 for false, to match the Parcel constructor's ==
        // 1 test.
        e_2.a(dest, Integer.valueOf(isPraise() ? 1 : 0));
        e_2.a(dest, pushContent);
    }

    public static final Parcelable.Creator<MomentMessage> CREATOR = new Parcelable.Creator<MomentMessage>() {

        @Override
        public MomentMessage createFromParcel(Parcel source) {
            return new MomentMessage(source);
        }

        @Override
        public MomentMessage[] newArray(int size) {
            return new MomentMessage[size];
        }
    };


    public String getMomentId() {
        return momentId;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            jsonObj.put("momentId", getMomentId());
            jsonObj.put("isPraise", isPraise());
            // userId is left out when it is null or empty. A receiver using the byte[] constructor
            // then keeps userId null.
            if (!TextUtils.isEmpty(getUserId())) {
                jsonObj.put("userId", getUserId());
            }
            jsonObj.put("commentId", getCommentId());

        } catch (JSONException e) {
            RLog.e("JSONException", e.getMessage());
        }

        try {
            // The method falls through to return null only when UTF-8 encoding throws.
            return jsonObj.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void setMomentId(String momentId) {
        this.momentId = momentId;
    }


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public boolean isPraise() {
        return isPraise;
    }

    public void setPraise(boolean isPraise) {
        this.isPraise = isPraise;
    }
}
