/*
 * Adapts the client's connection and failure listener callbacks onto one
 * ConnectionFailureCallbacks object. Successes and suspensions pass straight through. Failures are
 * forwarded with the Api and flag this forwarder was built with, so a single shared callbacks
 * object can tell which API failed. Callbacks must be attached with setCallbacks before any event
 * arrives, or requireCallbacks fails.
 */
package api.lifecycle;

import annotation.RecentlyNullable;
import annotation.NonNull;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Api;

import app.util.Preconditions;

public final class ConnectionCallbacksForwarder implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    public final Api api;
    @RecentlyNullable
    public ConnectionFailureCallbacks callbacks;
    public final boolean apiFlag;

    public ConnectionCallbacksForwarder(Api api, boolean apiFlag) {
        this.api = api;
        this.apiFlag = apiFlag;
    }

    public final void setCallbacks(ConnectionFailureCallbacks connectionFailureCallbacks) {
        this.callbacks = connectionFailureCallbacks;
    }

    public final ConnectionFailureCallbacks requireCallbacks() {
        // Checked on every event rather than once, so a callback arriving before setCallbacks
        // fails with this message instead of a bare null dereference.
        Preconditions.checkNotNull(this.callbacks, "Callbacks must be attached to a ClientConnectionHelper instance before connecting the client.");
        return this.callbacks;
    }

    @Override
    public final void onConnected(@RecentlyNullable Bundle bundle) {
        requireCallbacks().onConnected(bundle);
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        requireCallbacks().onClientFailed(connectionResult, this.api, this.apiFlag);
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        requireCallbacks().onConnectionSuspended(cause);
    }
}
