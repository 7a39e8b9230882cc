// Stands in for RongCloud's IM SDK (imkit): the kit's push notification manager. The in-process IM
// server makes no pushes (it delivers to connected users only) and the app draws its own
// notification, so taking a push in leaves nothing for the kit to do.
package io.rong.imkit;

import io.rong.notification.PushNotificationMessage;

public class PushNotificationManager {
    private static final PushNotificationManager instance = new PushNotificationManager();

    public static PushNotificationManager getInstance() {
        return instance;
    }

    public void onReceivePush(PushNotificationMessage message) {
    }
}
