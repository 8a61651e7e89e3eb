/*
 * Converts a Status into the exception type that matches whether the status carries a resolution.
 */
package app.util;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;

import annotation.NonNull;
import app.annotations.KeepMarker;

@KeepMarker
public class StatusExceptions {
    @NonNull
    @KeepMarker
    public static ApiException fromStatus(@NonNull Status status) {
        // ResolvableApiException extends ApiException, so callers can catch ApiException and then
        // test for the resolvable type.
        if (status.hasResolution()) {
            return new ResolvableApiException(status);
        }
        return new ApiException(status);
    }
}
