/*
 * Splits one onResult callback into onSuccess and onFailure according to the result's Status;
 * subclasses implement both.
 */
package api.result;

import android.util.Log;

import com.google.android.gms.common.api.Status;

import app.annotations.KeepMarker;

import annotation.NonNull;

public abstract class ResultCallbacks<R extends Result> implements ResultCallback<R> {

    public abstract void onSuccess(@NonNull R r);

    public abstract void onFailure(@NonNull Status status);

    @KeepMarker
    @Override
    public final void onResult(@NonNull R result) {
        Status status = result.getStatus();
        // Results whose status passes isSuccess() go to onSuccess and are never released here.
        if (status.isSuccess()) {
            onSuccess(result);
            return;
        }
        onFailure(status);
        // Release runs only after onFailure returns, so an exception from onFailure skips it; a
        // RuntimeException from release is logged as a warning and not rethrown.
        if (result instanceof Releasable) {
            try {
                ((Releasable)result).release();
            } catch (RuntimeException e) {
                Log.w("ResultCallbacks", "Unable to release ".concat(String.valueOf(result)), e);
            }
        }
    }
}
