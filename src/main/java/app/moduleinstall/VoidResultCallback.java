/*
 * Settles a pending task from a bare status callback, for service calls that return no value.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;

import api.lifecycle.TaskUtils;
import app.tasks.TaskCompletionSource;

public final class VoidResultCallback extends IStatusCallback.Stub {
    public final TaskCompletionSource taskCompletionSource;

    public VoidResultCallback(ModuleInstallClientImpl client, TaskCompletionSource taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status) {
        // Null is offered as the value whatever the status is, so the result object carries
        // nothing.
        TaskUtils.trySetResult(status, null, taskCompletionSource);
    }
}
