/*
 * On invoke, sends an installModule transaction for the stored request, with a
 * ModuleInstallCallback bound to the client and the TaskCompletionSource.
 */
package app.moduleinstall;

import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import api.lifecycle.RemoteCallback;
import app.tasks.TaskCompletionSource;

public final class InstallModuleOp implements RemoteCallback {

    public final ModuleInstallClientImpl client;
    public final ApiFeatureRequest request;

    public InstallModuleOp(ModuleInstallClientImpl client, ApiFeatureRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void invoke(Object service, Object completion) throws RemoteException {
        // The call passes null as the status listener, so no listener binder accompanies this
        // install, unlike FeatureCheckWithResultOp.
        ModuleInstallClientImpl moduleInstallClient = this.client;
        ((ModuleInstallServiceProxy) ((ModuleInstallClient) service).getConnectedService()).installModule(new ModuleInstallCallback(moduleInstallClient, (TaskCompletionSource) completion), this.request, null);
    }
}
