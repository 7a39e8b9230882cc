/*
 * Uploads a file to Qiniu storage in two steps. First the Bmob cloud function getQiniuUploadToken
 * is called for a token, and its success callback then hands the file, key and token to a Qiniu
 * UploadManager. Both outcomes reach the caller's single UpCompletionHandler, so callers need no
 * separate error path for the token step.
 */
package cn.bmob.app.pkball.support.utils;

import android.content.Context;

import cn.bmob.v3.AsyncCustomEndpoints;
import cn.bmob.v3.listener.CloudCodeListener;

import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

/**
 * 七牛云存储：上传文件（上传凭证由云端代码 getQiniuUploadToken 发放），以及文件外链地址的前缀。
 * 上传地址和空间域名取设置 qiniu.up.host、qiniu.domain（系统属性）；没有上传地址时用七牛的默认地址
 */
public class QiniuUtils {

    /** 外链前缀，后面接上传返回的 key 就是文件地址 */
    public static String getRedirect() {
        // When qiniu.domain is unset this returns an empty string, so an address built from it is
        // then just the key.
        return System.getProperty("qiniu.domain", "");
    }

    /** 取上传凭证后以 key 上传文件，结果交给 handler */
    public static void upload(Context context, final File file, final String key, final UpCompletionHandler handler) {
        new AsyncCustomEndpoints().callEndpoint(context, "getQiniuUploadToken", new CloudCodeListener() {
            @Override
            public void onSuccess(Object token) {
                // The token object is passed through toString, so whatever the cloud function
                // returns is used as the token text.
                uploadManager().put(file, key, token.toString(), handler, null);
            }

            @Override
            public void onFailure(int code, String msg) {
                // A token failure is reported as an invalid-token response carrying the cloud
                // error message, under the same key the caller gave.
                handler.complete(key, ResponseInfo.invalidToken(msg), null);
            }
        });
    }

    private static UploadManager uploadManager() {
        // A new manager is built for each upload. When qiniu.up.host is set, it serves as both the
        // main and the backup upload address.
        String host = System.getProperty("qiniu.up.host");
        if (host == null) {
            return new UploadManager();
        }
        ServiceAddress address = new ServiceAddress(host);
        return new UploadManager(new Configuration.Builder().zone(new Zone(address, address)).build());
    }
}
