// Stands in for RongCloud's IM SDK (imkit): keeps the package that the kit's reply broadcasts are
// limited to (RCloudContext.sendAction answers there).
package io.rong.imkit.utils;

public class Util {
    private static String broadcastPackage;

    public static void initBroadcastPackage(String packageName) {
        broadcastPackage = packageName;
    }

    public static String getBroadcastPackage() {
        return broadcastPackage;
    }
}
