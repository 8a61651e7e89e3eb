package app.moduleinstall;

import annotation.FallbackAnnotation;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

/**
 * Remote results of module install calls, one method per service call. ModuleInstallCallbacksStub
 * maps codes 1 to 4 to availability, install, install intent and status-only results.
 */
public interface ModuleInstallCallbacks extends IInterface {

    void onInstallIntentResult(Status status, @FallbackAnnotation ModuleInstallIntentResponse response) throws RemoteException;

    void onAvailabilityResult(Status status, @FallbackAnnotation ModuleAvailabilityResponse response) throws RemoteException;

    void onInstallResult(Status status, @FallbackAnnotation ModuleInstallResponse response) throws RemoteException;

    void onStatusResult(Status status) throws RemoteException;
}
