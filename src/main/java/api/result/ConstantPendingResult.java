package api.result;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/**
 * A {@link PendingResult} whose failed result is always the result it was given.
 */
public final class ConstantPendingResult<R extends Result> extends BasePendingResult<R> {

    public ConstantPendingResult(GoogleApiClient api, Result result) {
        super(api);
        this.result = result;
    }

    @Override
    public final R createFailedResult(Status status) {
        // The stored result is returned whatever status is asked for.
        return (R)result;
    }

    public final Result result;
}
