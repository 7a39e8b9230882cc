package cn.bmob.v3;

import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.XListener;

import com.google.gson.JsonElement;

final class BmobObject$4 extends XListener {

    BmobObject$4(BmobObject owner, DeleteListener deleteListener) {
        super();
        this.listener = deleteListener;
    }

    private final DeleteListener listener;

    @Override
    public final void onSuccess(JsonElement response) {
        // The listener is called without a null check, so deleteBatch needs a non-null
        // DeleteListener.
        listener.onSuccess();
    }

    @Override
    public final void onFailure(int code, String msg) {
        listener.onFailure(code, msg);
    }
}
