// Stands in for RongCloud's IM SDK (message): a rich message with a title, text, image URL and an
// extra string (the app puts JSON in it). It travels as JSON through encode() and the byte[]
// constructor, like any registered message type.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.message.utils.RLog;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RC:RichContentMessage", flag = MessageTag.ISCOUNTED)
public class RichContentMessage extends RongIMClient.MessageContent {
    private String title;
    private String content;
    private String imageUrl;
    private String extra;

    public RichContentMessage(String title, String content, String imageUrl) {
        this.title = title;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public RichContentMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            title = json.optString("title", null);
            content = json.optString("content", null);
            imageUrl = json.optString("imageUrl", null);
            extra = json.optString("extra", null);
        } catch (JSONException e) {
            RLog.e("RichContentMessage", e.getMessage());
        }
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.put("title", title);
            json.put("content", content);
            json.put("imageUrl", imageUrl);
            json.put("extra", extra);
        } catch (JSONException e) {
            RLog.e("RichContentMessage", e.getMessage());
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * No CREATOR is declared, so unlike RongCloud's RichContentMessage, this stub cannot be
     * rebuilt from the Parcel it writes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(imageUrl);
        dest.writeString(extra);
    }
}
