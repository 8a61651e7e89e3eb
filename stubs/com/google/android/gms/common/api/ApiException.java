// Stand-in for the platform-services ApiException, written from this project's callers.
package com.google.android.gms.common.api;

/** A call that ended with a failed Status. */
public class ApiException extends Exception {
    /**
     * The message ends with Status.toString(), unlike the library, which uses the status message.
     */
    protected final Status mStatus;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": " + status);
        mStatus = status;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
