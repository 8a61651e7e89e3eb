// Stand-in for the platform-services exception of this name, written from this project's callers.
package com.google.android.gms.common;

/** Platform services are missing and the user can't fix that. */
public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
