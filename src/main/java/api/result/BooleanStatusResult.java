package api.result;

import com.google.android.gms.common.api.Status;

import annotation.NonNull;
import annotation.Nullable;

import app.annotations.KeepMarker;
import app.util.Hide;
import app.util.Preconditions;

/**
 * Result holding a Status and a success flag, with value equality over both fields and a matching
 * hash.
 */
public class BooleanStatusResult implements Result {

    public final Status status;

    public final boolean success;

    @Override
    public final boolean equals(@Nullable Object o) {
        if (o == null) {
            return false;
        } else if (o == this) {
            return true;
        } else if (!(o instanceof BooleanStatusResult)) {
            return false;
        }
        BooleanStatusResult other = (BooleanStatusResult) o;
        // Two results are equal only when their statuses are equal and their flags match.
        return status.equals(other.status) && success == other.success;
    }

    @KeepMarker
    @Hide
    public BooleanStatusResult(@NonNull Status status, boolean success) {
        // A null status fails here, which lets equals and hashCode call status methods without a
        // null check.
        this.status = Preconditions.checkNotNull(status, "Status must not be null");
        this.success = success;
    }

    @Override
    @NonNull
    public Status getStatus() {
        return status;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public final int hashCode() {
        // 527 is 17 times 31, so a true flag gives (statusHash + 527) * 31 + 1 and a false flag
        // gives the same value minus one.
        return (this.status.hashCode() + 527) * 31 + (this.success ? 1 : 0);
    }
}
