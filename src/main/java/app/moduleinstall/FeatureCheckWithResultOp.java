/*
 * Holds everything an install needs to report both progress and a final result. On invoke it sends
 * an installModule transaction that carries the request and a StatusUpdateForwarder for progress.
 * The TaskCompletionSource is wrapped in an InstallResponseCallback together with the client, the
 * AtomicReference and the StatusUpdateListener.
 */
package app.moduleinstall;

import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import java.util.concurrent.atomic.AtomicReference;

import api.lifecycle.RemoteCallback;
import app.tasks.TaskCompletionSource;
import moduleinstall.StatusUpdateListener;

public final class FeatureCheckWithResultOp implements RemoteCallback {

    public final ModuleInstallClientImpl client;
    /**
     * This same reference object is handed to InstallResponseCallback, so any value that callback
     * stores in it is visible to whoever built this op.
     */
    public final AtomicReference resultRef;
    public final StatusUpdateListener listener;
    public final ApiFeatureRequest request;
    /**
     * Sent to the service as the install status listener, whereas InstallModuleOp sends null in
     * that position.
     */
    public final StatusUpdateForwarder callback;

    public FeatureCheckWithResultOp(ModuleInstallClientImpl client, AtomicReference resultRef, StatusUpdateListener listener, ApiFeatureRequest request, StatusUpdateForwarder callback) {
        this.client = client;
        this.resultRef = resultRef;
        this.listener = listener;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public final void invoke(Object service, Object completion) throws RemoteException {
        ModuleInstallClientImpl moduleInstallClient = this.client;
        AtomicReference atomicReference = this.resultRef;
        StatusUpdateListener statusUpdateListener = this.listener;
        ApiFeatureRequest apiFeatureRequest = this.request;
        StatusUpdateForwarder statusUpdateForwarder = this.callback;
        ((ModuleInstallServiceProxy) ((ModuleInstallClient) service).getConnectedService()).installModule(new InstallResponseCallback(moduleInstallClient, atomicReference, (TaskCompletionSource) completion, statusUpdateListener), apiFeatureRequest, statusUpdateForwarder);
    }
}
