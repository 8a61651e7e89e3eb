/*
 * Callback contract for connection events: onConnected may receive a null Bundle, and
 * onConnectionSuspended receives an int value.
 */
package api.lifecycle;

import annotation.Nullable;

import android.os.Bundle;

import app.annotations.KeepMarker;

import app.util.Hide;

@KeepMarker
public interface ConnectionCallbacks {
    @Hide
    @KeepMarker
    void onConnected(@Nullable Bundle bundle);

    @Hide
    @KeepMarker
    void onConnectionSuspended(int value);
}
