/*
 * Connection-level client for the module install service, built on GmsClient. It supplies the
 * service descriptor and start action, a minimum version value, the required feature list and two
 * flags. It also turns the bound IBinder into a ModuleInstallServiceProxy. The Op classes reach
 * the service through getConnectedService and cast the result to that proxy; the cast holds
 * because createServiceInterface returns only that type or null.
 */
package app.moduleinstall;

import annotation.RecentlyNullable;
import annotation.NonNull;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import api.lifecycle.ConnectionCallbacks;
import api.lifecycle.OnConnectionFailedCallback;
import app.util.ClientSettings;
import app.util.GmsClient;
import app.features.ModuleInstallFeatures;

public final class ModuleInstallClient extends GmsClient {

    public ModuleInstallClient(Context context, Looper looper, ClientSettings clientSettings, ConnectionCallbacks connectionCallbacks, OnConnectionFailedCallback onConnectionFailedCallback) {
        super(context, looper, 308, clientSettings, connectionCallbacks, onConnectionFailedCallback);
    }

    @Override
    @NonNull
    public final String getServiceClassName() {
        // This is the same descriptor string that the proxy passes to its base class and that
        // createServiceInterface queries.
        return "com.google.android.gms.common.moduleinstall.internal.IModuleInstallService";
    }

    @Override
    @NonNull
    public final String getStartServiceAction() {
        return "com.google.android.gms.chimera.container.moduleinstall.ModuleInstallService.START";
    }

    @Override
    public final int getMinApkVersion() {
        return 17895000;
    }

    @Override
    public final boolean supportsDynamicLookup() {
        return true;
    }

    @Override
    public final boolean shouldUseBroker() {
        return true;
    }

    @Override
    public final Feature[] getRequiredFeatures() {
        return ModuleInstallFeatures.FEATURES;
    }

    @Override
    @RecentlyNullable
    public final IInterface createServiceInterface(IBinder iBinder) {
        ModuleInstallServiceProxy moduleInstallServiceProxy;
        // A null binder yields null rather than a proxy wrapping nothing.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.moduleinstall.internal.IModuleInstallService");
        // If the binder lives in this process and its local interface is already a
        // ModuleInstallServiceProxy, that instance is reused; any other binder is wrapped in a new
        // proxy.
        if (queryLocalInterface instanceof ModuleInstallServiceProxy) {
            moduleInstallServiceProxy = (ModuleInstallServiceProxy) queryLocalInterface;
        } else {
            moduleInstallServiceProxy = new ModuleInstallServiceProxy(iBinder);
        }
        return moduleInstallServiceProxy;
    }
}
