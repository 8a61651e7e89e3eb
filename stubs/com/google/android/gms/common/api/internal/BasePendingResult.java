// Stand-in for the platform-services BasePendingResult, written from this project's callers.
package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import api.result.ChainableResult;
import api.result.PendingResult;
import api.result.Releasable;
import api.result.Result;
import api.result.ResultCallback;
import api.result.ResultTransform;
import api.result.StatusCodes;

/**
 * A pending result that is set once: waiters are released, status listeners are told at once and
 * the result callback runs on the looper. Cancel sets the failed result for status 16, and an
 * await that times out sets the one for status 15. then() chains a transform to the result.
 */
public abstract class BasePendingResult<R extends Result> extends PendingResult<R> {

    private final Object lock = new Object();
    private final CountDownLatch latch = new CountDownLatch(1);
    private final List<StatusListener> statusListeners = new ArrayList<>();
    private final Handler handler;
    private ResultCallback<? super R> callback;
    private R result;
    private boolean canceled;
    private boolean consumed;

    protected BasePendingResult(GoogleApiClient client) {
        this(client != null ? client.getLooper() : Looper.getMainLooper());
    }

    protected BasePendingResult(Looper looper) {
        handler = new Handler(looper);
    }

    protected abstract R createFailedResult(Status status);

    /** The result the pending result holds, or null. */
    public static Result peekResult(BasePendingResult<?> pendingResult) {
        synchronized (pendingResult.lock) {
            return pendingResult.result;
        }
    }

    /** Releases a result that holds resources. */
    public static void releaseResult(Result result) {
        if (result instanceof Releasable) {
            ((Releasable) result).release();
        }
    }

    public final boolean isReady() {
        return latch.getCount() == 0;
    }

    public final void setResult(R result) {
        synchronized (lock) {
            // A second result is dropped silently and not released; the library throws
            // IllegalStateException when a result is already set, and releases one that arrives
            // after cancel.
            if (canceled || isReady()) {
                return;
            }
            this.result = result;
            latch.countDown();
            Status status = result.getStatus();
            for (StatusListener listener : statusListeners) {
                listener.onComplete(status);
            }
            statusListeners.clear();
            if (callback != null) {
                deliver(callback);
            }
        }
    }

    /** Sets the failed result for the status unless a result is already there. */
    public final void forceFailureUnlessReady(Status status) {
        synchronized (lock) {
            if (!isReady()) {
                setResult(createFailedResult(status));
            }
        }
    }

    private void deliver(ResultCallback<? super R> callback) {
        R r = result;
        handler.post(() -> callback.onResult(r));
    }

    @Override
    public final R await() {
        try {
            latch.await();
        } catch (InterruptedException e) {
            forceFailureUnlessReady(new Status(StatusCodes.INTERRUPTED));
        }
        return get();
    }

    @Override
    public final R awaitWithTimeout(long timeout, TimeUnit unit) {
        try {
            if (!latch.await(timeout, unit)) {
                forceFailureUnlessReady(new Status(StatusCodes.TIMEOUT));
            }
        } catch (InterruptedException e) {
            forceFailureUnlessReady(new Status(StatusCodes.INTERRUPTED));
        }
        return get();
    }

    private R get() {
        synchronized (lock) {
            if (consumed) {
                throw new IllegalStateException("Result has already been consumed.");
            }
            consumed = true;
            return result;
        }
    }

    @Override
    public void cancel() {
        synchronized (lock) {
            if (canceled || isReady()) {
                return;
            }
            setResult(createFailedResult(new Status(StatusCodes.CANCELED)));
            canceled = true;
        }
    }

    @Override
    public final boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public final void setResultCallback(ResultCallback<? super R> callback) {
        // A canceled result still reaches the callback here; the library skips callbacks once
        // canceled and rejects setting one after the result is consumed or then() is called.
        synchronized (lock) {
            if (isReady()) {
                deliver(callback);
            } else {
                this.callback = callback;
            }
        }
    }

    @Override
    public final void setCallbackWithTimeout(ResultCallback<? super R> callback, long timeout, TimeUnit unit) {
        synchronized (lock) {
            setResultCallback(callback);
            if (!isReady()) {
                handler.postDelayed(() -> forceFailureUnlessReady(new Status(StatusCodes.TIMEOUT)), unit.toMillis(timeout));
            }
        }
    }

    @Override
    public <S extends Result> ChainableResult<S> then(ResultTransform<? super R, ? extends S> transform) {
        TransformedResult<R, S> chain = new TransformedResult<>(transform);
        setResultCallback(r -> chain.take(r, null));
        return chain;
    }

    @Override
    public final void setStatusListener(StatusListener listener) {
        synchronized (lock) {
            if (isReady()) {
                listener.onComplete(result.getStatus());
            } else {
                statusListeners.add(listener);
            }
        }
    }
}
