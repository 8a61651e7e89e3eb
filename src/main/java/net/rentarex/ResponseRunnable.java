/*
 * Delivers a status code and its headers to a remote listener as a single runnable, wrapping both
 * in a ParcelableHeader.
 */
package net.rentarex;

import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableHeader;

import java.util.Map;

public class ResponseRunnable implements Runnable {
    public final Repeater repeater;
    public final ParcelableNetworkListener remoteCallback;
    public final int statusCode;
    public final Map headers;

    public ResponseRunnable(Repeater repeater, ParcelableNetworkListener remoteCallback, int statusCode, Map headers) {
        this.repeater = repeater;
        this.remoteCallback = remoteCallback;
        this.statusCode = statusCode;
        this.headers = headers;
    }

    @Override
    public void run() {
        try {
            // A RemoteException is swallowed, so the failure does not propagate to whatever runs
            // this task.
            this.remoteCallback.onResponseCode(this.statusCode, new ParcelableHeader(this.statusCode, this.headers));
        } catch (RemoteException e) {
        }

    }
}
