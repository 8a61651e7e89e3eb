package api.lifecycle;

import annotation.FallbackAnnotation;
import annotation.NonNull;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.OooOo_2;

/**
 * Each callback holds the owner's lock for its whole body. The lock is released in finally, even
 * when a step throws.
 */
public final class LockedConnectionCallbacks implements ConnectionCallbacks2 {
    public final OooOo_2 owner;

    /**
     * The session argument is not stored.
     */
    public LockedConnectionCallbacks(OooOo_2 owner, EmptyMarker session) {
        this.owner = owner;
    }

    @Override
    public final void onConnected(@FallbackAnnotation Bundle bundle) {
        OooOo_2.OooOo0o(this.owner).lock();
        try {
            // Success goes through the same two steps as failure, with RESULT_SUCCESS as the
            // result.
            OooOo_2.OooOoO0(this.owner, ConnectionResult.RESULT_SUCCESS);
            OooOo_2.OooOoo(this.owner);
        } finally {
            OooOo_2.OooOo0o(this.owner).unlock();
        }
    }

    @Override
    public final void onSuspended(int i, boolean z) {
        OooOo_2.OooOo0o(this.owner).lock();
        try {
            // The owner's flag alternates on each call. When set, it is cleared and the suspension
            // is handled internally; otherwise it is set and the suspension is forwarded to the
            // callbacks.
            if (OooOo_2.OooOooO(this.owner)) {
                OooOo_2.OooOoO(this.owner, false);
                OooOo_2.OooOoOO(this.owner, i, z);
            } else {
                OooOo_2.OooOoO(this.owner, true);
                OooOo_2.OooOo0(this.owner).onConnectionSuspended(i);
            }
        } finally {
            OooOo_2.OooOo0o(this.owner).unlock();
        }
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        OooOo_2.OooOo0o(this.owner).lock();
        try {
            OooOo_2.OooOoO0(this.owner, connectionResult);
            OooOo_2.OooOoo(this.owner);
        } finally {
            OooOo_2.OooOo0o(this.owner).unlock();
        }
    }
}
