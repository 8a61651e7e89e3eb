/*
 * Maps a finished result to a new pending result. transformStatus passes statuses through
 * unchanged unless overridden, and failedResult wraps a Status in a StatusOnlyResult pending
 * result.
 */
package api.result;

import api.lifecycle.StatusOnlyResult;

import com.google.android.gms.common.api.Status;

import annotation.RecentlyNullable;
import annotation.ImmediateOnly;
import annotation.NonNull;

public abstract class ResultTransform<R extends Result, S extends Result> {
    public ResultTransform() { }

    @RecentlyNullable
    @ImmediateOnly
    public abstract PendingResult<S> transform(@NonNull R result);

    public @NonNull Status transformStatus(@NonNull Status status) {
        return status;
    }

    public final @NonNull PendingResult<S> failedResult(@NonNull Status status) {
        return new StatusOnlyResult<S>(status);
    }
}
