// Stands in for RongCloud's IM SDK (imlib): names a message class on the wire. value is the object
// name that RongIMClient.registerMessageType maps back to the class; flag says whether the
// in-process server keeps the message in the conversation (ISPERSISTED) and also counts it as
// unread for the receiver (ISCOUNTED). NONE messages are delivered to the receive listeners only.
package io.rong.imlib;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface MessageTag {
    int NONE = 0;
    int ISPERSISTED = 1;
    int ISCOUNTED = 3;

    String value();

    int flag();
}
