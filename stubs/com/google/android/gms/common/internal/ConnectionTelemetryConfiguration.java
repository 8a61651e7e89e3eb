// Stand-in for the platform-services telemetry configuration, written from this project's callers.
package com.google.android.gms.common.internal;

/** The telemetry settings a service sends with its connection info. */
public final class ConnectionTelemetryConfiguration {
    private final Object rootConfiguration;

    public ConnectionTelemetryConfiguration(Object rootConfiguration) {
        this.rootConfiguration = rootConfiguration;
    }

    public Object getRootTelemetryConfiguration() {
        return rootConfiguration;
    }
}
