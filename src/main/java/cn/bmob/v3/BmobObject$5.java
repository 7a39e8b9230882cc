package cn.bmob.v3;

import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.XListener;

import com.google.gson.JsonElement;

final class BmobObject$5 extends XListener {
    private BmobObject owner;
 
    BmobObject$5(BmobObject owner, final UpdateListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    private final UpdateListener listener;

    @Override
    public final void onSuccess(JsonElement response) {
        // Only updatedAt is refreshed from the response. It is set on the owner even when update()
        // targeted a different objectId. The listener may be null.
        owner.setUpdatedAt(response.getAsJsonObject().get("updatedAt").getAsString());

        if (listener != null) {
            listener.onSuccess();
        }
    }

    @Override
    public final void onFailure(int code, String msg) {

        if (listener != null) {
            listener.onFailure(code, msg);
        }
    }

    @Override
    public final void onStart() {
        if (listener != null) {
            listener.onStart();
        }
    }

    @Override
    public final void onFinish() {

        if (listener != null) {
            listener.onFinish();
        }
    }
}
