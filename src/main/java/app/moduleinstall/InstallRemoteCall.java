/*
 * Remote call that sends the stored ApiFeatureRequest to the connected service's uninstallModules
 * method. A StatusFailureHandler tied to the caller's task source receives the outcome.
 */
package app.moduleinstall;

import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import api.lifecycle.RemoteCallback;
import app.tasks.TaskCompletionSource;

public final class InstallRemoteCall implements RemoteCallback {
    public final ModuleInstallClientImpl client;
    public final ApiFeatureRequest request;

    public InstallRemoteCall(ModuleInstallClientImpl client, ApiFeatureRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void invoke(Object moduleClient, Object taskCompletionSource) throws RemoteException {
        // Both arguments arrive as Object. The casts assume the caller passes a
        // ModuleInstallClient and a TaskCompletionSource; any other type throws
        // ClassCastException.
        TaskCompletionSource source = (TaskCompletionSource) taskCompletionSource;
        StatusFailureHandler statusFailureHandler = new StatusFailureHandler(this.client, source);
        ModuleInstallServiceProxy moduleInstallServiceProxy = (ModuleInstallServiceProxy) ((ModuleInstallClient) moduleClient).getConnectedService();
        moduleInstallServiceProxy.uninstallModules(statusFailureHandler, this.request);
    }
}
