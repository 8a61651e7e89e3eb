/*
 * Completes a client's connection from the broker's reply. A nonzero status fails with the
 * resolution intent taken from extras. Status 0 turns the binder into the client's service
 * interface and moves the client to connected. Every path that does not reach connected ends in
 * fail, which drops the state to disconnected, reports progress and records the status.
 */
package app.util;

import android.app.PendingIntent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.ConnectionResult;

/** The broker's answer: on status 0 the service binder becomes the client's service interface. */
public final class PostInitCallback extends ListenerHolder {
    public final ServiceClient<?> client;
    public final int statusCode;
    public final IBinder service;
    public final Bundle extras;

    public PostInitCallback(ServiceClient<?> client, int statusCode, IBinder service, Bundle extras) {
        this.client = client;
        this.statusCode = statusCode;
        this.service = service;
        this.extras = extras;
    }

    @Override
    public void deliver() {
        if (statusCode != 0) {
            // extras may be null, giving a result without a resolution.
            PendingIntent resolution = extras == null ? null : extras.getParcelable(ServiceClient.KEY_PENDING_INTENT);
            fail(new ConnectionResult(statusCode, resolution));
            return;
        }
        try {
            // The binder must report exactly the client's service class name as its descriptor; a
            // null binder or any other descriptor fails with INTERNAL_ERROR.
            if (service != null && client.getServiceClassName().equals(service.getInterfaceDescriptor())) {
                IInterface serviceInterface = client.createServiceInterface(service);
                // The client moves to connected only from state 2 or 3; in any other state, or
                // with a null interface, the attempt fails.
                if (serviceInterface != null
                        && (ServiceClient.setStateIfCurrent(client, 2, ServiceClient.STATE_CONNECTED, serviceInterface)
                        || ServiceClient.setStateIfCurrent(client, 3, ServiceClient.STATE_CONNECTED, serviceInterface))) {
                    // The stored connection result is cleared before the callback learns of the
                    // connection.
                    ServiceClient.setConnectionResult(client, null);
                    if (client.mConnectionCallbacks != null) {
                        client.mConnectionCallbacks.onConnected2(null);
                    }
                    return;
                }
            }
        } catch (RemoteException ignored) {
        }
        // Reached after a descriptor mismatch, a rejected state change, or a RemoteException from
        // getInterfaceDescriptor.
        fail(new ConnectionResult(ConnectionResult.INTERNAL_ERROR));
    }

    private void fail(ConnectionResult result) {
        client.setState(ServiceClient.STATE_DISCONNECTED, null);
        client.mConnectionProgressCallback.onConnectionProgress(result);
        client.setLastFailedStatus(result);
    }
}
