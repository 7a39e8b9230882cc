// Stands in for RongCloud's IM SDK (imkit): looks up the app's resource ids by name.
package io.rong.imkit;

import android.content.Context;

public class Res {
    private final Context context;

    private Res(Context context) {
        this.context = context;
    }

    public static Res getInstance(Context context) {
        return new Res(context);
    }

    public int id(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public int layout(String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }
}
