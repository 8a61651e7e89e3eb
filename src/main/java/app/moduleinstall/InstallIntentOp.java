package app.moduleinstall;

import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import api.lifecycle.RemoteCallback;
import app.tasks.TaskCompletionSource;

/**
 * Requests an install intent for request. IntentResponseCallback completes the task. The casts
 * throw if service or completion have other types.
 */
public final class InstallIntentOp implements RemoteCallback {

    public final ModuleInstallClient2 client;
    public final ApiFeatureRequest request;

    public InstallIntentOp(ModuleInstallClient2 client, ApiFeatureRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void invoke(Object service, Object completion) throws RemoteException {
        ModuleInstallClient2 moduleInstallClient2 = this.client;
        ((ModuleInstallServiceProxy) ((ModuleInstallClient) service).getConnectedService()).getInstallIntent(new IntentResponseCallback(moduleInstallClient2, (TaskCompletionSource) completion), this.request);
    }
}
