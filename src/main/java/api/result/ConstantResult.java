/*
 * A pending result on the main looper holding one given Result; createFailedResult hands that
 * Result back only when the requested status code equals the stored status's code, and otherwise
 * throws.
 */
package api.result;

import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class ConstantResult<R extends Result> extends BasePendingResult<R> {

    public ConstantResult(Result result) {
        super(Looper.getMainLooper());
        this.result = result;
    }

    @Override
    public final R createFailedResult(Status status) {
        if (status.getStatusCode() != result.getStatus().getStatusCode()) {
            throw new UnsupportedOperationException("Creating failed results is not supported");
        } else {
            return (R)result;
        }
    }

    public final Result result;
}
