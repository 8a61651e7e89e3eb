/*
 * Combines several PendingResult objects into one pending BatchResult. The Builder collects the
 * results in order and hands out a token holding each one's index. build passes the list to the
 * constructor, which copies it into an array, sets pendingCount to its size and attaches a
 * StatusCallback to each entry. An empty list completes the batch at once with a success status.
 * Static accessors expose the lock, count, flags and array for use outside the class.
 */
package api.result;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

import java.util.ArrayList;
import java.util.List;

import annotation.NonNull;

public final class BatchPendingResult extends BasePendingResult<BatchResult> {

    public final Object lock;

    public final PendingResult[] pendingResults;

    public boolean canceled;

    public boolean finished;

    public int pendingCount;

    public BatchPendingResult(List list, GoogleApiClient client, Placeholder marker) {
        super(client);
        lock = new Object();
        // pendingCount starts at the number of results, so three added results give an array of
        // length 3 and a count of 3.
        pendingResults = new PendingResult[pendingCount = list.size()];
        if (list.isEmpty()) {
            // With no children there is nothing left to wait for, so the batch completes at once
            // with an empty results array.
            setResult(new BatchResult(Status.RESULT_SUCCESS, pendingResults));
        } else {
            for (int i = 0; i < list.size(); i++) {
                PendingResult pendingResult = (PendingResult) list.get(i);
                pendingResults[i] = pendingResult;
                // Each listener is given this batch, which links every child's status back to the
                // batch.
                pendingResult.setStatusListener(new StatusCallback(this));
            }
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        // Cancelling the batch also cancels every child; cancelBatchOnly is the path that leaves
        // the children alone.
        for (PendingResult pendingResult : pendingResults) {
            pendingResult.cancel();
        }
    }

    // Static accessors for the batch state.
    public static int getPendingCount(BatchPendingResult batch) {
        return batch.pendingCount;
    }

    public static void setCanceled(BatchPendingResult batch, boolean value) {
        batch.canceled = true;
    }

    public static Object getLock(BatchPendingResult batch) {
        return batch.lock;
    }

    public static void setFinished(BatchPendingResult batch, boolean value) {
        batch.finished = true;
    }

    public static void cancelBatchOnly(BatchPendingResult batch) {
        batch.baseCancel();
    }

    public static void setPendingCount(BatchPendingResult batch, int count) {
        batch.pendingCount = count;
    }

    public static boolean getCanceled(BatchPendingResult batch) {
        return batch.canceled;
    }

    public static boolean getFinished(BatchPendingResult batch) {
        return batch.finished;
    }

    public static PendingResult[] getPendingResults(BatchPendingResult batch) {
        return batch.pendingResults;
    }

    @Override
    @NonNull
    public BatchResult createFailedResult(@NonNull Status status) {
        // A failed batch still carries the full children array, so its token indexes stay valid.
        return new BatchResult(status, pendingResults);
    }

    public static final class Builder {
        public final GoogleApiClient client;
        public final List pendingResults;

        public Builder(@NonNull GoogleApiClient client) {
            pendingResults = new ArrayList();
            this.client = client;
        }

        @NonNull
        public BatchPendingResult build() {
            return new BatchPendingResult(pendingResults, client, null);
        }

        @ResultIgnorabilityUnspecified
        @NonNull
        public <R extends Result> BatchResultToken<R> add(@NonNull PendingResult<R> pendingResult) {
            // The index is the list size before the add, so the first result gets 0 and the second
            // gets 1, which matches its array slot after build.
            BatchResultToken<R> token = new BatchResultToken<>(pendingResults.size());
            pendingResults.add(pendingResult);
            return token;
        }
    }

    // Cancels this batch without cancelling the pending results it holds.
    private void baseCancel() {
        super.cancel();
    }
}
