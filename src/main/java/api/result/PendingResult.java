/*
 * Abstract handle to a result that arrives later. Callers either block with await() or
 * awaitWithTimeout(), or register a ResultCallback, optionally with a timeout, and cancel() and
 * isCanceled() manage cancellation. then() and setStatusListener() throw
 * UnsupportedOperationException here, so only subclasses that override them support chaining or
 * status listeners. StatusListener receives just the final Status, as StatusCallback does for
 * batches.
 */
package api.result;

import com.google.android.gms.common.api.Status;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.util.concurrent.TimeUnit;

import app.annotations.KeepMarker;

import annotation.NonNull;

public abstract class PendingResult<R extends Result> {

    @ResultIgnorabilityUnspecified
    public abstract @NonNull R await();

    @ResultIgnorabilityUnspecified
    public abstract @NonNull R awaitWithTimeout(long timeout, @NonNull TimeUnit timeUnit);

    public abstract void cancel();

    public abstract boolean isCanceled();

    public abstract void setCallbackWithTimeout(@NonNull ResultCallback<? super R> callback, long timeout, @NonNull TimeUnit timeUnit);

    public abstract void setResultCallback(@NonNull ResultCallback<? super R> callback);

    public @NonNull <S extends Result> ChainableResult<S> then(@NonNull ResultTransform<? super R, ? extends S> transform) {
        throw new UnsupportedOperationException();
    }

    @KeepMarker
    public void setStatusListener(@NonNull StatusListener statusListener) {
        throw new UnsupportedOperationException();
    }

    @KeepMarker
    public interface StatusListener {
        @KeepMarker
        public abstract void onComplete(@NonNull Status status);
    }
}
