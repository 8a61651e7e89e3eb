/*
 * Tracks a single connection failure while the user is sent to resolve it, and reports the outcome
 * to subclasses through handleFailure or handleResolved. beginFailureResolution claims the
 * pendingResolution slot and posts a ResolutionTask to the main thread. That task starts a
 * resolution activity with request code 1 or shows an error dialog with request code 2, and
 * onActivityResult matches those codes to settle the pending failure. onSaveInstanceState and
 * onCreate carry the pending failure across activity recreation. clearAndFail and clearAndResolve
 * empty the slot before calling the subclass, so the subclass can start a new resolution at once.
 */
package api.lifecycle;

import annotation.RecentlyNullable;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.internal.LifecycleCallback;

import java.util.concurrent.atomic.AtomicReference;

import availability.GoogleApiAvailability;
import gmsutil.VisibleForTesting;

public abstract class AutoManageHelper extends LifecycleCallback implements DialogInterface.OnCancelListener {
    /**
     * Holds at most one failure at a time, and null means none is pending; it is an
     * AtomicReference so beginFailureResolution can claim the slot with compareAndSet.
     */
    public final AtomicReference<ResolutionHolder> pendingResolution = new AtomicReference(null);
    /**
     * Set by onStart and cleared by onStop; ResolutionTask reads it on the main thread and skips
     * its work while the helper is stopped.
     */
    public volatile boolean started;
    public final GoogleApiAvailability apiAvailability;
    /**
     * Bound to the main looper, so every posted ResolutionTask runs on the UI thread whichever
     * thread reported the failure.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public abstract void handleFailure(ConnectionResult connectionResult, int clientId);

    public abstract void handleResolved();

    @VisibleForTesting
    public AutoManageHelper(LifecycleFragment lifecycleFragment, GoogleApiAvailability apiAvailability) {
        super(lifecycleFragment);
        this.apiAvailability = apiAvailability;
    }

    @Override
    public final void onCreate(@RecentlyNullable Bundle bundle) {
        super.onCreate(bundle);
        // With no bundle the slot is left as it is; with a bundle the slot is overwritten, and it
        // becomes null when "resolving_error" is absent or false.
        if (bundle != null) {
            AtomicReference atomicReference = this.pendingResolution;
            ResolutionHolder resolutionHolder = null;
            if (bundle.getBoolean("resolving_error", false)) {
                // The -1 default for the client id matches what clientIdOf returns when there is
                // no holder.
                resolutionHolder = new ResolutionHolder(new ConnectionResult(bundle.getInt("failed_status"), (PendingIntent) bundle.getParcelable("failed_resolution")), bundle.getInt("failed_client_id", -1));
            }
            atomicReference.set(resolutionHolder);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        ResolutionHolder resolutionHolder = this.pendingResolution.get();
        // Error code used for a cancelled resolution when the result intent carries no detail
        // extra.
        int failureCode = 13;
        if (requestCode != 1) {
            if (requestCode == 2) {
                int errorCode = this.apiAvailability.getErrorCode(getActivity());
                // SUCCESS means services are now available, so the failure counts as resolved.
                if (errorCode == ConnectionResult.SUCCESS) {
                    clearAndResolve();
                    return;
                } else if (resolutionHolder == null) {
                    return;
                } else {
                    // Both sides still report SERVICE_UPDATING, so the holder stays pending and the helper
                    // waits.
                    if (resolutionHolder.getConnectionResult().getErrorCode() == ConnectionResult.SERVICE_UPDATING && errorCode == ConnectionResult.SERVICE_UPDATING) {
                        return;
                    }
                }
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // The resolution activity succeeded.
            clearAndResolve();
            return;
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // Cancelled result. With no pending holder there is nothing to report.
            if (resolutionHolder == null) {
                return;
            }
            if (intent != null) {
                failureCode = intent.getIntExtra("<<ResolutionFailureErrorDetail>>", 13);
            }
            // The new result carries the original result's text as its message, so the first cause
            // is kept alongside the cancellation code.
            clearAndFail(new ConnectionResult(failureCode, null, resolutionHolder.getConnectionResult().toString()), clientIdOf(resolutionHolder));
            return;
        }
        // Reached for request code 1 with a result code other than OK or CANCELED, for request
        // codes other than 1 or 2, and for request code 2 when availability still fails; each
        // reports the stored result unchanged.
        if (resolutionHolder != null) {
            clearAndFail(resolutionHolder.getConnectionResult(), resolutionHolder.getClientId());
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        ResolutionHolder resolutionHolder = this.pendingResolution.get();
        // Writes the same keys onCreate reads; with no pending failure nothing is written and a
        // later onCreate sets the slot to null.
        if (resolutionHolder != null) {
            bundle.putBoolean("resolving_error", true);
            bundle.putInt("failed_client_id", resolutionHolder.getClientId());
            bundle.putInt("failed_status", resolutionHolder.getConnectionResult().getErrorCode());
            bundle.putParcelable("failed_resolution", resolutionHolder.getConnectionResult().getResolution());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        this.started = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        this.started = false;
    }

    public final void clearAndFail(ConnectionResult connectionResult, int clientId) {
        // The slot is cleared before the callback, so a failure reported from inside handleFailure
        // can claim it again.
        this.pendingResolution.set(null);
        handleFailure(connectionResult, clientId);
    }

    public final void clearAndResolve() {
        this.pendingResolution.set(null);
        handleResolved();
    }

    public final void beginFailureResolution(ConnectionResult connectionResult, int clientId) {
        ResolutionHolder resolutionHolder = new ResolutionHolder(connectionResult, clientId);
        // Only one failure is resolved at a time; a pending one keeps its place.
        do {
            if (this.pendingResolution.compareAndSet(null, resolutionHolder)) {
                this.handler.post(new ResolutionTask(this, resolutionHolder));
                return;
            }
        } while (this.pendingResolution.get() == null);
    }

    @Override
    public final void onCancel(DialogInterface dialogInterface) {
        // Reports the fixed code 13 with the pending client id, or -1 when no failure is pending.
        clearAndFail(new ConnectionResult(13, null), clientIdOf(this.pendingResolution.get()));
    }

    public static final int clientIdOf(@RecentlyNullable ResolutionHolder resolutionHolder) {
        return resolutionHolder == null ? -1 : resolutionHolder.getClientId();
    }

    /**
     * Static entry points that ResolutionTask and DialogDismissTask use to end a resolution.
     */
    public static void notifyFailure(AutoManageHelper autoManageHelper, ConnectionResult connectionResult, int clientId) {
        autoManageHelper.clearAndFail(connectionResult, clientId);
    }

    public static void notifyResolved(AutoManageHelper autoManageHelper) {
        autoManageHelper.clearAndResolve();
    }
}
