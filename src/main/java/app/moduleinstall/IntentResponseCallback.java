/*
 * Delivers the service's reply to a request for an install intent. The status and the possibly
 * null ModuleInstallIntentResponse are passed to TaskUtils.trySetResult to settle the waiting
 * task.
 */
package app.moduleinstall;

import annotation.RecentlyNullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;

import api.lifecycle.TaskUtils;
import app.tasks.TaskCompletionSource;

public final class IntentResponseCallback extends ModuleInstallCallbacksAdapter {
    public final TaskCompletionSource taskCompletionSource;

    public IntentResponseCallback(ModuleInstallClientImpl client, TaskCompletionSource taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void onInstallIntentResult(Status status, @RecentlyNullable ModuleInstallIntentResponse response) {
        // A null response is forwarded as is.
        TaskUtils.trySetResult(status, response, taskCompletionSource);
    }
}
