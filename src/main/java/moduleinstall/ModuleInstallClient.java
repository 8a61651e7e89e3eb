/*
 * Client contract for module install work. It can check whether the modules behind a set of
 * HasFeatures are available, get an install intent, install through a ModuleInstallRequest, or
 * defer install and uninstall. Every call returns a Task instead of a direct result.
 * unregisterListener takes the StatusUpdateListener type that a request carries.
 */
package moduleinstall;

import annotation.NonNull;

import api.result.HasFeatures;
import app.tasks.Task;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.HasApiKey;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;
import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public interface ModuleInstallClient extends HasApiKey<Api.ApiOptions.NoOptions> {
    @NonNull
    Task<ModuleAvailabilityResponse> areModulesAvailable(@NonNull HasFeatures... hasFeaturesArr);

    @NonNull
    Task<Void> deferredInstall(@NonNull HasFeatures... hasFeaturesArr);

    @NonNull
    @ResultIgnorabilityUnspecified
    Task<Boolean> unregisterListener(@NonNull StatusUpdateListener statusUpdateListener);

    @NonNull
    Task<ModuleInstallIntentResponse> getInstallIntent(@NonNull HasFeatures... hasFeaturesArr);

    /**
     * The request carries the APIs plus an optional status listener and executor.
     */
    @NonNull
    @ResultIgnorabilityUnspecified
    Task<ModuleInstallResponse> installModules(@NonNull ModuleInstallRequest moduleInstallRequest);

    @NonNull
    Task<Void> deferredUninstall(@NonNull HasFeatures... hasFeaturesArr);
}
