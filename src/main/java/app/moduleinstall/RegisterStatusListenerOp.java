/*
 * On invoke, registers a StatusUpdateForwarder with the connected service through
 * registerStatusListener. A BooleanResultCallback built from the client and the
 * TaskCompletionSource serves as the status callback.
 */
package app.moduleinstall;

import android.os.RemoteException;

import api.lifecycle.RemoteCallback;
import app.tasks.TaskCompletionSource;

public final class RegisterStatusListenerOp implements RemoteCallback {

    public final ModuleInstallClientImpl client;
    public final StatusUpdateForwarder callback;

    public RegisterStatusListenerOp(ModuleInstallClientImpl client, StatusUpdateForwarder callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void invoke(Object service, Object completion) throws RemoteException {
        ModuleInstallClientImpl moduleInstallClient = this.client;
        StatusUpdateForwarder statusUpdateForwarder = this.callback;
        ((ModuleInstallServiceProxy) ((ModuleInstallClient) service).getConnectedService()).registerStatusListener(new BooleanResultCallback(moduleInstallClient, (TaskCompletionSource) completion), statusUpdateForwarder);
    }
}
