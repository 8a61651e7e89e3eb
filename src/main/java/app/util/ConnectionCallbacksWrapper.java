/*
 * Adapts ServiceClient's connection callbacks to the caller's interface: onConnected2 becomes
 * onConnected with the same bundle, and the suspension cause is passed on unchanged.
 */
package app.util;

import android.os.Bundle;

import api.lifecycle.ConnectionCallbacks;

/** Hands a client's connection events to the caller's ConnectionCallbacks. */
public final class ConnectionCallbacksWrapper implements ServiceClient.BaseConnectionCallbacks {
    public final ConnectionCallbacks callbacks;

    public ConnectionCallbacksWrapper(ConnectionCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @Override
    public void onConnected2(Bundle bundle) {
        callbacks.onConnected(bundle);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        callbacks.onConnectionSuspended(cause);
    }
}
