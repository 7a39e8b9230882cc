// Stand-in for Baidu Map SDK's SDKInitializer. The map stand-ins need no key check or engine, so
// there is nothing to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static void initialize(Context context) {
    }
}
