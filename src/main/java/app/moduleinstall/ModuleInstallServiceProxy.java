/*
 * Client-side binder proxy for the module install service. Each method obtains a data parcel from
 * the base proxy, writes the callback binder first and then the request or listener, and sends the
 * parcel with a fixed transaction code. This write order is the wire format the service reads, so
 * reordering arguments or changing a code breaks the call. The codes are 1 checkAvailability, 2
 * installModule, 3 getInstallIntent, 4 requestFeatureCheck, 5 uninstallModules and 6
 * registerStatusListener.
 */
package app.moduleinstall;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.moduleinstall.internal.ApiFeatureRequest;

import binder.BaseBinderProxy;
import binder.ParcelHelper;

public final class ModuleInstallServiceProxy extends BaseBinderProxy implements IInterface {

    public ModuleInstallServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
    }

    public final void getInstallIntent(ModuleInstallCallbacks moduleInstallCallbacks, ApiFeatureRequest apiFeatureRequest) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, moduleInstallCallbacks);
        ParcelHelper.writeTypedObject(data, apiFeatureRequest);
        // transact receives only the data parcel, so this method returns nothing, and any result
        // has to come back through the callback binder written first.
        transact(3, data);
    }

    public final void checkAvailability(ModuleInstallCallbacks moduleInstallCallbacks, ApiFeatureRequest apiFeatureRequest) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, moduleInstallCallbacks);
        ParcelHelper.writeTypedObject(data, apiFeatureRequest);
        transact(1, data);
    }

    public final void installModule(ModuleInstallCallbacks moduleInstallCallbacks, ApiFeatureRequest apiFeatureRequest, ModuleInstallStatusListener moduleInstallStatusListener) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, moduleInstallCallbacks);
        ParcelHelper.writeTypedObject(data, apiFeatureRequest);
        // Written last, after the request; InstallModuleOp passes null here, while
        // FeatureCheckWithResultOp passes a StatusUpdateForwarder.
        ParcelHelper.writeStrongInterface(data, moduleInstallStatusListener);
        transact(2, data);
    }

    /**
     * Unlike the other calls, this call and requestFeatureCheck take an IStatusCallback callback rather
     * than ModuleInstallCallbacks.
     */
    public final void registerStatusListener(com.google.android.gms.common.api.internal.IStatusCallback statusCallback, ModuleInstallStatusListener moduleInstallStatusListener) throws RemoteException {
        Parcel data = obtainData();
        // The IStatusCallback goes first, then the listener, and no request parcelable is written.
        ParcelHelper.writeStrongInterface(data, statusCallback);
        ParcelHelper.writeStrongInterface(data, moduleInstallStatusListener);
        transact(6, data);
    }

    public final void requestFeatureCheck(com.google.android.gms.common.api.internal.IStatusCallback statusCallback, ApiFeatureRequest apiFeatureRequest) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, statusCallback);
        ParcelHelper.writeTypedObject(data, apiFeatureRequest);
        transact(4, data);
    }

    /** Uninstalls the modules when the app no longer needs them; the reply is status-only. */
    public final void uninstallModules(ModuleInstallCallbacks moduleInstallCallbacks, ApiFeatureRequest apiFeatureRequest) throws RemoteException {
        Parcel data = obtainData();
        ParcelHelper.writeStrongInterface(data, moduleInstallCallbacks);
        ParcelHelper.writeTypedObject(data, apiFeatureRequest);
        transact(5, data);
    }
}
