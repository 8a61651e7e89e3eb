/*
 * Holds process-wide static hosts that the stats calls read. The fields are volatile, so a change
 * made on one thread is seen by the others. The two fields are written one after the other, not as
 * one unit.
 */
package app.attribution;

/** The stats server's hosts (host[:port]); they are settings the app gives, as the library names none. */
public class ServerHosts {
    public static volatile String apiHost;
    public static volatile String eventsHost;

    public static void setHosts(String api, String events) {
        apiHost = api;
        eventsHost = events;
    }

    public static String getApiHost() {
        return apiHost;
    }

    public static String getEventsHost() {
        return eventsHost;
    }

    /** A call failed; with one host of each kind there is no other to switch to. */
    public static void handleError() {
        // Only logs the current hosts. Nothing is changed or retried.
        Logger.warn("stats server call failed: api %s, events %s", apiHost, eventsHost);
    }
}
