/*
 * Per-member completion listener for a BatchPendingResult, updating the batch only while holding
 * the batch's lock. Each completion decrements the pending count and records whether the member
 * was cancelled or failed. When the count reaches zero, the batch is either cancelled or given a
 * BatchResult built from its member pending results.
 */
package api.result;

import com.google.android.gms.common.api.Status;

public final class StatusCallback implements PendingResult.StatusListener {

    public StatusCallback(BatchPendingResult batch) {
        mBatch = batch;
    }

    @Override
    public final void onComplete(Status status) {
        synchronized (BatchPendingResult.getLock(mBatch)) {
            // Once the batch is cancelled, later completions are ignored and no longer decrement
            // the count.
            if (mBatch.isCanceled()) {
                return;
            }
            if (status.isCanceled()) {
                BatchPendingResult.setCanceled(
                        mBatch, true);
            } else
            if (!status.isSuccess()) {
                BatchPendingResult.setFinished(
                        mBatch, true);
            }
            BatchPendingResult.setPendingCount(mBatch,
                    BatchPendingResult.getPendingCount(
                            mBatch) - 1);
            // Example: three members, one of them failing. The count goes 3, 2, 1, 0, and the
            // failed flag then selects the error status.
            if (BatchPendingResult.getPendingCount(mBatch) == 0) {
                if (BatchPendingResult.getCanceled(mBatch)) {
                    BatchPendingResult.cancelBatchOnly(mBatch);
                } else {
                    // Status(13) when any member failed, otherwise Status.RESULT_SUCCESS.
                    Status tmpRes = BatchPendingResult.getFinished(mBatch) ? new Status(StatusCodes.ERROR) : Status.RESULT_SUCCESS;
                    mBatch.setResult(
                            new BatchResult(tmpRes,
                                    BatchPendingResult.getPendingResults(
                                            mBatch)));
                }
            }
        }
    }

    public final BatchPendingResult mBatch;
}
