/*
 * Api client builder that creates a new ModuleInstallClient on each buildClient call and caches
 * nothing. It forwards the context, looper, settings and both connection callbacks; the options
 * object is not passed on.
 */
package app.moduleinstall;

import android.content.Context;
import android.os.Looper;

import api.lifecycle.ConnectionCallbacks;
import api.lifecycle.OnConnectionFailedCallback;
import app.util.ClientSettings;

public final class ModuleInstallClientFactory extends com.google.android.gms.common.api.Api.AbstractClientBuilder {

    public ModuleInstallClientFactory() {
    }

    @Override
    public final com.google.android.gms.common.api.Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object options, ConnectionCallbacks connectionCallbacks, OnConnectionFailedCallback onConnectionFailedCallback) {
        return new ModuleInstallClient(context, looper, clientSettings, connectionCallbacks, onConnectionFailedCallback);
    }
}
