// Stand-in for UMeng push's UmengBaseIntentService, the base of the app's push service. There is
// no push server: deliver(context, json) is how a push reaches the app. It finds the service that
// the app's manifest registers as a subclass of this one and starts it with an intent whose
// "body" extra holds the message JSON (see UMessage); the service hands each intent it is started
// with to onMessage on the main thread, then stops.
package com.umeng.message;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

public abstract class UmengBaseIntentService extends Service {

    /** Starts the registered push service with the message; returns the intent it was started with. */
    public static Intent deliver(Context context, String json) {
        Intent intent = new Intent().putExtra("body", json);
        ServiceInfo[] services = null;
        try {
            services = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
        } catch (PackageManager.NameNotFoundException e) {
            // no package info: no service either
        }
        for (ServiceInfo service : services != null ? services : new ServiceInfo[0]) {
            if (isPushService(service.name)) {
                intent.setComponent(new ComponentName(context.getPackageName(), service.name));
                context.startService(intent);
                return intent;
            }
        }
        throw new IllegalStateException("no push service registered");
    }

    private static boolean isPushService(String className) {
        try {
            return UmengBaseIntentService.class.isAssignableFrom(Class.forName(className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onMessage(this, intent);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    protected void onMessage(Context context, Intent intent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
