// Stand-in for the Bmob SDK's RequestManager (also named cn.bmob.v3.requestmanager.of in its
// obfuscated files): hands each request to the local back end (cn.bmob.v3.server.BmobServer),
// which answers at once on the calling thread; the answer reaches the listener later, posted to
// the main looper, as the real SDK's network answers do.
package cn.bmob.v3.requestmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.http.request.Request;
import cn.bmob.v3.listener.XListener;
import cn.bmob.v3.server.BmobServer;

import com.google.gson.JsonParser;

public class RequestManager {
    private static final RequestManager instance = new RequestManager();

    public static RequestManager getInstance(Context context) {
        return instance;
    }

    public void sendAfterInit(Request request, final XListener listener) {
        listener.onStart();
        String answer = null;
        BmobException error = null;
        try {
            answer = BmobServer.get(request.getContext()).handle(request.getPath(), request.getParams());
        } catch (BmobException e) {
            error = e;
        }
        final String result = answer;
        final BmobException failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    listener.onSuccess(new JsonParser().parse(result));
                } else {
                    listener.onFailure(failure.getErrorCode(), failure.getMessage());
                }
                listener.onFinish();
            }
        });
    }
}
