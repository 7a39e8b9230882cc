// Stand-in for the logger that the app calls by an obfuscated name: hands on to the served
// com.orhanobut logger. a logs at debug level, b at error level.
package com.e.a;

import com.orhanobut.logger.Logger;

public class c {
    public static void a(String message, Object... args) {
        Logger.d(message, args);
    }

    public static void b(String message, Object... args) {
        Logger.e(message, args);
    }
}
