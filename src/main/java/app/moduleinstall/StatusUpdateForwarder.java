package app.moduleinstall;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

/**
 * Binder-side progress listener. Each update is wrapped in a new StatusUpdateNotifier and passed
 * to callback.
 */
public final class StatusUpdateForwarder extends ModuleInstallStatusListenerStub {

    public final com.google.android.gms.common.api.internal.OooOO0_2 callback;

    public StatusUpdateForwarder(com.google.android.gms.common.api.internal.OooOO0_2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onStatusUpdate(ModuleInstallStatusUpdate statusUpdate) {
        callback.OooO0Oo(new StatusUpdateNotifier(this, statusUpdate));
    }
}
