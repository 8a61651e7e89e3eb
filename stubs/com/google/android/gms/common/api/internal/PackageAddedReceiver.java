// Stand-in for the platform-services package monitor, written from this project's callers.
package com.google.android.gms.common.api.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import api.lifecycle.CleanupTask;

/** Tells its listener once the platform-services package is installed again, then stops. */
public final class PackageAddedReceiver extends BroadcastReceiver {
    private final CleanupTask listener;
    private Context context;

    public PackageAddedReceiver(CleanupTask listener) {
        this.listener = listener;
    }

    public void start(Context context) {
        this.context = context;
    }

    public synchronized void stop() {
        if (context != null) {
            context.unregisterReceiver(this);
        }
        context = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        if (data != null && "com.google.android.gms".equals(data.getSchemeSpecificPart())) {
            listener.dismissDialog();
            stop();
        }
    }
}
