/*
 * Immutable record of where and how a client binds, fixed entirely by the constructor. Getters
 * return the package name, the action, the base bind flags and whether the lookup is dynamic; the
 * local flag has no getter.
 */
package app.util;

/** Where a client binds: the package and action, and how. */
public final class ConnectionSpec {
    private final String packageName;
    private final String action;
    private final boolean local;
    /**
     * Returned as given by getBaseFlags.
     */
    private final int baseFlags;
    private final boolean dynamicLookup;

    public ConnectionSpec(String packageName, String action, boolean local, int baseFlags, boolean dynamicLookup) {
        this.packageName = packageName;
        this.action = action;
        this.local = local;
        this.baseFlags = baseFlags;
        this.dynamicLookup = dynamicLookup;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAction() {
        return action;
    }

    public int getBaseFlags() {
        return baseFlags;
    }

    public boolean isDynamicLookup() {
        return dynamicLookup;
    }
}
