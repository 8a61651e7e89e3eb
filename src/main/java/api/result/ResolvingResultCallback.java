/*
 * A result callback that tries to resolve failures through the user before reporting them.
 * Successes go to onSuccess. Failures whose Status carries a resolution are started for a result
 * on the stored activity with the stored requestCode, and failures without one go straight to
 * onUnresolvedFailure.
 */
package api.result;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.common.api.Status;

import app.annotations.KeepMarker;
import app.util.Preconditions;

import annotation.NonNull;

public abstract class ResolvingResultCallback<R extends Result> extends ResultCallbacks<R> {

    public ResolvingResultCallback(@NonNull Activity activity, int requestCode) {
        Preconditions.checkNotNull(activity, "Activity must not be null");
        this.activity = activity;
        this.requestCode = requestCode;
    }

    @Override
    public abstract void onSuccess(@NonNull R r);

    public abstract void onUnresolvedFailure(@NonNull Status status);

    @KeepMarker
    @Override
    public final void onFailure(@NonNull Status status) {
        // When startResolutionForResult starts a resolution, onUnresolvedFailure is not called.
        if (status.hasResolution()) {
            try {
                status.startResolutionForResult(activity, requestCode);
                return;
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent can't be sent, the original status is dropped and
                // onUnresolvedFailure gets a fresh INTERNAL_ERROR status instead.
                Log.e("ResolvingResultCallback", "Failed to start resolution", e);
                onUnresolvedFailure(new Status(StatusCodes.INTERNAL_ERROR));
                return;
            }
        }
        onUnresolvedFailure(status);
    }

    public final Activity activity;
    public final int requestCode;
}
