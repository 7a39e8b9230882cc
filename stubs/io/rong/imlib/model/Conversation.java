// Stands in for RongCloud's IM SDK (imlib, newer model API): the conversation types that sends and
// received messages name. RongIMClient.ConversationType is the older API's twin; both map by name.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        PRIVATE, DISCUSSION, GROUP;

        /** The lower-case name, as in the conversation URI path ("private", "discussion", "group"). */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }
}
