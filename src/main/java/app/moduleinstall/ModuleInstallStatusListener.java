/*
 * Binder interface through which one ModuleInstallStatusUpdate is delivered per call;
 * StatusUpdateForwarder implements it through ModuleInstallStatusListenerStub.
 */
package app.moduleinstall;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public interface ModuleInstallStatusListener extends IInterface {

    void onStatusUpdate(ModuleInstallStatusUpdate moduleInstallStatusUpdate) throws RemoteException;
}
