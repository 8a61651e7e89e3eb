/*
 * Reply handler that accepts only status-only replies. onStatusResult passes the Status and a null
 * result to TaskUtils.trySetResult for the held completion; every other callback throws from the
 * adapter.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.Status;

import api.lifecycle.TaskUtils;
import app.tasks.TaskCompletionSource;

public final class StatusFailureHandler extends ModuleInstallCallbacksAdapter {

    public final TaskCompletionSource completer;

    public StatusFailureHandler(ModuleInstallClientImpl client, TaskCompletionSource completer) {
        this.completer = completer;
    }

    @Override
    public final void onStatusResult(Status status) {
        TaskUtils.trySetResult(status, null, completer);
    }
}
