/*
 * Binder-facing listener that bridges status updates to a ListenerHolder. Each incoming update is
 * wrapped in a StatusUpdateNotifier and passed to notifyListener, which lets the holder deliver it
 * to its listener.
 */
package app.moduleinstall;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public final class StatusUpdateForwarder extends ModuleInstallStatusListenerStub {

    public final com.google.android.gms.common.api.internal.ListenerHolder callback;

    public StatusUpdateForwarder(com.google.android.gms.common.api.internal.ListenerHolder callback) {
        this.callback = callback;
    }

    @Override
    public final void onStatusUpdate(ModuleInstallStatusUpdate statusUpdate) {
        callback.notifyListener(new StatusUpdateNotifier(this, statusUpdate));
    }
}
