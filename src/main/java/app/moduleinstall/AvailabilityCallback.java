/*
 * Completes a pending task with the result of a module availability check, passing on the
 * service's status and its possibly null response.
 */
package app.moduleinstall;

import annotation.RecentlyNullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;

import api.lifecycle.TaskUtils;
import app.tasks.TaskCompletionSource;

public final class AvailabilityCallback extends ModuleInstallCallbacksAdapter {
    public final TaskCompletionSource taskCompletionSource;

    public AvailabilityCallback(ModuleInstallClientImpl moduleInstallClient, TaskCompletionSource taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void onAvailabilityResult(Status status, @RecentlyNullable ModuleAvailabilityResponse moduleAvailabilityResponse) {
        // The response is passed unchanged, null included, along with the status to
        // TaskUtils.trySetResult.
        TaskUtils.trySetResult(status, moduleAvailabilityResponse, taskCompletionSource);
    }
}
