// Stand-in for the platform-services API client, written from this project's callers.
package com.google.android.gms.common.api;

import android.os.Looper;

/** A client connected to platform services; pending results deliver their callbacks on its looper. */
public abstract class GoogleApiClient {

    public abstract Looper getLooper();
}
