/*
 * Ties the release of a pending result's value to the garbage collection of this holder.
 */
package api.lifecycle;

import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultReleaser {
    public final BasePendingResult result;

    public PendingResultReleaser(BasePendingResult basePendingResult, PlaceholderHolder placeholderHolder) {
        this.result = basePendingResult;
    }

    // Releases the wrapped pending result once this holder is collected.
    @Override
    public final void finalize() throws Throwable {
        // The value is fetched with peekResult and then released before the superclass finalizer
        // runs.
        BasePendingResult.releaseResult(BasePendingResult.peekResult(this.result));
        super.finalize();
    }
}
