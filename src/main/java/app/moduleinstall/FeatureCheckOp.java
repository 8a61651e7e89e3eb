package app.moduleinstall;

import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import api.lifecycle.RemoteCallback;
import app.tasks.TaskCompletionSource;

/**
 * Sends a feature check. VoidResultCallback completes the task. The casts throw if service is not
 * a connected ModuleInstallClient.
 */
public final class FeatureCheckOp implements RemoteCallback {

    public final ModuleInstallClient2 client;
    public final ApiFeatureRequest request;

    public FeatureCheckOp(ModuleInstallClient2 client, ApiFeatureRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void invoke(Object service, Object completion) throws RemoteException {
        ModuleInstallClient2 moduleInstallClient2 = this.client;
        ((ModuleInstallServiceProxy) ((ModuleInstallClient) service).getConnectedService()).requestFeatureCheck(new VoidResultCallback(moduleInstallClient2, (TaskCompletionSource) completion), this.request);
    }
}
