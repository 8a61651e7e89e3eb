/*
 * Declares the four replies the module install service can send back over binder. The install
 * intent, availability and install results each pair a Status with a response that may be null;
 * the fourth is a status-only result. ModuleInstallCallbacksStub unmarshals incoming transactions
 * into these calls.
 */
package app.moduleinstall;

import annotation.RecentlyNullable;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

public interface ModuleInstallCallbacks extends IInterface {

    void onInstallIntentResult(Status status, @RecentlyNullable ModuleInstallIntentResponse response) throws RemoteException;

    void onAvailabilityResult(Status status, @RecentlyNullable ModuleAvailabilityResponse response) throws RemoteException;

    void onInstallResult(Status status, @RecentlyNullable ModuleInstallResponse response) throws RemoteException;

    void onStatusResult(Status status) throws RemoteException;
}
