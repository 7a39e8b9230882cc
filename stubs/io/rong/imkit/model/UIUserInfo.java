// Stands in for RongCloud's IM SDK (imkit): a user's info as the kit's screens hold it.
package io.rong.imkit.model;

import io.rong.imlib.RongIMClient;

public class UIUserInfo {
    private final RongIMClient.UserInfo info;

    public UIUserInfo(RongIMClient.UserInfo info) {
        this.info = info;
    }

    public String getName() {
        return info.getName();
    }
}
