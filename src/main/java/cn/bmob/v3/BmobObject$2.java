package cn.bmob.v3;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.XListener;

import com.google.gson.JsonElement;

final class BmobObject$2 extends XListener {
    BmobObject$2(BmobObject owner, SaveListener saveListener) {
        super();
        this.listener = saveListener;
    }

    private final SaveListener listener;

    @Override
    public final void onSuccess(JsonElement response) {
        // The listener is called without a null check, so insertBatch needs a non-null
        // SaveListener.
        listener.onSuccess();
    }

    @Override
    public final void onFailure(int code, String msg) {
        listener.onFailure(code, msg);
    }
}
