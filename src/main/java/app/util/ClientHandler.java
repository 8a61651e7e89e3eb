/*
 * Dispatches ServiceClient messages on the client's looper, discarding those of a superseded
 * connection attempt so that late results cannot change the current state. Failures go through
 * fail, which reports progress and then records the status.
 */
package app.util;

import android.app.PendingIntent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.android.gms.common.ConnectionResult;

/**
 * Runs a ServiceClient's messages on its looper: 1 and 7 deliver a ListenerHolder, 3 reports a
 * connection error (arg2, with a PendingIntent), 4 and 5 a failed bind, 6 a lost connection
 * (cause arg2). Messages of an earlier connection attempt (arg1) are dropped.
 */
public final class ClientHandler extends Handler {
    public final ServiceClient<?> client;

    public ClientHandler(ServiceClient<?> client, Looper looper) {
        super(looper);
        this.client = client;
    }

    @Override
    public void handleMessage(Message msg) {
        // arg1 carries the id of the attempt that sent the message; a stale ListenerHolder is
        // cleared so it is never delivered, and other stale payloads are ignored.
        if (msg.arg1 != client.mCurrentRequestId.get()) {
            if (msg.obj instanceof ListenerHolder) {
                ((ListenerHolder) msg.obj).clear();
            }
            return;
        }
        switch (msg.what) {
            case 1:
            case 7:
                ((ListenerHolder) msg.obj).deliverUnlessCleared();
                break;
            case 3:
                fail(new ConnectionResult(msg.arg2, (PendingIntent) msg.obj));
                break;
            case 4:
            case 5:
                // The state drops to disconnected before the failure is reported.
                client.setState(ServiceClient.STATE_DISCONNECTED, null);
                fail(new ConnectionResult(msg.arg2));
                break;
            case 6:
                // Disconnecting is set before the callbacks run; afterwards setStateIfCurrent is
                // given disconnecting as the expected state and disconnected as the new one.
                client.setState(ServiceClient.STATE_DISCONNECTING, null);
                if (client.mConnectionCallbacks != null) {
                    client.mConnectionCallbacks.onConnectionSuspended(msg.arg2);
                }
                client.setLastSuspendedCause(msg.arg2);
                ServiceClient.setStateIfCurrent(client, ServiceClient.STATE_DISCONNECTING, ServiceClient.STATE_DISCONNECTED, null);
                break;
            default:
                break;
        }
    }

    private void fail(ConnectionResult result) {
        // Progress is reported before the status is recorded.
        client.mConnectionProgressCallback.onConnectionProgress(result);
        client.setLastFailedStatus(result);
    }
}
