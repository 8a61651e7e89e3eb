/*
 * Process-wide switches of the network pipeline, kept in static fields that the getters only read.
 */
package net.config;

/**
 * Switches of the network pipeline.
 */
public class GlobalConfig {
    /**
     * Public and volatile, so any thread may set them directly and readers see the latest value;
     * the defaults are SSL on and both HTTP DNS switches off.
     */
    public static volatile boolean sslEnabled = true;
    public static volatile boolean httpDnsEnabled = false;
    public static volatile boolean httpDnsForced = false;

    /**
     * The switches keep their defaults until a caller sets them; nothing is loaded.
     */
    public static void init() {
    }

    public static boolean isSslEnabled() {
        return sslEnabled;
    }

    public static boolean isHttpDnsEnabled() {
        return httpDnsEnabled;
    }

    public static boolean isHttpDnsForced() {
        return httpDnsForced;
    }
}
