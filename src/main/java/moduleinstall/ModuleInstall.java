package moduleinstall;

import annotation.NonNull;

import android.app.Activity;
import android.content.Context;

import app.moduleinstall.ModuleInstallClient2;

/**
 * Each call returns a new client, bound to the given Activity or Context.
 */
public final class ModuleInstall {
    @NonNull
    public static ModuleInstallClient getClient(@NonNull Activity activity) {
        return new ModuleInstallClient2(activity);
    }

    @NonNull
    public static ModuleInstallClient getClient(@NonNull Context context) {
        return new ModuleInstallClient2(context);
    }
}
