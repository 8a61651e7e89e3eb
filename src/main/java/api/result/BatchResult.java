/*
 * Holds a finished batch's outcome: the batch Status plus the array of child results, from which
 * take reads one result by its token's index.
 */
package api.result;

import com.google.android.gms.common.api.Status;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.util.concurrent.TimeUnit;

import annotation.NonNull;

import app.util.Preconditions;

public final class BatchResult implements Result {

    public final PendingResult[] results;

    public final Status status;

    public BatchResult(Status status, PendingResult[] results) {
        this.status = status;
        this.results = results;
    }

    @NonNull
    @Override
    public Status getStatus() {
        return status;
    }

    @ResultIgnorabilityUnspecified
    @NonNull
    public <R extends Result> R take(@NonNull BatchResultToken<R> token) {
        // Rejects indexes past the end of the array; for example, a token with index 3 fails on a
        // batch of three.
        Preconditions.checkArgument(token.index < results.length, "The result token does not belong to this batch");
        // The child result is requested with a zero-millisecond timeout instead of an open wait.
        return (R) results[token.index].awaitWithTimeout(0L, TimeUnit.MILLISECONDS);
    }
}
