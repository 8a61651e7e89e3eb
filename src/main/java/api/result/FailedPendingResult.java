/*
 * A pending result, optionally bound to a GoogleApiClient, that cannot create a failed result of
 * its own because createFailedResult throws; PendingResults sets its result directly right after
 * construction.
 */
package api.result;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import annotation.RecentlyNullable;

public final class FailedPendingResult<R extends Result> extends BasePendingResult<R> {

    public FailedPendingResult(@RecentlyNullable GoogleApiClient api) {
        super(api);
    }

    @Override
    public final R createFailedResult(Status status) {
        throw new UnsupportedOperationException("Creating failed results is not supported");
    }
}
