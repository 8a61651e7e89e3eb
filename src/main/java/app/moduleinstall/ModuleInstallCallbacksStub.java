/*
 * Receiving binder side of the module install callbacks interface. The constructor registers the
 * interface descriptor with the base stub, and dispatchTransaction decodes each transaction code
 * into one of the four callback methods that subclasses implement. Each branch reads the Status
 * first, then the optional response, then calls finishRead before dispatching. That read order
 * must match the order in which the sender wrote the values.
 */
package app.moduleinstall;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.moduleinstall.ModuleAvailabilityResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallIntentResponse;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import binder.BaseBinderStub;
import binder.ParcelHelper;

public abstract class ModuleInstallCallbacksStub extends BaseBinderStub implements ModuleInstallCallbacks {

    public ModuleInstallCallbacksStub() {
        super("com.google.android.gms.common.moduleinstall.internal.IModuleInstallCallbacks");
    }

    // Unmarshals an incoming call by transaction code and forwards it to the matching callback.
    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Status status;
        // Codes map as follows: 1 availability, 2 install, 3 install intent, 4 status only.
        if (code == 1) {
            status = ParcelHelper.readTypedObject(data, Status.CREATOR);
            ModuleAvailabilityResponse moduleAvailabilityResponse = ParcelHelper.readTypedObject(data, ModuleAvailabilityResponse.CREATOR);
            ParcelHelper.finishRead(data);
            onAvailabilityResult(status, moduleAvailabilityResponse);
        } else if (code == 2) {
            status = ParcelHelper.readTypedObject(data, Status.CREATOR);
            ModuleInstallResponse moduleInstallResponse = ParcelHelper.readTypedObject(data, ModuleInstallResponse.CREATOR);
            ParcelHelper.finishRead(data);
            onInstallResult(status, moduleInstallResponse);
        } else if (code == 3) {
            status = ParcelHelper.readTypedObject(data, Status.CREATOR);
            ModuleInstallIntentResponse moduleInstallIntentResponse = ParcelHelper.readTypedObject(data, ModuleInstallIntentResponse.CREATOR);
            ParcelHelper.finishRead(data);
            onInstallIntentResult(status, moduleInstallIntentResponse);
        } else if (code != 4) {
            return false;
        } else {
            // Code 4 carries a Status alone, with no response object to read.
            status = ParcelHelper.readTypedObject(data, Status.CREATOR);
            ParcelHelper.finishRead(data);
            onStatusResult(status);
        }
        return true;
    }
}
