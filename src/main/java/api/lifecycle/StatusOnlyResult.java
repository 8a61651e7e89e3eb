/*
 * A PendingResult that carries only a status. Every await, cancel, isCanceled and callback method
 * throws UnsupportedOperationException, so a caller can only read the public status field.
 */
package api.lifecycle;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.TimeUnit;

import api.result.PendingResult;
import api.result.Result;
import api.result.ResultCallback;

/** Marks a transform that failed: it holds only the status, and nothing can be awaited or called back. */
public final class StatusOnlyResult<R extends Result> extends PendingResult<R> {
    public final Status status;

    public StatusOnlyResult(Status status) {
        // The status is stored as given, and a null status is not rejected.
        this.status = status;
    }

    @Override
    public R await() {
        // Throws instead of blocking, because this object never holds a result of type R.
        throw new UnsupportedOperationException("await is not supported");
    }

    @Override
    public R awaitWithTimeout(long timeout, TimeUnit timeUnit) {
        throw new UnsupportedOperationException("await is not supported");
    }

    @Override
    public void cancel() {
        throw new UnsupportedOperationException("cancel is not supported");
    }

    @Override
    public boolean isCanceled() {
        throw new UnsupportedOperationException("isCanceled is not supported");
    }

    @Override
    public void setCallbackWithTimeout(ResultCallback<? super R> callback, long timeout, TimeUnit timeUnit) {
        throw new UnsupportedOperationException("setCallbackWithTimeout is not supported");
    }

    @Override
    public void setResultCallback(ResultCallback<? super R> callback) {
        throw new UnsupportedOperationException("setResultCallback is not supported");
    }
}
