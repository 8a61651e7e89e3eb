// Stand-in for the platform-services ResolvableApiException, written from this project's callers.
package com.google.android.gms.common.api;

/** A failed call whose Status carries a resolution the user can start. */
public class ResolvableApiException extends ApiException {
    /**
     * Lacks the library's getResolution and startResolutionForResult.
     */
    public ResolvableApiException(Status status) {
        super(status);
    }
}
