/*
 * Passes a client's connection failure, unchanged, to the caller's OnConnectionFailedCallback,
 * adapting ServiceClient's listener interface to it.
 */
package app.util;

import com.google.android.gms.common.ConnectionResult;

import api.lifecycle.OnConnectionFailedCallback;

/** Hands a client's connection failure to the caller's OnConnectionFailedCallback. */
public final class OnConnectionFailedWrapper implements ServiceClient.ConnectionFailedListener {
    public final OnConnectionFailedCallback callback;

    public OnConnectionFailedWrapper(OnConnectionFailedCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        callback.onConnectionFailed(result);
    }
}
