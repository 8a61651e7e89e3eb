/*
 * Handles the reply to a module install request. It records any returned response in a shared
 * AtomicReference and settles the pending task with a null value. It then decides whether the
 * status update listener stays registered with the client.
 */
package app.moduleinstall;

import annotation.RecentlyNullable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import java.util.concurrent.atomic.AtomicReference;

import api.lifecycle.TaskUtils;
import app.tasks.TaskCompletionSource;
import moduleinstall.StatusUpdateListener;

public final class InstallResponseCallback extends ModuleInstallCallbacksAdapter {
    public final ModuleInstallClientImpl client;
    public final AtomicReference responseRef;
    public final StatusUpdateListener listener;

    public final TaskCompletionSource taskCompletionSource;

    public InstallResponseCallback(ModuleInstallClientImpl client, AtomicReference responseRef, TaskCompletionSource taskCompletionSource, StatusUpdateListener listener) {
        this.client = client;
        this.responseRef = responseRef;
        this.taskCompletionSource = taskCompletionSource;
        this.listener = listener;
    }

    @Override
    public final void onInstallResult(Status status, @RecentlyNullable ModuleInstallResponse response) {
        if (response != null) {
            // The response is stored before the task is settled, so it is in place when completion
            // is reported. A null reply leaves any earlier value untouched.
            responseRef.set(response);
        }
        TaskUtils.trySetResult(status, null, taskCompletionSource);
        // The listener stays registered only when status.isSuccess() is true and the response is
        // non-null with areModulesAlreadyInstalled() true. Every other outcome unregisters it.
        if (status.isSuccess() && (response == null || !response.areModulesAlreadyInstalled())) {
            // The early return keeps the listener when the status succeeded and the response is
            // either null or reports that the modules were not already installed. A failure, or a
            // success with modules already installed, falls through to unregister.
            return;
        }
        client.doUnregisterEventListener(
                ListenerHolders.createListenerKey(listener, StatusUpdateListener.class.getSimpleName()),
                27306);
    }
}
