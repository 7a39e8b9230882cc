package cn.bmob.v3;

import cn.bmob.v3.listener.UpdateListener;
import cn.bmob.v3.listener.XListener;

import com.google.gson.JsonElement;

final class BmobObject$3 extends XListener {

    BmobObject$3(BmobObject owner, UpdateListener updateListener) {
        super();
        this.listener = updateListener;
    }
    
    private final UpdateListener listener;

    @Override
    public final void onSuccess(JsonElement response) {
        // The listener is called without a null check, so updateBatch needs a non-null
        // UpdateListener.
        listener.onSuccess();
    }

    @Override
    public final void onFailure(int code, String msg) {
        listener.onFailure(code, msg);
    }
}
