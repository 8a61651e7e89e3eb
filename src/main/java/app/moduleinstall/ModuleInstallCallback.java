/*
 * Delivers the reply to a module install request straight to a waiting task. The status and the
 * possibly null ModuleInstallResponse go to TaskUtils.trySetResult, with no listener handling or
 * saved reference.
 */
package app.moduleinstall;

import annotation.RecentlyNullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import api.lifecycle.TaskUtils;
import app.tasks.TaskCompletionSource;

public final class ModuleInstallCallback extends ModuleInstallCallbacksAdapter {
    public final TaskCompletionSource taskCompletionSource;

    public ModuleInstallCallback(ModuleInstallClientImpl client, TaskCompletionSource taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void onInstallResult(Status status, @RecentlyNullable ModuleInstallResponse moduleInstallResponse) {
        TaskUtils.trySetResult(status, moduleInstallResponse, taskCompletionSource);
    }
}
