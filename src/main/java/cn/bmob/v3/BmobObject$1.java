package cn.bmob.v3;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.XListener;

import com.google.gson.JsonElement;

final class BmobObject$1 extends XListener {
    private BmobObject owner;

    /**
     * @param owner owner of the instance
     * @param listener saveListener
     */
    BmobObject$1(BmobObject owner, final SaveListener listener) {
        super();
        this.owner = owner;
        this.listener = listener;
    }

    private final SaveListener listener;

    @Override
    public final void onSuccess(JsonElement response) {
        // The objectId and createdAt from the response are copied onto the owner before the
        // listener runs, so the object can be updated or deleted inside onSuccess. The listener
        // may be null, and every callback checks it.
        owner.setObjectId(response.getAsJsonObject().get("objectId").getAsString());
        owner.setCreatedAt(response.getAsJsonObject().get("createdAt").getAsString());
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
