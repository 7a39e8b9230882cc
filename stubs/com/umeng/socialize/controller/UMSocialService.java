// Stand-in for UMeng social's UMSocialService: third-party sign-in and sharing, with no platform
// behind them. Answers come on the main thread.
// Sign-in hands back the identity set for the platform p (qq, sina or weixin) in the system
// properties umeng.social.<p>.uid (default "<p>_user"), .nickname (default the uid), .avatar
// (default "") and .gender ("1" male, the default, or "2" female); its access token is "<p>_<uid>",
// so the same identity always signs in as the same account.
// openShare shares the content set here to the platform named by the system property
// umeng.share.platform (default WEIXIN) and tells each registered SnsPostListener: onStart, then
// onComplete with code 200.
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMSocialService {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SocializeListeners.SnsPostListener> postListeners = new ArrayList<>();
    private String shareContent;
    private String shareTitle;
    private String targetUrl;

    UMSocialService() {
    }

    private static String setting(SHARE_MEDIA platform, String field, String fallback) {
        return System.getProperty("umeng.social." + platform.name().toLowerCase() + "." + field, fallback);
    }

    private static String uid(SHARE_MEDIA platform) {
        return setting(platform, "uid", platform.name().toLowerCase() + "_user");
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
                              final SocializeListeners.UMAuthListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                Bundle value = new Bundle();
                value.putString("uid", uid(platform));
                value.putString("access_token", platform.name().toLowerCase() + "_" + uid(platform));
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(Context context, final SHARE_MEDIA platform,
                                final SocializeListeners.UMDataListener listener) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                String nickname = setting(platform, "nickname", uid(platform));
                String avatar = setting(platform, "avatar", "");
                boolean male = !"2".equals(setting(platform, "gender", "1"));
                Map<String, Object> info = new HashMap<>();
                if (platform == SHARE_MEDIA.WEIXIN) {
                    info.put("nickname", nickname);
                    info.put("headimgurl", avatar);
                    info.put("sex", Integer.valueOf(male ? 1 : 2));
                } else {
                    info.put("screen_name", nickname);
                    info.put("profile_image_url", avatar);
                    info.put("gender", platform == SHARE_MEDIA.QQ ? (male ? "男" : "女") : Integer.valueOf(male ? 1 : 0));
                }
                listener.onComplete(200, info);
            }
        });
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareTitle(String title) {
        shareTitle = title;
    }

    public void setTargetUrl(String url) {
        targetUrl = url;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void registerListener(SocializeListeners.SnsPostListener listener) {
        postListeners.add(listener);
    }

    public void unregisterListener(SocializeListeners.SnsPostListener listener) {
        postListeners.remove(listener);
    }

    public void openShare(Activity activity, boolean forceLogin) {
        final SHARE_MEDIA platform = SHARE_MEDIA.valueOf(System.getProperty("umeng.share.platform", "WEIXIN"));
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (SocializeListeners.SnsPostListener listener : new ArrayList<>(postListeners)) {
                    listener.onStart();
                    listener.onComplete(platform, 200, UMSocialService.this);
                }
            }
        });
    }
}
