/*
 * Holds upload settings as static fields that any thread may read. init only marks them as ready.
 * Requests read defaultTimeout, and the blocked-host set filters hosts.
 */
package app.cache;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/** Upload settings: whether a failed or blocked request may degrade, timeouts, and hosts not to ask first. */
public class AppConfig {
    public static volatile boolean degradeEnabled = true;
    /**
     * In milliseconds. HttpRequest.getTimeout returns it by default.
     */
    public static volatile int defaultTimeout = 20000;
    /**
     * Copy-on-write lets lookups run without a lock while another thread changes the set.
     */
    public static final Set<String> blockedHosts = new CopyOnWriteArraySet<>();
    public static volatile boolean initialized;

    /** Settings start at their defaults; the app changes them afterwards. */
    public static void init() {
        initialized = true;
    }

    public static boolean isAllowedHost(String host) {
        // Any host not in the set is allowed, so an empty set allows every host.
        return !blockedHosts.contains(host);
    }
}
