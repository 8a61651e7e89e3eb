/*
 * When invoked with a connected ModuleInstallClient and a TaskCompletionSource, sends the stored
 * request through requestFeatureCheck, using a VoidResultCallback built from the client and that
 * completion as the status callback.
 */
package app.moduleinstall;

import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import api.lifecycle.RemoteCallback;
import app.tasks.TaskCompletionSource;

public final class FeatureCheckOp implements RemoteCallback {

    public final ModuleInstallClientImpl client;
    public final ApiFeatureRequest request;

    public FeatureCheckOp(ModuleInstallClientImpl client, ApiFeatureRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void invoke(Object service, Object completion) throws RemoteException {
        ModuleInstallClientImpl moduleInstallClient = this.client;
        ((ModuleInstallServiceProxy) ((ModuleInstallClient) service).getConnectedService()).requestFeatureCheck(new VoidResultCallback(moduleInstallClient, (TaskCompletionSource) completion), this.request);
    }
}
