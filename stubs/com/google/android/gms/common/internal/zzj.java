// Stand-in for the platform-services connection info holder, written from this project's callers.
package com.google.android.gms.common.internal;

import com.google.android.gms.common.Feature;

/** What a service reports on connecting: the features it has and its telemetry settings. */
public final class zzj {
    public Feature[] features;
    public ConnectionTelemetryConfiguration telemetryConfiguration;
}
