/*
 * Static factories for pending results that are already finished when returned. Each checks its
 * argument, builds a concrete pending result, and then either cancels it or sets the given result
 * on it before returning. The variants differ in whether the result is bound to the main looper or
 * to a GoogleApiClient, and in whether it is returned bare or wrapped in a PendingResultWrapper.
 */
package api.result;

import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import api.lifecycle.PendingResultWrapper;
import api.lifecycle.StatusPendingResult;

import app.annotations.KeepMarker;
import app.util.Preconditions;

import annotation.NonNull;

public final class PendingResults {

    @NonNull
    public static PendingResult<Status> createPending() {
        StatusPendingResult status = new StatusPendingResult(Looper.getMainLooper());
        status.cancel();
        return status;
    }

    @NonNull
    public static <R extends Result> PendingResult<R> immediateResult(@NonNull R result) {
        Preconditions.checkNotNull(result, "Result must not be null");
        // ConstantResult returns its stored result only for a failed result with the same status
        // code, so this check requires code 16 before the cancel() below.
        Preconditions.checkArgument(result.getStatus().getStatusCode() == 16, "Status code must be CommonStatusCodes.CANCELED");
        ConstantResult<R> constant = new ConstantResult<>(result);
        constant.cancel();
        return constant;
    }

    @NonNull
    @KeepMarker
    public static <R extends Result> PendingResult<R> immediateFailure(@NonNull R result, @NonNull GoogleApiClient api) {
        Preconditions.checkNotNull(result, "Result must not be null");
        // Rejects results whose status passes isSuccess(). The same result is set now and also
        // returned for any failed result.
        Preconditions.checkArgument(!result.getStatus().isSuccess(), "Status code must not be SUCCESS");
        ConstantPendingResult<R> pendingResult = new ConstantPendingResult<>(api, result);
        pendingResult.setResult(result);
        return pendingResult;
    }

    @NonNull
    public static <R extends Result> PendingResultImpl<R> wrapResult(@NonNull R result) {
        Preconditions.checkNotNull(result, "Result must not be null");
        // With no client the pending result is unbound; its result is set before it is wrapped.
        FailedPendingResult<R> pending = new FailedPendingResult<>(null);
        pending.setResult(result);
        return new PendingResultWrapper<>(pending);
    }

    @NonNull
    public static PendingResult<Status> immediateStatus(@NonNull Status status) {
        Preconditions.checkNotNull(status, "Result must not be null");
        StatusPendingResult pending = new StatusPendingResult(Looper.getMainLooper());
        pending.setResult(status);
        return pending;
    }

    @NonNull
    @KeepMarker
    public static <R extends Result> PendingResultImpl<R> wrapResultWithClient(@NonNull R result, @NonNull GoogleApiClient api) {
        Preconditions.checkNotNull(result, "Result must not be null");
        // Same as wrapResult, except that the pending result is bound to the given client.
        FailedPendingResult<R> pending = new FailedPendingResult<>(api);
        pending.setResult(result);
        return new PendingResultWrapper<>(pending);
    }

    @KeepMarker
    @NonNull
    public static PendingResult<Status> statusWithClient(@NonNull Status status, @NonNull GoogleApiClient api) {
        Preconditions.checkNotNull(status, "Result must not be null");
        StatusPendingResult pending = new StatusPendingResult(api);
        pending.setResult(status);
        return pending;
    }
}
