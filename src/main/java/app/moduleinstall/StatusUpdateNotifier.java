/*
 * Notifier handed to ListenerHolder.notifyListener that carries one status update. When the holder
 * calls it with the listener, it casts that listener to StatusUpdateListener and forwards the
 * update.
 */
package app.moduleinstall;

import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

import moduleinstall.StatusUpdateListener;

public final class StatusUpdateNotifier implements com.google.android.gms.common.api.internal.ListenerHolder.Notifier {

    public final ModuleInstallStatusUpdate statusUpdate;

    public StatusUpdateNotifier(StatusUpdateForwarder forwarder, ModuleInstallStatusUpdate statusUpdate) {
        this.statusUpdate = statusUpdate;
    }

    @Override
    public final void onNotifyListenerFailed() {

    }

    @Override
    public final void notifyListener(Object listener) {
        // The holder must wrap a StatusUpdateListener, or this cast throws ClassCastException.
        StatusUpdateListener statusUpdateListener = (StatusUpdateListener) listener;
        statusUpdateListener.onStatusUpdate(statusUpdate);
    }
}
