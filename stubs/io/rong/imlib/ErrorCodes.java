// Stands in for RongCloud's IM SDK (imlib). Holds ErrorCode so that RongIMClient and each of its
// callbacks have it as a member: the callers write RongIMClient.ErrorCode,
// RongIMClient.CreateDiscussionCallback.ErrorCode and, inside a callback, plain ErrorCode, all for
// the same type.
package io.rong.imlib;

public interface ErrorCodes {

    enum ErrorCode {
        NOT_CONNECTED(1, "not connected to the IM server"),
        NOT_IN_DISCUSSION(2, "no such discussion, or not one of its members"),
        USER_NOT_FOUND(3, "no such user"),
        UNKNOWN_MESSAGE_TYPE(4, "message class has no @MessageTag");

        private final int value;
        private final String message;

        ErrorCode(int value, String message) {
            this.value = value;
            this.message = message;
        }

        public int getValue() {
            return value;
        }

        public String getMessage() {
            return message;
        }
    }
}
