// Stand-in for the platform-services chained pending result, written from this project's callers.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.api.Status;

import api.lifecycle.StatusOnlyResult;
import api.result.ChainableResult;
import api.result.PendingResult;
import api.result.Result;
import api.result.ResultCallbacks;
import api.result.ResultTransform;

/**
 * One link of a then() chain: a success of its source goes through the transform, a failure through transformStatus,
 * and the transformed result (or failure) goes to its callbacks and its next link.
 */
public final class TransformedResult<R extends Result, S extends Result> extends ChainableResult<S> {
    private final ResultTransform<? super R, ? extends S> transform;
    private ResultCallbacks<? super S> callbacks;
    private TransformedResult<S, ?> next;
    private boolean done;
    private S result;
    private Status failure;

    public TransformedResult(ResultTransform<? super R, ? extends S> transform) {
        this.transform = transform;
    }

    /** The source's outcome: its result, or null and the status it failed with. */
    public void take(R sourceResult, Status sourceFailure) {
        Status status = sourceResult != null ? sourceResult.getStatus() : sourceFailure;
        if (!status.isSuccess()) {
            complete(null, transform.transformStatus(status));
            return;
        }
        PendingResult<? extends S> pending = transform.transform(sourceResult);
        if (pending instanceof StatusOnlyResult) {
            complete(null, ((StatusOnlyResult<?>) pending).status);
        } else if (pending != null) {
            pending.setResultCallback(r -> complete(r, null));
        }
    }

    private synchronized void complete(S result, Status failure) {
        this.done = true;
        this.result = result;
        this.failure = failure;
        if (callbacks != null) {
            deliverTo(callbacks);
        }
        if (next != null) {
            next.take(result, failure);
        }
    }

    private void deliverTo(ResultCallbacks<? super S> callbacks) {
        if (result != null) {
            callbacks.onResult(result);
        } else {
            callbacks.onFailure(failure);
        }
    }

    @Override
    public synchronized <T extends Result> ChainableResult<T> then(ResultTransform<? super S, ? extends T> transform) {
        TransformedResult<S, T> link = new TransformedResult<>(transform);
        next = link;
        if (done) {
            link.take(result, failure);
        }
        return link;
    }

    @Override
    public synchronized void addCallback(ResultCallbacks<? super S> callbacks) {
        this.callbacks = callbacks;
        if (done) {
            deliverTo(callbacks);
        }
    }
}
