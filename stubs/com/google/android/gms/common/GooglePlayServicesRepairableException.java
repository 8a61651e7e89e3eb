// Stand-in for the platform-services exception of this name, written from this project's callers.
package com.google.android.gms.common;

import android.content.Intent;

/** Platform services can't be used now, but the intent lets the user fix that. */
public final class GooglePlayServicesRepairableException extends Exception {
    public final int connectionStatusCode;
    public final Intent intent;

    /**
     * This extends Exception here, not UserRecoverableException as in the library, so there is no
     * getIntent(); callers read the intent field.
     */
    public GooglePlayServicesRepairableException(int connectionStatusCode, String message, Intent intent) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
        this.intent = intent;
    }
}
