/*
 * Hands out ModuleInstallClient instances; each call builds a new ModuleInstallClientImpl from an
 * Activity or a Context.
 */
package moduleinstall;

import annotation.NonNull;

import android.app.Activity;
import android.content.Context;

import app.moduleinstall.ModuleInstallClientImpl;

public final class ModuleInstall {
    @NonNull
    public static ModuleInstallClient getClient(@NonNull Activity activity) {
        // Overload resolution picks this version whenever the argument's static type is Activity
        // or a subclass.
        return new ModuleInstallClientImpl(activity);
    }

    @NonNull
    public static ModuleInstallClient getClient(@NonNull Context context) {
        return new ModuleInstallClientImpl(context);
    }
}
