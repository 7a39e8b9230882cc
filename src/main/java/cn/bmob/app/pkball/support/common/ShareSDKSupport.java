/*
 * Sets the default share title, content and target link, all taken from Constants, on the Umeng
 * social service looked up by Constants.DESCRIPTOR; init must run before sharing so these defaults
 * are in place.
 */
package cn.bmob.app.pkball.support.common;

import android.content.Context;

import cn.bmob.app.pkball.app.Constants;

import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 分享的初始化：给应用共用的分享服务设好默认的标题、内容和链接
 */
public enum ShareSDKSupport {
    instance;

    public void init(Context context) {
        UMSocialService controller = UMServiceFactory.getUMSocialService(Constants.DESCRIPTOR);
        controller.setShareTitle(Constants.SHARE_TITLE);
        controller.setShareContent(Constants.SHARE_CONTENT);
        controller.setTargetUrl(Constants.SHARE_URL);
    }
}
