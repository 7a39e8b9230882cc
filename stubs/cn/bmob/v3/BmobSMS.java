// Stand-in for the Bmob SDK's BmobSMS: no SMS is sent; the back end issues the code, logs it
// under the tag "BmobSMS" and checks it on verification.
package cn.bmob.v3;

import android.content.Context;

import cn.bmob.v3.api.ServiceApi;
import cn.bmob.v3.listener.RequestSMSCodeListener;
import cn.bmob.v3.listener.VerifySMSCodeListener;

public class BmobSMS {
    public static void requestSMSCode(Context context, String phone, String template,
                                      RequestSMSCodeListener listener) {
        new ServiceApi().requestSMSCode(context, phone, template, listener);
    }

    public static void verifySmsCode(Context context, String phone, String code,
                                     VerifySMSCodeListener listener) {
        new ServiceApi().verifySMSCode(context, phone, code, listener);
    }
}
