/*
 * One entry, the "module_install" feature with version 1; the private constructor stops
 * instantiation.
 */
package app.features;

import com.google.android.gms.common.Feature;

/** The features a module-install service must have for this client's calls. */
public final class ModuleInstallFeatures {
    public static final Feature[] FEATURES = {new Feature("module_install", 1L)};

    private ModuleInstallFeatures() {
    }
}
