// Stand-in for Qiniu's ResponseInfo under the obfuscated name the app uses: wraps the served
// qiniu-android-sdk 7.0.9 ResponseInfo. c() is isOK(), e the request id and h the error text.
package com.f.a.b;

import com.qiniu.android.http.ResponseInfo;

public class g_2 {
    public final ResponseInfo info;
    public final String e;
    public final String h;

    public g_2(ResponseInfo info) {
        this.info = info;
        this.e = info.reqId;
        this.h = info.error;
    }

    public boolean c() {
        return info.isOK();
    }
}
