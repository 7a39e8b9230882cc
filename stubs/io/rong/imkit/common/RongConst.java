// Stands in for RongCloud's IM SDK (imkit): the actions screens send to RCloudContext.sendAction.
package io.rong.imkit.common;

public class RongConst {
    public static class BROADCAST {
        public static final String ACTION_DISCUSSION_INFO_GET = "io.rong.imkit.action.DISCUSSION_INFO_GET";
    }
}
