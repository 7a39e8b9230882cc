// Stand-in for Qiniu's UpCompletionHandler under the obfuscated name the app implements: it is a
// served qiniu-android-sdk 7.0.9 UpCompletionHandler, so it can go straight to UploadManager.put;
// each answer reaches complete(key, g_2, response) with the ResponseInfo wrapped.
package com.f.a.c;

import com.f.a.b.g_2;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

public abstract class l_2 implements UpCompletionHandler {
    public abstract void complete(String key, g_2 info, JSONObject response);

    @Override
    public final void complete(String key, ResponseInfo info, JSONObject response) {
        complete(key, new g_2(info), response);
    }
}
