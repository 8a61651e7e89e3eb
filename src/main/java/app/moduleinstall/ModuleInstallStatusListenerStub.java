/*
 * Receiving side of the status listener binder. The constructor registers the listener interface
 * descriptor, and dispatchTransaction decodes each update and hands it to onStatusUpdate, which
 * StatusUpdateForwarder implements.
 */
package app.moduleinstall;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

import binder.BaseBinderStub;
import binder.ParcelHelper;

public abstract class ModuleInstallStatusListenerStub extends BaseBinderStub implements ModuleInstallStatusListener {

    public ModuleInstallStatusListenerStub() {
        super("com.google.android.gms.common.moduleinstall.internal.IModuleInstallStatusListener");
    }

    // Transaction 1 carries a status update; anything else is not handled here.
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1) {
            return false;
        }
        ModuleInstallStatusUpdate statusUpdate = ParcelHelper.readTypedObject(data, ModuleInstallStatusUpdate.CREATOR);
        // The update is read and the read is finished before the callback runs, so the subclass
        // never sees the parcel.
        ParcelHelper.finishRead(data);
        onStatusUpdate(statusUpdate);
        return true;
    }
}
