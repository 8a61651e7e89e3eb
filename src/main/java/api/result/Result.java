/*
 * Any result type that reports its outcome through a Status.
 */
package api.result;

import com.google.android.gms.common.api.Status;

import annotation.NonNull;

public interface Result {
    public abstract @NonNull Status getStatus();
}
