/*
 * Describes which service to bind, either an explicit component or an action plus a package;
 * getIntent builds the matching Intent, and the flags and dynamicLookup are kept for whoever
 * binds.
 */
package app.util;

import android.content.ComponentName;
import android.content.Intent;

/** The service to bind, by component or by action and package, with the bind flags. */
public final class ServiceLookup {
    private static final String DEFAULT_PACKAGE = "com.google.android.gms";

    public final String action;
    public final String packageName;
    public final ComponentName componentName;
    public final int flags;
    public final boolean dynamicLookup;

    public ServiceLookup(ComponentName componentName, int flags) {
        this(null, null, componentName, flags, false);
    }

    /**
     * The action-only form fills in the default package, so the intent it builds is always limited
     * to that one package.
     */
    public ServiceLookup(String action, int flags, boolean dynamicLookup) {
        this(action, DEFAULT_PACKAGE, null, flags, dynamicLookup);
    }

    public ServiceLookup(String action, String packageName, int flags, boolean dynamicLookup) {
        this(action, packageName, null, flags, dynamicLookup);
    }

    private ServiceLookup(String action, String packageName, ComponentName componentName, int flags, boolean dynamicLookup) {
        this.action = action;
        this.packageName = packageName;
        this.componentName = componentName;
        this.flags = flags;
        this.dynamicLookup = dynamicLookup;
    }

    /**
     * A component wins when one is set; otherwise the intent names the action and package, and a
     * null packageName leaves it open to any package.
     */
    public Intent getIntent() {
        return componentName != null ? new Intent().setComponent(componentName)
                : new Intent(action).setPackage(packageName);
    }
}
