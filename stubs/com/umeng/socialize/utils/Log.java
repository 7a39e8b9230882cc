// Stand-in for UMeng social's Log switch.
package com.umeng.socialize.utils;

public class Log {
    public static boolean LOG = false;
}
