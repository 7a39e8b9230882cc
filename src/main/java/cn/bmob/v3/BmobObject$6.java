package cn.bmob.v3;

import cn.bmob.v3.listener.DeleteListener;
import cn.bmob.v3.listener.XListener;

import com.google.gson.JsonElement;

final class BmobObject$6 extends XListener {

    BmobObject$6(BmobObject owner, DeleteListener deleteListener) {
        super();
        this.listener = deleteListener;
    }

    private final DeleteListener listener;

    @Override
    public final void onSuccess(JsonElement response) {
        // Nothing on the owner changes after a delete, so its objectId is kept. Every callback
        // checks the listener, which delete(Context) passes as null.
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
