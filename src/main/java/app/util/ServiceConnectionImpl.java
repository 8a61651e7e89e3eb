/*
 * Connection callbacks for the broker bind: on connect the broker is stored under the client's
 * lock and success is posted to the client's handler, and on an unexpected disconnect a different
 * message is posted instead.
 */
package app.util;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;

/** A client's binding to the broker: keeps the broker and tells the client the bind succeeded. */
public final class ServiceConnectionImpl implements ServiceConnection {
    public final ServiceClient<?> client;
    public final int requestId;
    public volatile boolean unbound;

    public ServiceConnectionImpl(ServiceClient<?> client, int requestId) {
        this.client = client;
        this.requestId = requestId;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        ServiceBroker broker = ServiceBroker.Stub.asInterface(binder);
        if (broker == null) {
            // A binder that isn't a local broker counts as a failure: status 16 is sent and no
            // broker is stored.
            ServiceClient.sendConnectionStatus(client, 16);
            return;
        }
        // The broker is written while holding the client's own lock object, the same one other
        // code reaching the broker can hold.
        synchronized (ServiceClient.getServiceBrokerLock(client)) {
            ServiceClient.setServiceBroker(client, broker);
        }
        // Success is not reported here; it is posted through the handler with what 1 and this
        // requestId, and runs when the handler delivers it.
        client.mHandler.sendMessage(client.mHandler.obtainMessage(1, requestId, -1, new ListenerHolder() {
            @Override
            public void deliver() {
                client.mConnectionProgressCallback.onConnectionProgress(ConnectionResult.RESULT_SUCCESS);
            }
        }));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Skipped once unbound is set, so an unbind the client made itself posts no message 6.
        if (!unbound) {
            client.mHandler.sendMessage(client.mHandler.obtainMessage(6, requestId, 1));
        }
    }
}
