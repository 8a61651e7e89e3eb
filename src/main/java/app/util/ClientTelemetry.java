/*
 * One shared instance, reached through getInstance; log accepts any configuration and returns at
 * once.
 */
package app.util;

/** Where a client's telemetry configuration would be recorded; this library records none. */
public final class ClientTelemetry {
    private static final ClientTelemetry INSTANCE = new ClientTelemetry();

    public static ClientTelemetry getInstance() {
        return INSTANCE;
    }

    public void log(Object configuration) {
    }
}
