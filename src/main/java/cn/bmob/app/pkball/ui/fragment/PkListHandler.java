/*
 * Runs the ranking page's load-finished messages through the main thread, one finishLoad call per
 * MSG_LOADED.
 */
package cn.bmob.app.pkball.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 排行页各部分加载完成的消息都在主线程上计数，四部分都到齐后收起下拉头
 */
class PkListHandler extends Handler {
    static final int MSG_LOADED = 1;

    final Fragment_pk_listpage fragment;

    PkListHandler(Fragment_pk_listpage fragment) {
        // Binding to the main looper makes finishLoad run on the UI thread, whichever thread sent
        // the message.
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages with any other what value are ignored.
        if (msg.what == MSG_LOADED) {
            fragment.finishLoad();
        }
    }
}
