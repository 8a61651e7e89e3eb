/*
 * A Runnable that ends the Repeater's body stream when one exists and then passes the finish event
 * to the listener.
 */
package net.rentarex;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.ParcelableNetworkListener;

/**
 * Ends the Repeater's body stream, if one was handed out, and forwards the finish event.
 */
public class FinishTask implements Runnable {
    public final Repeater repeater;
    public final DefaultFinishEvent event;
    public final ParcelableNetworkListener callback;

    public FinishTask(Repeater repeater, DefaultFinishEvent event, ParcelableNetworkListener callback) {
        this.repeater = repeater;
        this.event = event;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Null when no stream was handed out for this response; in that case only the finish event
        // is sent.
        if (Repeater.getStream(repeater) != null) {
            Repeater.getStream(repeater).markEnd();
        }
        // A RemoteException from the listener is swallowed, so run never throws it to the thread
        // that runs it.
        try {
            callback.onFinished(event);
        } catch (RemoteException ignored) {
        }
    }
}
