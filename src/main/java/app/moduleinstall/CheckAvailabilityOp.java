/*
 * Holds a client and a feature request. When invoked with a connected ModuleInstallClient and a
 * TaskCompletionSource, it sends a checkAvailability transaction whose reply goes to an
 * AvailabilityCallback bound to that completion.
 */
package app.moduleinstall;

import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import api.lifecycle.RemoteCallback;
import app.tasks.TaskCompletionSource;

public final class CheckAvailabilityOp implements RemoteCallback {

    public final ModuleInstallClientImpl client;
    public final ApiFeatureRequest request;

    public CheckAvailabilityOp(ModuleInstallClientImpl client, ApiFeatureRequest request) {
        this.client = client;
        this.request = request;
    }

    @Override
    public final void invoke(Object service, Object completion) throws RemoteException {
        ModuleInstallClientImpl moduleInstallClient = this.client;
        ((ModuleInstallServiceProxy) ((ModuleInstallClient) service).getConnectedService()).checkAvailability(new AvailabilityCallback(moduleInstallClient, (TaskCompletionSource) completion), this.request);
    }
}
