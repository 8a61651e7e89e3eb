/*
 * Static helper, never instantiated, that turns a RemoteException into an ERROR status.
 */
package api.lifecycle;

import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import api.result.StatusCodes;

public final class StatusConverter {

    private StatusConverter() {
    }

    /** A failed status naming the exception. */
    public static Status fromRemoteException(RemoteException e) {
        // For example, a DeadObjectException with a null message gives "DeadObjectException:
        // null".
        return new Status(StatusCodes.ERROR, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
    }
}
