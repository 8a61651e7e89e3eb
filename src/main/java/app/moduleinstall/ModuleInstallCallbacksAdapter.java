/*
 * Base for reply handlers that implement only some of the callbacks. Every method here throws
 * UnsupportedOperationException, so a subclass overrides just the reply it expects, as
 * StatusFailureHandler does for onStatusResult.
 */
package app.moduleinstall;

import annotation.RecentlyNullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

/**
 * The stub's dispatchTransaction calls these methods directly, so a reply code that reaches a
 * subclass without an override raises UnsupportedOperationException from dispatchTransaction.
 */
public class ModuleInstallCallbacksAdapter extends ModuleInstallCallbacksStub {

    @Override
    public void onInstallIntentResult(Status status, @RecentlyNullable ModuleInstallIntentResponse response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onAvailabilityResult(Status status, @RecentlyNullable ModuleAvailabilityResponse response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onInstallResult(Status status, @RecentlyNullable ModuleInstallResponse response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onStatusResult(Status status) {
        throw new UnsupportedOperationException();
    }
}
