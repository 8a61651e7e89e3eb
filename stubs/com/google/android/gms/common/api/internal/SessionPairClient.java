// Stand-in for a platform-services class, written from this project's callers.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/** A client over two sessions: the result a session reports, a suspension flag and the callbacks. */
public class SessionPairClient {
    public final Lock lock = new ReentrantLock();
    public final GoogleApiClient.ConnectionCallbacks callbacks;
    public ConnectionResult result;
    public boolean suspended;

    public SessionPairClient(GoogleApiClient.ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    public static Lock getLock(SessionPairClient client) {
        return client.lock;
    }

    /** Keeps a session's result. */
    public static void setResult(SessionPairClient client, ConnectionResult result) {
        client.result = result;
    }

    /** Reports the connection once a session has succeeded. */
    public static void reportIfConnected(SessionPairClient client) {
        if (client.result != null && client.result.isSuccess()) {
            client.callbacks.onConnected(null);
        }
    }

    public static boolean isSuspended(SessionPairClient client) {
        return client.suspended;
    }

    public static void setSuspended(SessionPairClient client, boolean suspended) {
        client.suspended = suspended;
    }

    /** Passes a session's suspension on. */
    public static void handleSuspension(SessionPairClient client, int cause, boolean lost) {
        client.callbacks.onConnectionSuspended(cause);
    }

    public static GoogleApiClient.ConnectionCallbacks getCallbacks(SessionPairClient client) {
        return client.callbacks;
    }
}
