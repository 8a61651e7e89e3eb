/*
 * On invoke, asks the connected service through getInstallIntent for an install intent for the
 * stored request. The reply is routed to an IntentResponseCallback made from the client and the
 * task completion.
 */
package app.moduleinstall;

import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import api.lifecycle.RemoteCallback;
import app.tasks.TaskCompletionSource;

public final class InstallIntentOp implements RemoteCallback {

    public final ModuleInstallClientImpl client;
    public final ApiFeatureRequest request;

    public InstallIntentOp(ModuleInstallClientImpl client, ApiFeatureRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void invoke(Object service, Object completion) throws RemoteException {
        ModuleInstallClientImpl moduleInstallClient = this.client;
        ((ModuleInstallServiceProxy) ((ModuleInstallClient) service).getConnectedService()).getInstallIntent(new IntentResponseCallback(moduleInstallClient, (TaskCompletionSource) completion), this.request);
    }
}
