/*
 * Three events: connected with an optional bundle, failed with a result, or suspended with an int
 * cause and a lost flag.
 */
package api.lifecycle;

import annotation.RecentlyNullable;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

/**
 * Connection events from a session. LockedConnectionCallbacks handles each one under its owner's
 * lock.
 */
public interface SessionCallbacks {
    void onConnected(@RecentlyNullable Bundle bundle);

    void onConnectionFailed(ConnectionResult connectionResult);

    void onSuspended(int cause, boolean lost);
}
