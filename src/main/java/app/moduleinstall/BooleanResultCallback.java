/*
 * Turns a bare status callback from the service into a Boolean task result, for calls whose only
 * answer is a Status.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;

import api.lifecycle.TaskUtils;
import app.tasks.TaskCompletionSource;

public final class BooleanResultCallback extends IStatusCallback.Stub {
    public final TaskCompletionSource taskCompletionSource;

    public BooleanResultCallback(ModuleInstallClientImpl client, TaskCompletionSource taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status) {
        // Boolean.TRUE is offered whatever the status is, so the value itself carries no outcome.
        TaskUtils.trySetResult(status, Boolean.TRUE, taskCompletionSource);
    }
}
