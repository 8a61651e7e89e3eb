/*
 * Session callbacks that update a SessionPairClient while holding its lock. Each callback takes
 * the owner's lock, changes the owner's state, and releases the lock in a finally block, so an
 * exception cannot leave the lock held. Success and failure both store a result and then call
 * reportIfConnected. Suspension toggles a flag and chooses between two owner methods.
 */
package api.lifecycle;

import annotation.RecentlyNullable;
import annotation.NonNull;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.SessionPairClient;

public final class LockedConnectionCallbacks implements SessionCallbacks {
    public final SessionPairClient owner;

    public LockedConnectionCallbacks(SessionPairClient owner, EmptyMarker session) {
        this.owner = owner;
    }

    @Override
    public final void onConnected(@RecentlyNullable Bundle bundle) {
        SessionPairClient.getLock(this.owner).lock();
        try {
            // Success is stored as the RESULT_SUCCESS constant, so it follows the same reporting
            // path as a failure result.
            SessionPairClient.setResult(this.owner, ConnectionResult.RESULT_SUCCESS);
            SessionPairClient.reportIfConnected(this.owner);
        } finally {
            SessionPairClient.getLock(this.owner).unlock();
        }
    }

    @Override
    public final void onSuspended(int cause, boolean lost) {
        SessionPairClient.getLock(this.owner).lock();
        try {
            // The first suspension sets the flag and forwards the cause to the owner's callbacks;
            // the next one, with the flag still set, clears it and passes cause and lost to
            // handleSuspension.
            if (SessionPairClient.isSuspended(this.owner)) {
                SessionPairClient.setSuspended(this.owner, false);
                SessionPairClient.handleSuspension(this.owner, cause, lost);
            } else {
                SessionPairClient.setSuspended(this.owner, true);
                SessionPairClient.getCallbacks(this.owner).onConnectionSuspended(cause);
            }
        } finally {
            SessionPairClient.getLock(this.owner).unlock();
        }
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        SessionPairClient.getLock(this.owner).lock();
        try {
            // The failure result replaces any stored result before reportIfConnected runs under
            // the same lock.
            SessionPairClient.setResult(this.owner, connectionResult);
            SessionPairClient.reportIfConnected(this.owner);
        } finally {
            SessionPairClient.getLock(this.owner).unlock();
        }
    }
}
